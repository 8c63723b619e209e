/*
 * Shared UI helpers for animations, the no-data layout, price text, navigation and transitions, a
 * single progress dialog, screen measurements, the login back receiver and form validation. Two
 * static fields hold state: the progress dialog, reused while its owner activity stays the same,
 * and the registered BackReceiver, which unregisterLoginBackReceiver removes. Each validator sets
 * or clears a TextInputLayout error and returns whether the input passed.
 */
package com.ixteza.library.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixteza.library.R;
import com.ixteza.library.receiver.BackReceiver;

import java.util.Locale;

public class Utils {
    private static Dialog progressDialog;
    private static BackReceiver backReceiver;

    private static View find(Activity activity, View view, int id) {
        return view != null ? view.findViewById(id) : activity.findViewById(id);
    }

    /**
     * Both animations use the system fade-in and differ only in the final alpha: 1 when selected,
     * 0.3 when deselected.
     */
    public static void SelectionAnimation(Activity activity, ImageView imageView, Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
        animation.setAnimationListener(listener);
        imageView.setAlpha(1f);
        imageView.startAnimation(animation);
    }

    public static void DeselectionAnimation(Activity activity, ImageView imageView, Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
        animation.setAnimationListener(listener);
        imageView.setAlpha(0.3f);
        imageView.startAnimation(animation);
    }

    /**
     * Returns quietly when there is no no-data layout; contentView is shown exactly when that
     * layout is hidden. title and message are joined on a new line unless message is empty, and an
     * empty buttonText hides the button. message and buttonText must not be null.
     */
    public static void NoDataFoundLayout(Activity activity, View view, int imageId, String title, String message, String buttonText, View contentView, int visibility) {
        View layout = find(activity, view, R.id.ll_no_data_found_main);
        if (layout == null) {
            return;
        }
        layout.setVisibility(visibility);
        if (contentView != null) {
            contentView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
        ((ImageView) find(activity, view, R.id.img_no_data_found)).setImageResource(imageId);
        ((TextView) find(activity, view, R.id.tv_no_data_found_title)).setText(message.isEmpty() ? title : title + "\n" + message);
        TextView tvButton = (TextView) find(activity, view, R.id.tv_no_data_found_button_text);
        tvButton.setText(buttonText);
        tvButton.setVisibility(buttonText.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Locale.US fixes the dot as the decimal separator, with two decimals and no grouping: 1234.5f
     * gives "1234.50".
     */
    public static String PriceFormat(float price) {
        return String.format(Locale.US, "%.2f", price);
    }

    /**
     * Starts the login screen by class name within this app's package and waits for a result under
     * requestCode.
     */
    public static void RedirectToLogin(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ixteza.LoginActivity");
        activity.startActivityForResult(intent, requestCode);
        setActivityTransitionAnimation(activity);
    }

    /**
     * Keeps one dialog and builds a new one when there is none or it belongs to another activity,
     * for example after a screen change. Hiding dismisses the dialog but keeps the instance for
     * reuse. Errors are printed, not thrown.
     */
    public static void SetProgressDialog(Activity activity, View view, int visibility) {
        try {
            if (visibility == View.VISIBLE) {
                if (progressDialog == null || progressDialog.getOwnerActivity() != activity) {
                    progressDialog = new Dialog(activity);
                    progressDialog.setOwnerActivity(activity);
                    // The dialog is not cancelable, so only a later call with any visibility other
                    // than VISIBLE removes it.
                    progressDialog.setCancelable(false);
                    progressDialog.setContentView(new ProgressBar(activity));
                }
                progressDialog.show();
            } else if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void changeActivity(Activity activity, Class activityClass) {
        changeActivity(activity, new Intent(activity, activityClass));
    }

    public static void changeActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        setActivityTransitionAnimation(activity);
    }

    /**
     * Replaces the container's fragment and pushes the change onto the back stack, so Back
     * restores the previous fragment.
     */
    public static void changeFragment(int containerId, Fragment fragment, FragmentManager fragmentManager, Bundle bundle, String backStackName) {
        fragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(containerId, fragment).addToBackStack(backStackName).commit();
    }

    /**
     * Uses the system display density: at density 2.0, 8 dp gives 16 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Returns 0 when the theme has no actionBarSize.
     */
    public static int getActionBarHeight(Activity activity) {
        TypedValue typedValue = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static int getStatusBarHeight(Activity activity) {
        // Returns 0 when the platform has no status_bar_height dimension.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Does nothing when no view has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Receives only local broadcasts of ACTION_LOGIN_BACK. The receiver finishes
     * BackReceiver.mActivity, which must be set for anything to happen.
     */
    public static void registerLoginBackReceiver(Activity activity) {
        backReceiver = new BackReceiver();
        LocalBroadcastManager.getInstance(activity).registerReceiver(backReceiver, new IntentFilter(BackReceiver.ACTION_LOGIN_BACK));
    }

    /**
     * A second call does nothing, because the field is cleared.
     */
    public static void unregisterLoginBackReceiver(Activity activity) {
        if (backReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(backReceiver);
            backReceiver = null;
        }
    }

    /**
     * Forward transitions slide in from the left, and back transitions slide out to the right.
     */
    public static void setActivityTransitionAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    public static void setActivityBackAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    public static ViewPager setpagerView(Activity activity, View view, int pageCount) {
        ViewPager viewPager = view.findViewById(R.id.pager_home_slider);
        // At least one page is kept off screen: pageCount 0 gives 1, and 5 gives 5.
        viewPager.setOffscreenPageLimit(Math.max(1, pageCount));
        return viewPager;
    }

    /**
     * A null error clears any earlier message.
     */
    private static boolean setError(TextInputLayout textInputLayout, boolean isValid, int messageId) {
        textInputLayout.setError(isValid ? null : textInputLayout.getContext().getString(messageId));
        return isValid;
    }

    /**
     * Input made only of whitespace fails.
     */
    public static boolean validateForRequriedData(EditText editText, TextInputLayout textInputLayout) {
        return setError(textInputLayout, !editText.getText().toString().trim().isEmpty(), R.string.error_message_enter_valid_data);
    }

    public static boolean validateEmailId(EditText editText, TextInputLayout textInputLayout) {
        return setError(textInputLayout, Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches(), R.string.error_message_enter_valid_email);
    }

    /**
     * Accepts 1 to 9 digits with no trimming, sign or decimal point, so the value fits in an int:
     * "250" passes, while " 25", "2.50" and "1234567890" fail.
     */
    public static boolean validateAmount(EditText editText, TextInputLayout textInputLayout) {
        return setError(textInputLayout, editText.getText().toString().matches("[0-9]{1,9}"), R.string.error_message_enter_valid_data);
    }

    /**
     * After trimming, the input must be an optional leading plus followed by 10 to 13 digits:
     * "+1234567890" passes and "123-456-7890" fails.
     */
    public static boolean validatePhone(EditText editText, TextInputLayout textInputLayout) {
        return setError(textInputLayout, editText.getText().toString().trim().matches("\\+?[0-9]{10,13}"), R.string.error_message_enter_valid_data);
    }
}
