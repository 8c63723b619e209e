/*
 * Password step of login: binds the inherited etPassword, tvLogin and lrToolbarBack fields, passes
 * the follow-on screen classes to initializeView, and colours the button from preferences. When
 * the button ripple finishes, the password is checked for presence and then sent as a
 * "customer:authenticate" event together with the inherited emailNumber.
 */
package com.ixteza;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.ixteza.library.LoginPasswordVerifyActivity;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class LoginPasswordActivity extends LoginPasswordVerifyActivity {

    private Activity mActivity;

    private TextInputLayout textInputEmailNumber;
    private LayoutRipple lrLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            mActivity = this;
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_login_password);

            // Must run before initializeView and setThemeColor, which use the inherited fields
            // assigned here.
            setIDs();

            initializeView(LoginCodeVerificationActivity.class, SignUpActivity.class,ProfileActivity.class, NotificationListActivity.class, CustomerAddressAddEditActivity.class, CheckOutActivity.class, PaymentSuccessActivity.class);

            setThemeColor();

            lrLogin.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // The presence error appears on textInputEmailNumber, which in this layout
                    // wraps the password field.
                    if (Utils.validateForRequriedData(etPassword, textInputEmailNumber)) {
                        Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                        // The password is sent exactly as typed, while the inherited emailNumber
                        // is trimmed.
                        callSocketAsyncUtils("customer:authenticate", "", etPassword.getText().toString(), emailNumber.trim());
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs(){
        // The password field reuses the et_login_email_number id from this layout.
        etPassword = (EditText) findViewById(R.id.et_login_email_number);
        textInputEmailNumber = (TextInputLayout) findViewById(R.id.text_input_login_email_number);
        lrLogin = (LayoutRipple) findViewById(R.id.lr_continue);
        tvLogin = (TextView) findViewById(R.id.tv_continue);
        lrToolbarBack = (LayoutRipple) findViewById(R.id.lr_toolbar_search_back);
    }

    /**
     * Falls back to the accent colour for the button and white for its text when no colours are
     * stored.
     */
    private void setThemeColor(){
        try {
            lrLogin.setBackgroundColor(StoreSharedPreference.getInt("pref_color_button_string", getResources().getColor(R.color.colorAccent)));
            tvLogin.setTextColor(StoreSharedPreference.getInt("pref_button_text_color", getResources().getColor(R.color.colorWhite)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
