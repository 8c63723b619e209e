// Stand-in for the Paytm SDK's transaction callback (com.paytm.pgsdk.PaytmPaymentTransactionCallback).
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {
    void onTransactionResponse(Bundle response);
}
