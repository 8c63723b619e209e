/*
 * Shows a screen that asks for write access to external storage and then moves on to a main screen
 * chosen by the caller. A subclass calls initializeView with its views; it colours them from
 * stored theme preferences and wires a Next button and a Skip button. Next asks for the permission
 * unless it is already held. Each way out goes through openMain: the permission already held, the
 * system dialog answered, or Skip pressed. openMain records the outcome under
 * pref_permission_grant_status, starts mainClass and finishes this screen.
 */
package com.ixteza.library;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class PermissionGetBaseActivity extends AppCompatActivity {
    /**
     * Set by initializeView and used by openMain as the screen to start; the buttons get their
     * listeners in the same call, so it is set before either can fire.
     */
    public Class mainClass;

    public void initializeView(LayoutRipple lrNext, LayoutRipple lrSkip, RelativeLayout rlPermissionMain, TextView tvPermissionNext, TextView tvPermissionLabel, ImageView imgPermission, Class mainClass) {
        this.mainClass = mainClass;
        // Preferences must be initialised before the colour reads below. Each stored colour falls
        // back to a library resource colour when no store theme has been saved yet.
        StoreSharedPreference.init(this);
        int buttonColor = StoreSharedPreference.getInt("pref_color_button_string", ContextCompat.getColor(this, R.color.colorAccent));
        rlPermissionMain.setBackgroundColor(buttonColor);
        tvPermissionNext.setTextColor(StoreSharedPreference.getInt("pref_button_text_color", ContextCompat.getColor(this, R.color.colorWhite)));
        tvPermissionLabel.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", ContextCompat.getColor(this, R.color.colorSmokeBlack)));
        ThemeUtils.setImageColor(imgPermission, buttonColor);
        lrNext.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                // If the permission is already held, no system dialog is shown and the outcome is
                // recorded as granted at once. Otherwise request code 1 is used, and
                // onRequestPermissionsResult receives the answer.
                if (ContextCompat.checkSelfPermission(PermissionGetBaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    openMain(true);
                else
                    ActivityCompat.requestPermissions(PermissionGetBaseActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        });
        lrSkip.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                // Skip stores false, so later screens see the same flag as for a denied request.
                openMain(false);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, so any permission result on this screen leads to
        // openMain. An empty grantResults array, which Android delivers when the request is
        // cancelled, counts as not granted.
        openMain(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    private void openMain(boolean granted) {
        StoreSharedPreference.putBoolean("pref_permission_grant_status", granted);
        startActivity(new Intent(this, mainClass));
        // finish removes this screen, so Back from the main screen does not return here.
        finish();
    }
}
