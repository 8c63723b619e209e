/*
 * Runs a Razorpay checkout on top of the shared payment gateway base. startPayment builds the
 * checkout options from the formObject inside the payment_details JSON in the intent, then opens
 * Razorpay's Checkout. The success and error callbacks both report back through sendPaymentResult,
 * tagged razor.
 */
package com.ixteza.library;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONObject;

public class RazorPayActivity extends PaymentGatewayBaseActivity implements PaymentResultListener {

    @Override
    protected void startPayment() throws Exception {
        JSONObject formObject = new JSONObject(getIntent().getStringExtra("payment_details")).getJSONObject("formObject");
        // The order id is kept in the inherited field as well as being sent as order_id.
        orderId = formObject.getString("orderId");
        JSONObject options = new JSONObject();
        options.put("order_id", orderId);
        options.put("amount", formObject.getLong("amount"));
        options.put("currency", formObject.getString("currency"));
        // payment_sub_method: 1 card, 2 netbanking, 3 wallet, 4 upi.
        options.put("method", new String[]{"card", "netbanking", "wallet", "upi"}[getIntent().getIntExtra("payment_sub_method", 1) - 1]);
        // Razorpay reports the outcome to this activity through onPaymentSuccess or
        // onPaymentError, because it implements PaymentResultListener.
        new Checkout().open(this, options);
    }

    @Override
    public void onPaymentSuccess(String paymentId) {
        sendPaymentResult("razor", true, paymentId, "");
    }

    @Override
    public void onPaymentError(int code, String response) {
        // On error the payment id is empty and Razorpay's response text is passed on as the
        // message.
        sendPaymentResult("razor", false, "", response);
    }
}
