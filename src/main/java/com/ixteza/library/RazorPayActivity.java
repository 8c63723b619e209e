package com.ixteza.library;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.TextView;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONObject;

public class RazorPayActivity extends AppCompatActivity implements PaymentResultListener, SocketAsyncInterfaceUtils.SuccessListener {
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
            JSONObject formObject = new JSONObject(getIntent().getStringExtra("payment_details")).getJSONObject("formObject");
            orderId = formObject.getString("orderId");
            JSONObject options = new JSONObject();
            options.put("order_id", orderId);
            options.put("amount", formObject.getLong("amount"));
            options.put("currency", formObject.getString("currency"));
            // payment_sub_method: 1 card, 2 netbanking, 3 wallet, 4 upi.
            options.put("method", new String[]{"card", "netbanking", "wallet", "upi"}[getIntent().getIntExtra("payment_sub_method", 1) - 1]);
            new Checkout().open(this, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String paymentId) {
        sendPaymentResult(true, paymentId, "");
    }

    @Override
    public void onPaymentError(int code, String response) {
        sendPaymentResult(false, "", response);
    }

    private void sendPaymentResult(boolean isPaid, String paymentId, String message) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObject.put("auth", auth);
            jsonObject.put("orderId", orderId);
            jsonObject.put("gateway", "razor");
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
