/*
 * Application subclass that offers the application context and a Cloudinary client, created on
 * first use, through static getters, so code without its own Context can reach them.
 */
package com.ixteza.library;

import android.app.Application;
import android.content.Context;

import com.cloudinary.Cloudinary;

import java.util.HashMap;
import java.util.Map;

public class StoreFrontApplication extends Application {
    private static Context appContext;
    private static Cloudinary cloudinary;

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext returns null until this has run.
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Cloudinary getCloudinaryContext() {
        // The client is built on the first call and the same instance is returned afterwards.
        if (cloudinary == null) {
            Map<String, Object> config = new HashMap<>();
            config.put("cloud_name", "OLD_CLOUD_NAME");
            cloudinary = new Cloudinary(config);
        }
        return cloudinary;
    }
}
