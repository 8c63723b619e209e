/*
 * Startup screen that names this app's collection detail, permission and main screens for the
 * shared splash logic.
 */
package com.ixteza;

import android.os.Bundle;

import com.ixteza.library.SplashBaseActivity;

public class SplashActivity extends SplashBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CollectionDetailClass = CollectionDetailActivity.class;
        initializeView(PermissionGetActivity.class, MainActivity.class);
    }
}
