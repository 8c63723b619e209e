/*
 * Registration form: five fields are checked and sent with the stored cart id as a signup request
 * through the socket helper, and a successful reply goes to the shared login handling. KEYS,
 * fields and layouts are parallel arrays, so index i names the JSON key, its text box and its
 * error holder. Email and phone can arrive prefilled from the intent.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixteza.library.LoginPasswordVerifyActivity;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;

import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {

    /**
     * Order matters: index 2 is email, 3 is mobile and 4 is password, and the code below addresses
     * them by these numbers.
     */
    private static final String[] KEYS = {"firstName", "lastName", "email", "mobile", "password"};
    private final EditText[] fields = new EditText[KEYS.length];
    private final TextInputLayout[] layouts = new TextInputLayout[KEYS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        StoreSharedPreference.init(this);
        // Both id arrays must follow the order of KEYS, or values are sent under the wrong keys.
        int[] fieldIds = {R.id.et_sign_up_first_name, R.id.et_sign_up_last_name, R.id.et_sign_up_email, R.id.et_sign_up_mobile, R.id.et_sign_up_password};
        int[] layoutIds = {R.id.text_input_sign_up_first_name, R.id.text_input_sign_up_last_name, R.id.text_input_sign_up_email, R.id.text_input_sign_up_mobile, R.id.text_input_sign_up_password};
        for (int i = 0; i < KEYS.length; i++) {
            fields[i] = findViewById(fieldIds[i]);
            layouts[i] = findViewById(layoutIds[i]);
        }
        // A missing extra gives null, and setText(null) on an EditText shows an empty field.
        fields[2].setText(getIntent().getStringExtra("email"));
        fields[3].setText(getIntent().getStringExtra("phone_num"));
        ((LayoutRipple) findViewById(R.id.lr_sign_up)).setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                signUp();
            }
        });
    }

    private void signUp() {
        try {
            boolean isValid = true;
            for (int i = 0; i < KEYS.length; i++) {
                // The &= operator runs every validator instead of stopping at the first failure,
                // so each empty field shows its error at once.
                isValid &= Utils.validateForRequriedData(fields[i], layouts[i]);
            }
            // The single & also runs the email and phone checks after an earlier failure, for the
            // same reason.
            if (isValid & Utils.validateEmailId(fields[2], layouts[2]) & Utils.validatePhone(fields[3], layouts[3])) {
                JSONObject customer = new JSONObject();
                for (int i = 0; i < KEYS.length; i++) {
                    // Every value is trimmed except the password at index 4, so spaces in a
                    // password are kept.
                    customer.put(KEYS[i], i == 4 ? fields[i].getText().toString() : fields[i].getText().toString().trim());
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("customer", customer);
                // The stored cart id, or an empty string if there is none, is sent along with the
                // new customer.
                jsonObject.put("cartId", StoreSharedPreference.getString("pref_cart_id", ""));
                Utils.SetProgressDialog(this, null, View.VISIBLE);
                SocketAsyncInterfaceUtils.init(this, this, "customer:signup", "", false, false, "", jsonObject, null);
                new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Utils.SetProgressDialog(SignUpActivity.this, null, View.GONE);
                    if (status) {
                        // A successful reply is passed to the shared login-response handler
                        // together with the app's own screen classes.
                        LoginPasswordVerifyActivity.setLoginResponse(SignUpActivity.this, response, false, SignUpActivity.class, ProfileActivity.class,
                                NotificationListActivity.class, CustomerAddressAddEditActivity.class, CheckOutActivity.class);
                    } else {
                        // A failed reply shows its message field as a toast, empty if the field is
                        // absent; a reply that is not JSON throws and is only logged.
                        LogToastUtils.ShowToast(new JSONObject(response).optString("message"), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
