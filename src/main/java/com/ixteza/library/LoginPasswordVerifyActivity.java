/*
 * Takes the account identifier handed over as email_number. When a subclass calls
 * callSocketAsyncUtils with the typed password, it sends username, password and the stored cart id
 * over the socket. A successful answer goes to setLoginResponse, which is static so the code
 * verification screen can reuse it for its own login answers; a failure shows a fixed login error.
 * The back control closes the screen with the back animation.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.LoginSignUpUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import org.json.JSONObject;

public class LoginPasswordVerifyActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {

    public EditText etPassword;
    public LayoutRipple lrToolbarBack;
    public TextView tvLogin;
    public String emailNumber;
    private Activity mActivity;
    private Class SignUpActivity, ProfileActivity, NotificationListActivity, CustomerAddressAddEditActivity, CheckOutActivity;

    /**
     * lrToolbarBack is read from the field, so a subclass must assign it first; the
     * LoginCodeVerificationActivity and PaymentSuccessActivity arguments are not kept.
     */
    public void initializeView(Class LoginCodeVerificationActivity, Class SignUpActivity, Class ProfileActivity, Class NotificationListActivity, Class CustomerAddressAddEditActivity, Class CheckOutActivity, Class PaymentSuccessActivity) {
        mActivity = this;
        this.SignUpActivity = SignUpActivity;
        this.ProfileActivity = ProfileActivity;
        this.NotificationListActivity = NotificationListActivity;
        this.CustomerAddressAddEditActivity = CustomerAddressAddEditActivity;
        this.CheckOutActivity = CheckOutActivity;
        emailNumber = getIntent().getStringExtra("email_number");
        lrToolbarBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                finish();
                Utils.setActivityBackAnimation(mActivity);
            }
        });
    }

    /**
     * The emailNumber parameter, not the field, becomes the username, so the caller passes the
     * value to send, such as the field read in initializeView.
     */
    public void callSocketAsyncUtils(String eventName, String eventKey, String password, String emailNumber) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("username", emailNumber);
            jsonObject.put("password", password);
            // An empty cartId is sent when no cart id is stored.
            jsonObject.put("cartId", StoreSharedPreference.getString("pref_cart_id", ""));
            SocketAsyncInterfaceUtils.init(this, this, eventName, eventKey, false, false, "", jsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a login or sign-up answer (the customer under "user" beside the customer's cart) and moves on as
     * login_from_type asks: 10 opens the profile, the rest goes through LoginSignUpUtils.
     */
    public static void setLoginResponse(Activity activity, String response, boolean isLoginJson, Class SignUpActivity, Class ProfileActivity, Class NotificationListActivity, Class CustomerAddressAddEditActivity, Class CheckOutActivity) {
        LoginSignUpUtils.setLoginSignUpResponse(activity, response, isLoginJson);
        // Navigation only happens when LoginStatus reads true after the answer is stored;
        // otherwise nothing opens.
        if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
            int loginFromType = activity.getIntent().getIntExtra("login_from_type", 0);
            // E.g. login_from_type 10 starts the profile screen and still goes on to setCartData;
            // any other value, including the default 0, leaves the choice of screen to
            // setCartData.
            Class next = loginFromType == 10 ? ProfileActivity : null;
            if (next != null) {
                activity.startActivity(new Intent(activity, next));
            }
            LoginSignUpUtils.setCartData(activity, response, loginFromType, SignUpActivity, CustomerAddressAddEditActivity, CustomerAddressAddEditActivity, CheckOutActivity);
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.SetProgressDialog(mActivity, null, View.GONE);
                if (status) {
                    setLoginResponse(mActivity, response, true, SignUpActivity, ProfileActivity, NotificationListActivity, CustomerAddressAddEditActivity, CheckOutActivity);
                } else {
                    // The server's answer is not shown; any failure gives the same message.
                    LogToastUtils.ShowToast(getString(R.string.error_message_login), Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
