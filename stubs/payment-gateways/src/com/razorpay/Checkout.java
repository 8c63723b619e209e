// Stand-in for the Razorpay Android SDK's checkout (com.razorpay.Checkout): a billing service, not rebuilt.
// It takes no payment and always reports the payment as not made.
package com.razorpay;

import android.app.Activity;

import org.json.JSONObject;

public class Checkout {

    public void open(Activity activity, JSONObject options) {
        ((PaymentResultListener) activity).onPaymentError(0, "Payment not made");
    }
}
