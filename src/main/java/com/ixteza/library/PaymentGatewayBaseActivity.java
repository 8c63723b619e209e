package com.ixteza.library;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.TextView;

import org.json.JSONObject;

/** The gateway screens' shared part: opened for a placed order, they report the gateway's answer to the store and show it. */
public abstract class PaymentGatewayBaseActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {
    private TextView tvPaymentStatus;
    protected String orderId;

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
            startPayment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reads the order from the intent into orderId and opens the gateway. */
    protected abstract void startPayment() throws Exception;

    /** Sends the gateway's answer for the order; a null paymentId is left out. */
    protected void sendPaymentResult(String gateway, boolean isPaid, String paymentId, String message) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObject.put("auth", auth);
            jsonObject.put("orderId", orderId);
            jsonObject.put("gateway", gateway);
            jsonObject.put("status", isPaid ? "paid" : "failed");
            jsonObject.put("paymentId", paymentId);
            jsonObject.put("message", message);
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
