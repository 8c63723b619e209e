/*
 * Lets a signed-in customer edit their first and last name. initializeView fills the two fields
 * from stored preferences, colours the save button from stored theme values and hooks it to
 * saveProfile. saveProfile checks both fields and sends a "customer:update" request.
 * onSuccessListener closes the progress dialog and, on success, writes the returned names back to
 * preferences before closing the screen, so stored names match what the server accepted.
 */
package com.ixteza.library;

import android.app.Activity;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;

import org.json.JSONObject;

public class EditProfileBaseActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {

    private Activity mActivity;
    private TextInputLayout textInputFirstName, textInputLastName;
    private TextInputEditText etFirstName, etLastName;

    public void initializeView(TextInputLayout textInputFirstName, TextInputLayout textInputLastName, TextInputEditText etFirstName, TextInputEditText etLastName, LayoutRipple lrSave, TextView tvSave) {
        mActivity = this;
        StoreSharedPreference.init(this);
        this.textInputFirstName = textInputFirstName;
        this.textInputLastName = textInputLastName;
        this.etFirstName = etFirstName;
        this.etLastName = etLastName;
        etFirstName.setText(StoreSharedPreference.getString("first_name", ""));
        etLastName.setText(StoreSharedPreference.getString("last_name", ""));
        // Button colours fall back to the accent and white resources when no stored colour exists.
        lrSave.setBackgroundColor(StoreSharedPreference.getInt("pref_color_button_string", getResources().getColor(R.color.colorAccent)));
        tvSave.setTextColor(StoreSharedPreference.getInt("pref_button_text_color", getResources().getColor(R.color.colorWhite)));
        lrSave.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                saveProfile();
            }
        });
    }

    private void saveProfile() {
        try {
            // The non-short-circuit & makes both validations run even when the first one fails, so
            // each field is checked on every save.
            boolean isFirstName = Utils.validateForRequriedData(etFirstName, textInputFirstName);
            if (isFirstName & Utils.validateForRequriedData(etLastName, textInputLastName)) {
                JSONObject auth = new JSONObject();
                auth.put("userId", StoreSharedPreference.getString("id", ""));
                // The payload is {auth:{userId}, customer:{_id, firstName, lastName}}, with both
                // names trimmed.
                JSONObject customer = new JSONObject();
                customer.put("_id", StoreSharedPreference.getString("id", ""));
                customer.put("firstName", etFirstName.getText().toString().trim());
                customer.put("lastName", etLastName.getText().toString().trim());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("auth", auth);
                jsonObject.put("customer", customer);
                // The dialog is hidden in onSuccessListener for both outcomes.
                Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                SocketAsyncInterfaceUtils.init(this, this, "customer:update", "", false, false, "", jsonObject, null);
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
                    Utils.SetProgressDialog(mActivity, null, View.GONE);
                    // The reply is parsed before the status check because both branches read it.
                    JSONObject customer = new JSONObject(response);
                    if (status) {
                        StoreSharedPreference.putString("first_name", customer.getString("firstName"));
                        StoreSharedPreference.putString("last_name", customer.getString("lastName"));
                        // The full name joins the two returned names with one space, e.g. "Ann"
                        // and "Lee" give "Ann Lee"; a missing field makes getString throw, which
                        // is caught and leaves the screen open.
                        StoreSharedPreference.putString("fullname", customer.getString("firstName") + " " + customer.getString("lastName"));
                        finish();
                        Utils.setActivityBackAnimation(mActivity);
                    } else {
                        // On failure the server's "message" is shown and the form stays filled for
                        // another try.
                        LogToastUtils.ShowToast(customer.optString("message"), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
