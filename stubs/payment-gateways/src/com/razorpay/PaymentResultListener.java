// Stand-in for the Razorpay Android SDK's result callback (com.razorpay.PaymentResultListener).
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String response);
}
