/*
 * Finishes whatever activity is stored in the static mActivity field when a broadcast arrives, and
 * does nothing while that field is null.
 */
package com.ixteza.library.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BackReceiver extends BroadcastReceiver {
    public static final String ACTION_LOGIN_BACK = "com.ixteza.LOGIN_BACK";
    public static Activity mActivity;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mActivity != null) {
            mActivity.finish();
        }
    }
}
