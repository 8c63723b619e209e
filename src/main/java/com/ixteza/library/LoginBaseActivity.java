/*
 * Drives the first login step. A subclass supplies the next screens through initializeView and
 * sends the typed email or number with callSocketAsyncUtils. onSuccessListener then routes the
 * socket answer to code verification, sign-up or the password screen. The value last sent is kept
 * in emailNumber and passed on to whichever screen opens. onResume and finish both read the stored
 * LoginStatus, so a login completed further along closes this screen, while leaving it any other
 * way broadcasts the back action first.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixteza.library.receiver.BackReceiver;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;

import org.json.JSONObject;

public class LoginBaseActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {

    public EditText etEmailNumber;
    /**
     * Set by the subclass: isEmail picks the sign-up extra name, and isMobile decides whether an
     * existing account gets a code or a password prompt.
     */
    public boolean isEmail, isMobile;
    private Activity mActivity;
    private Class LoginCodeVerificationActivity, SignUpActivity;
    private String emailNumber;

    public void initializeView(Class LoginCodeVerificationActivity, Class SignUpActivity) {
        mActivity = this;
        this.LoginCodeVerificationActivity = LoginCodeVerificationActivity;
        this.SignUpActivity = SignUpActivity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen opened from here that completes login leaves LoginStatus true, so coming back
        // closes this screen too.
        if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
            finish();
        }
    }

    /** Leaving login without logging in closes the screen that sent the user here (BackReceiver). */
    @Override
    public void finish() {
        if (!StoreSharedPreference.getBoolean("LoginStatus", false)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BackReceiver.ACTION_LOGIN_BACK));
        }
        super.finish();
    }

    public void callSocketAsyncUtils(String key, String value, String eventName, String eventKey) {
        try {
            // Kept for the response handler, which forwards it to the next screen and reuses it
            // when requesting a code.
            emailNumber = value;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key, value);
            SocketAsyncInterfaceUtils.init(this, this, eventName, eventKey, false, false, "", jsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openScreen(Intent intent) {
        // Forwards login_from_type unchanged (0 when absent) so the last login step knows where
        // the user came from.
        intent.putExtra("login_from_type", getIntent().getIntExtra("login_from_type", 0));
        startActivity(intent);
        Utils.setActivityTransitionAnimation(mActivity);
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, final String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Utils.SetProgressDialog(mActivity, null, View.GONE);
                    // Any failure shows the server's message field, or an empty string if the
                    // answer has none.
                    if (!status) {
                        LogToastUtils.ShowToast(new JSONObject(response).optString("message"), Toast.LENGTH_SHORT);
                    } else if (eventName.equals("passcode:generate")) {
                        openScreen(new Intent(mActivity, LoginCodeVerificationActivity).putExtra("phone_num", emailNumber));
                    } else if (!new JSONObject(response).getBoolean("exists")) {
                        openScreen(new Intent(mActivity, SignUpActivity).putExtra(isEmail ? "email" : "phone_num", emailNumber));
                    } else if (isMobile) {
                        // The progress dialog was hidden above, so it is shown again for the
                        // passcode:generate request; that answer then takes the branch above with
                        // the same number.
                        Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                        callSocketAsyncUtils("mobile", emailNumber, "passcode:generate", "");
                    } else {
                        // initializeView names no password screen: the app's LoginPasswordActivity is opened by name.
                        openScreen(new Intent().setClassName(mActivity, getPackageName() + ".LoginPasswordActivity").putExtra("email_number", emailNumber));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
