/*
 * Verification-code screen: inflates its layout, binds the views into fields inherited from
 * LoginCodeVerificationBaseActivity, and passes them, together with the screens to open
 * afterwards, to initializeView. setIDs has to run before initializeView because it fills those
 * inherited fields.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.library.LoginCodeVerificationBaseActivity;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.OtpView;
import com.ixteza.library.views.TextView;

public class LoginCodeVerificationActivity extends LoginCodeVerificationBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_verify_code);

            setIDs();

            // The views are passed in the order the base method's parameters expect, followed by
            // the five follow-on screen classes.
            initializeView(lrResendCode, tvCountdown, tvVerifyCodeText, tvEmailNumberVerify, tvVerifyLabel, tvResend, lrEmailNumberEdit,
                    llVerifyTimer, otpView, imgVerifyCircle, imgVerifyEdit, ProfileActivity.class, NotificationListActivity.class, CustomerAddressAddEditActivity.class, CheckOutActivity.class, PaymentSuccessActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setIDs() {
        lrResendCode = (LayoutRipple) findViewById(R.id.lr_resend);
        tvResend = (TextView) findViewById(R.id.tv_resend);
        tvCountdown = (TextView) findViewById(R.id.countdown);
        tvVerifyCodeText = (TextView) findViewById(R.id.tv_verify_code_text);
        tvEmailNumberVerify = (TextView) findViewById(R.id.tv_email_number_verify);
        tvVerifyLabel = (TextView) findViewById(R.id.tv_verify_label);
        lrEmailNumberEdit = (LayoutRipple) findViewById(R.id.lr_email_number_edit);
        otpView = (OtpView) findViewById(R.id.otp_view);
        llVerifyTimer = (LinearLayout) findViewById(R.id.ll_verify_timer);
        imgVerifyCircle = (ImageView) findViewById(R.id.img_verify_circle);
        imgVerifyEdit = (ImageView) findViewById(R.id.img_verify_edit);

        // ThemeUtils is initialised with this activity before the verify circle is tinted with the
        // accent colour.
        ThemeUtils.init(this);
        ThemeUtils.setImageColor(imgVerifyCircle, getResources().getColor(R.color.colorAccent));
    }
}
