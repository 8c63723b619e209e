/*
 * Keeps one progress view, the ll_progressbar_main found in the activity or parent view registered
 * last, and shows or hides it; registering shows it at once. Until a view is found, or after a
 * null parent, setProgressbar does nothing.
 */
package com.ixteza.library.utils;

import android.app.Activity;
import android.view.View;

import com.ixteza.library.R;

public class ProgressUtils {
    private static View progressView;

    public static void initProgressbar(Activity activity, View contentView) {
        progressView = activity.findViewById(R.id.ll_progressbar_main);
        setProgressbar(true);
    }

    public static void initProgressbar(Activity activity, View parentView, View contentView) {
        progressView = parentView == null ? null : parentView.findViewById(R.id.ll_progressbar_main);
        setProgressbar(true);
    }

    public static void setProgressbar(boolean isShow) {
        if (progressView != null) {
            progressView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
}
