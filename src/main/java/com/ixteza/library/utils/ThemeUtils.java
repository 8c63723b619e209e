/*
 * Supplies theme colors and tints images and text. Resource colors go through an application
 * context set by init or taken from the application on first use. An int stored under
 * "pref_color_accent_string" can override the accent color. One of two themes is chosen from a
 * theme-type string.
 */
package com.ixteza.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteza.library.R;
import com.ixteza.library.StoreFrontApplication;

public class ThemeUtils {
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Initialises the context lazily, so the color getters work before init.
     */
    private static int color(int resId) {
        if (mContext == null) {
            init(StoreFrontApplication.getAppContext());
        }
        return ContextCompat.getColor(mContext, resId);
    }

    /**
     * Any value other than "theme_bottom_navigation_view", including null, selects the slide
     * navigation theme. setTheme affects only views inflated afterwards.
     */
    public static void changeToTheme(Activity activity, String themeType) {
        activity.setTheme("theme_bottom_navigation_view".equals(themeType) ? R.style.theme_bottom_navigation_view : R.style.theme_slide_navigation_view);
    }

    public static int getActionBarColor(Activity activity) {
        return ContextCompat.getColor(activity, R.color.colorPrimary);
    }

    /**
     * Lowers HSV brightness by 20% and keeps hue and saturation: a value of 1.0 becomes 0.8, and
     * black stays black.
     */
    public static int getDarkerColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }

    public static int getDividerColor() {
        return color(R.color.colorGrayShadd2);
    }

    public static int getListDividerColor() {
        return color(R.color.colorGrayShade4);
    }

    public static int getPrimaryTextColor() {
        return color(R.color.colorSmokeBlack);
    }

    /**
     * SRC_IN keeps the image's shape and alpha but replaces its colors with color.
     */
    public static void setImageColor(ImageView imageView, int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static void setImageColor(Activity activity, ImageView imageView, int drawableId, int color) {
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // users of the same resource.
        Drawable drawable = ContextCompat.getDrawable(activity, drawableId).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        imageView.setImageDrawable(drawable);
    }

    public static void setImagePrimaryColor(Activity activity, ImageView imageView, int drawableId) {
        setImageColor(activity, imageView, drawableId, StoreSharedPreference.getInt("pref_color_accent_string", ContextCompat.getColor(activity, R.color.colorAccent)));
    }

    public static SpannableString setTextColor(TextView textView, String text) {
        SpannableString spannableString = new SpannableString(text);
        // The span covers the whole text, and the caller must set the returned string on a view.
        spannableString.setSpan(new ForegroundColorSpan(StoreSharedPreference.getInt("pref_color_accent_string", color(R.color.colorAccent))), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Grays the image with the divider color; RemoveFilter undoes this.
     */
    public static void ErrorImage(ImageView imageView) {
        imageView.setColorFilter(getDividerColor(), PorterDuff.Mode.SRC_IN);
    }

    public static void RemoveFilter(ImageView imageView) {
        imageView.clearColorFilter();
    }
}
