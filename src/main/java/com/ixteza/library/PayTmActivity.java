/*
 * Passes the order's form fields to the Paytm SDK and reports the transaction result through
 * PaymentGatewayBaseActivity.
 */
package com.ixteza.library;

import android.os.Bundle;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class PayTmActivity extends PaymentGatewayBaseActivity implements PaytmPaymentTransactionCallback {

    @Override
    protected void startPayment() throws Exception {
        // The payment_response extra must hold a formObject that contains ORDER_ID; every field of
        // that object is copied into paramMap as a string and handed to PaytmOrder as it is.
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
    }

    @Override
    public void onTransactionResponse(Bundle response) {
        // Only a STATUS of exactly TXN_SUCCESS counts as paid, and RESPMSG becomes the message.
        sendPaymentResult("paytm", "TXN_SUCCESS".equals(response.getString("STATUS")), null, response.getString("RESPMSG"));
    }
}
