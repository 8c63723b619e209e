package com.ixteza.library;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.TextView;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class PayTmActivity extends AppCompatActivity implements PaytmPaymentTransactionCallback, SocketAsyncInterfaceUtils.SuccessListener {
    private TextView tvPaymentStatus;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            StoreSharedPreference.init(this);
            // The order is placed and the server cart emptied, so the local cart goes too.
            new CartDataBase(getApplicationContext()).clearTables();
            StoreSharedPreference.putString("pref_cart_id", "");
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            setContentView(R.layout.activity_payment_gateway);
            tvPaymentStatus = findViewById(R.id.tv_payment_gateway_status);
            JSONObject formObject = new JSONObject(getIntent().getStringExtra("payment_response")).getJSONObject("formObject");
            orderId = formObject.getString("ORDER_ID");
            HashMap<String, String> paramMap = new HashMap<>();
            Iterator<String> keys = formObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                paramMap.put(key, formObject.getString(key));
            }
            PaytmPGService service = PaytmPGService.getStagingService();
            service.initialize(new PaytmOrder(paramMap), null);
            service.startPaymentTransaction(this, true, true, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTransactionResponse(Bundle response) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObject.put("auth", auth);
            jsonObject.put("orderId", orderId);
            jsonObject.put("gateway", "paytm");
            jsonObject.put("status", "TXN_SUCCESS".equals(response.getString("STATUS")) ? "paid" : "failed");
            jsonObject.put("message", response.getString("RESPMSG"));
            SocketAsyncInterfaceUtils.init(this, this, "order:payment:update", "", false, false, "", jsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean isStatus, final String responseResult, final String eventName, final String eventKey, boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isPaid = isStatus && new JSONObject(responseResult).getString("paymentStatus").equals("paid");
                    tvPaymentStatus.setText(getString(isPaid ? R.string.message_payment_received : R.string.message_payment_failed, orderId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
