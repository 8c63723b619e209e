/*
 * Runs the one-time code step for the number passed in as phone_num: it starts a 30-second resend
 * countdown, requests new codes, and verifies the code once the OtpView is full. All socket events
 * go through callSocketAsyncUtils and come back to onSuccessListener on the UI thread. That
 * handler restarts the timer, places a pending guest order, or hands the verified login answer to
 * LoginPasswordVerifyActivity.setLoginResponse. When verify_type is 1, a valid code is followed by
 * an order:place request with the object_string order, and its result opens the payment success
 * screen.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.OtpView;
import com.ixteza.library.views.TextView;

import org.json.JSONObject;

public class LoginCodeVerificationBaseActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {

    public LayoutRipple lrResendCode, lrEmailNumberEdit;
    public TextView tvCountdown, tvVerifyCodeText, tvEmailNumberVerify, tvVerifyLabel, tvResend;
    public LinearLayout llVerifyTimer;
    public OtpView otpView;
    public ImageView imgVerifyCircle, imgVerifyEdit;
    private Activity mActivity;
    /**
     * Target screens passed through to setLoginResponse; PaymentSuccessActivity is also opened
     * once an order is placed.
     */
    private Class ProfileActivity, NotificationListActivity, CustomerAddressAddEditActivity, CheckOutActivity, PaymentSuccessActivity;
    private String phoneNumber;
    private CountDownTimer countDownTimer;

    /**
     * The listeners go on the passed views, but startTimer uses the public fields lrResendCode,
     * llVerifyTimer and tvCountdown. A subclass must assign those fields before calling this.
     */
    public void initializeView(LayoutRipple lrResendCode, TextView tvCountdown, TextView tvVerifyCodeText, TextView tvEmailNumberVerify, TextView tvVerifyLabel, TextView tvResend, LayoutRipple lrEmailNumberEdit,
                               LinearLayout llVerifyTimer, OtpView otpView, ImageView imgVerifyCircle, ImageView imgVerifyEdit, Class ProfileActivity, Class NotificationListActivity, Class CustomerAddressAddEditActivity, Class CheckOutActivity, Class PaymentSuccessActivity) {
        mActivity = this;
        this.ProfileActivity = ProfileActivity;
        this.NotificationListActivity = NotificationListActivity;
        this.CustomerAddressAddEditActivity = CustomerAddressAddEditActivity;
        this.CheckOutActivity = CheckOutActivity;
        this.PaymentSuccessActivity = PaymentSuccessActivity;
        phoneNumber = getIntent().getStringExtra("phone_num");
        tvEmailNumberVerify.setText(phoneNumber);
        startTimer();
        lrResendCode.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                // A resend sends only the mobile number; a successful answer restarts the
                // countdown.
                callSocketAsyncUtils("passcode:generate", "");
            }
        });
        lrEmailNumberEdit.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                finish();
                Utils.setActivityBackAnimation(mActivity);
            }
        });
        otpView.setOtpCompletionListener(new OtpView.OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                // Called once the OtpView reports a complete code.
                callSocketAsyncUtils("passcode:verify", otp);
            }
        });
    }

    private void startTimer() {
        llVerifyTimer.setVisibility(View.VISIBLE);
        lrResendCode.setVisibility(View.GONE);
        // Cancelling first keeps a resend from leaving two timers ticking on the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, e.g. 29400 ms left shows 00:29; the
                // 30-second span keeps the minutes at 00.
                tvCountdown.setText(String.format("00:%02d", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // When time runs out the timer hides and the resend control appears; startTimer
                // reverses this.
                llVerifyTimer.setVisibility(View.GONE);
                lrResendCode.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    private void callSocketAsyncUtils(String eventName, String code) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", phoneNumber);
            // For order:place the code argument carries the order as JSON text; it must parse, or
            // the catch drops the request.
            if (eventName.equals("order:place")) {
                // verify_type 1: a guest order (object_string) placed once its code is verified
                jsonObject.put("auth", new JSONObject().put("userId", StoreSharedPreference.getString("id", "")));
                jsonObject.put("order", new JSONObject(code));
            }
            if (eventName.equals("passcode:verify")) {
                jsonObject.put("code", code);
                // cartId is sent with the code, as an empty string when no cart id was stored.
                jsonObject.put("cartId", StoreSharedPreference.getString("pref_cart_id", ""));
            }
            Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
            SocketAsyncInterfaceUtils.init(this, this, eventName, "", false, false, "", jsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, final String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.SetProgressDialog(mActivity, null, View.GONE);
                if (!status) {
                    // Every failed event, including generate and order:place, shows the same code
                    // error toast.
                    LogToastUtils.ShowToast(getString(R.string.error_otp_fail), Toast.LENGTH_SHORT);
                } else if (eventName.equals("passcode:generate")) {
                    startTimer();
                } else if (eventName.equals("order:place")) {
                    try {
                        startActivity(new Intent(mActivity, PaymentSuccessActivity).putExtra("orderId", new JSONObject(response).getJSONObject("order").getString("orderId")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (getIntent().getIntExtra("verify_type", 0) == 1 && response.contains("\"isValidCode\":true")) {
                    callSocketAsyncUtils("order:place", getIntent().getStringExtra("object_string"));
                } else {
                    // Clears the entered code before the login answer is stored and the next
                    // screen opens; SignUpActivity is passed as null here.
                    otpView.setText("");
                    LoginPasswordVerifyActivity.setLoginResponse(mActivity, response, true, null, ProfileActivity, NotificationListActivity, CustomerAddressAddEditActivity, CheckOutActivity);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick updates the views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
