/*
 * First login step: one field accepts either an email or a phone number, and the code decides
 * which one it is before sending "customer:account:verify" through the inherited
 * callSocketAsyncUtils. The verification and sign-up screen classes are passed to initializeView,
 * and etEmailNumber, isEmail and isMobile are inherited fields set here. If the stored LoginStatus
 * is true, the activity finishes at once with no transition. Both the button ripple and the
 * keyboard Done action call performLogin.
 */
package com.ixteza;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixteza.library.LoginBaseActivity;
import com.ixteza.library.StoreFrontApplication;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class LoginActivity extends LoginBaseActivity {

    private Activity mActivity;

    private TextInputLayout textInputEmailNumber;
    private LayoutRipple lrLogin;
    private TextView tvLogin;

    private boolean isSignUpProcess;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            mActivity = this;
            // Preferences are set up before super.onCreate and before the LoginStatus and colour
            // reads further down.
            StoreSharedPreference.init(mActivity);

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login);

            setId();

            initializeView(LoginCodeVerificationActivity.class, SignUpActivity.class);

            // etEmailNumber is inherited and is only assigned here, after initializeView has run.
            etEmailNumber = findViewById(R.id.et_login_email_number);

            // The finish does not return early, so the rest of onCreate still runs on the
            // finishing activity.
            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                finish();
                overridePendingTransition(0, 0);

            }

            setThemeColor();

            lrLogin.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    performLogin();
                }
            });

            etEmailNumber.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                    // Returning true consumes the Done action; any other action returns false and
                    // gets the default handling.
                    if(actionId == EditorInfo.IME_ACTION_DONE){
                        performLogin();
                        return true;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setId(){
        textInputEmailNumber = findViewById(R.id.text_input_login_email_number);
        lrLogin = findViewById(R.id.lr_continue);
        tvLogin = findViewById(R.id.tv_continue);
    }

    /**
     * Colours come from preferences, falling back to the accent colour for the button and white
     * for its text.
     */
    private void setThemeColor(){
        try {
            lrLogin.setBackgroundColor(StoreSharedPreference.getInt("pref_color_button_string", getResources().getColor(R.color.colorAccent)));
            tvLogin.setTextColor(StoreSharedPreference.getInt("pref_button_text_color", getResources().getColor(R.color.colorWhite)));
            lrLogin.setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void performLogin(){
        try {
            if (Utils.validateForRequriedData(etEmailNumber, textInputEmailNumber)) {
                String emailNumber = etEmailNumber.getText().toString().trim();
                if (Utils.validateEmailId(etEmailNumber, textInputEmailNumber)) {
                    isEmail = true;
                    isMobile = false;
                    textInputEmailNumber.setErrorEnabled(false);

                    Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                    callSocketAsyncUtils("mobile", emailNumber,  "customer:account:verify", "");

                } else if (Utils.validatePhone(etEmailNumber, textInputEmailNumber)) {
                    isMobile = true;
                    isEmail = false;
                    textInputEmailNumber.setErrorEnabled(false);

                    Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                    callSocketAsyncUtils("mobile", emailNumber,  "customer:account:verify", "");
                } else {
                    // Input that is neither an email nor a phone number gets a generic error on
                    // the field and nothing is sent.
                    textInputEmailNumber.setErrorEnabled(true);
                    textInputEmailNumber.setError(StoreFrontApplication.getAppContext().getResources().getString(R.string.error_message_enter_valid_data));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
