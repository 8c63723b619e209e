// Stand-in for the Paytm All-in-One SDK's payment service (com.paytm.pgsdk.PaytmPGService): a billing service, not
// rebuilt. It takes no payment and always answers with a failed transaction.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

public class PaytmPGService {

    private PaytmOrder order;

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG, PaytmPaymentTransactionCallback callback) {
        Bundle response = new Bundle();
        response.putString("ORDERID", order.getRequestParamMap().get("ORDER_ID"));
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", "Payment not made");
        callback.onTransactionResponse(response);
    }
}
