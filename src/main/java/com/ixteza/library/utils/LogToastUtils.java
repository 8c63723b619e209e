/*
 * Logs debug messages under the "StoreFront" tag and shows toasts through the application context,
 * so neither needs an activity.
 */
package com.ixteza.library.utils;

import android.util.Log;
import android.widget.Toast;

import com.ixteza.library.StoreFrontApplication;

public class LogToastUtils {

    public static void ShowLog(String message) {
        Log.d("StoreFront", "" + message);
    }

    public static void ShowToast(String message, int duration) {
        Toast.makeText(StoreFrontApplication.getAppContext(), message, duration).show();
    }
}
