/*
 * Puts one private SharedPreferences file behind static getters and putters for the whole app.
 * init may be called early with any context, and get() falls back to the application context on
 * first use. Writes use apply, so later reads see them at once while saving to disk happens in the
 * background.
 */
package com.ixteza.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixteza.library.StoreFrontApplication;

public class StoreSharedPreference {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("store_front_preference", Context.MODE_PRIVATE);
    }

    private static SharedPreferences get() {
        if (preferences == null) {
            init(StoreFrontApplication.getAppContext());
        }
        return preferences;
    }

    /**
     * A key must be read with the type it was written with, or SharedPreferences throws
     * ClassCastException.
     */
    public static String getString(String key, String defValue) {
        return get().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        get().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return get().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        get().edit().putInt(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return get().getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        get().edit().putFloat(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return get().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        get().edit().putBoolean(key, value).apply();
    }
}
