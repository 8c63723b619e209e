/*
 * Profile screen for a logged-in customer: it shows name, email and mobile and links to profile
 * editing and the address list. A user who is not logged in is sent to login instead, and this
 * screen closes. The customer record is requested again on every onResume, so details changed on
 * other screens appear when the user comes back.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;

import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {

    private TextView tvName, tvEmail, tvMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StoreSharedPreference.init(this);
        // The return after finish stops the layout from being set and its views from being looked
        // up on a screen that is closing.
        if (!StoreSharedPreference.getBoolean("LoginStatus", false)) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("login_from_type", 10));
            finish();
            return;
        }
        setContentView(R.layout.activity_profile);
        tvName = findViewById(R.id.tv_profile_name);
        tvEmail = findViewById(R.id.tv_profile_email);
        tvMobile = findViewById(R.id.tv_profile_mobile);
        openOnClick(R.id.lr_profile_edit, EditProfileActivity.class);
        openOnClick(R.id.lr_profile_addresses, CustomerAddressListActivity.class);
    }

    /**
     * Wires a ripple view to open the given screen with the shared transition animation; the view
     * at id must be a LayoutRipple or the cast throws.
     */
    private void openOnClick(int id, final Class screen) {
        ((LayoutRipple) findViewById(id)).setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                startActivity(new Intent(ProfileActivity.this, screen));
                Utils.setActivityTransitionAnimation(ProfileActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("auth", new JSONObject().put("userId", StoreSharedPreference.getString("id", "")));
            // The stored id serves both as the auth user and as the record to fetch.
            jsonObject.put("_id", StoreSharedPreference.getString("id", ""));
            SocketAsyncInterfaceUtils.init(this, this, "customer", ":get", false, false, "", jsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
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
                    if (status) {
                        JSONObject customer = new JSONObject(response);
                        // getString throws when a name field is missing, which also skips the
                        // email and mobile updates; optString gives an empty string for a missing
                        // email or mobile.
                        tvName.setText(customer.getString("firstName") + " " + customer.getString("lastName"));
                        tvEmail.setText(customer.optString("email"));
                        tvMobile.setText(customer.optString("mobile"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
