/*
 * Base activity for adding or editing a billing address. initializeView fills the form from the
 * "customer_address_data" extra when present and wires the save button. saveAddress validates the
 * form and builds an address JSON. When the "call_api" extra is true it sends the JSON over the
 * socket helper and stores the server's reply on success. Otherwise it stores the JSON locally and
 * opens checkout. Both paths store through saveBillingAddress, which also raises the
 * "update_address_data" preference flag.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixteza.library.database.GuestUserDataBase;
import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import org.json.JSONObject;

public class CustomerAddressAddEditBaseActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {

    public LayoutRipple lrSave;
    /**
     * validate and saveAddress read these fields, not initializeView's parameters, so the subclass
     * must assign them first.
     */
    public EditText etCustomerFirstName, etCustomerLastName, etCustomerEmail, etCustomerAddressLine1, etCustomerAddressLine2, etCustomerCity, etCustomerState, etCustomerCountry, etCustomerZipcode, etCustomerPhone;
    public TextView tvToolbarTitle, tvCustomerAdd;
    public TextInputLayout textInputFirstName, textInputLastName, textInputEmail, textInputPhone, textInputAddressLine1, textInputAddressLine2, textInputCity, textInputState, textInputCountry, textInputZipCode;
    public CardView cardViewCustomerAdd;
    private Activity mActivity;
    private Class CheckOutActivity;
    /**
     * Null when adding; when set, the form is prefilled and its id goes into the saved JSON as
     * "_id".
     */
    private CustomerDataPassDTO.CustomerAddress customerAddress;

    public void initializeView(LayoutRipple lrSave, EditText etCustomerFirstName, EditText etCustomerLastName, EditText etCustomerEmail, EditText etCustomerAddressLine1, EditText etCustomerAddressLine2,
                               EditText etCustomerCity, EditText etCustomerState, EditText etCustomerCountry, EditText etCustomerZipcode, EditText etCustomerPhone, TextView tvToolbarTitle,
                               TextInputLayout textInputFirstName, TextInputLayout textInputLastName, TextInputLayout textInputEmail, TextInputLayout textInputPhone, TextInputLayout textInputAddressLine1,
                               TextInputLayout textInputAddressLine2, TextInputLayout textInputCity, TextInputLayout textInputState, TextInputLayout textInputCountry, TextInputLayout textInputZipCode,
                               TextView tvCustomerAdd, CardView cardViewCustomerAdd, Class CheckOutActivity) {
        mActivity = this;
        // Must run before the preference reads below.
        StoreSharedPreference.init(this);
        this.CheckOutActivity = CheckOutActivity;
        customerAddress = (CustomerDataPassDTO.CustomerAddress) getIntent().getSerializableExtra("customer_address_data");
        // Any "type" other than "EditAddress", including none, gives the add title.
        tvToolbarTitle.setText("EditAddress".equals(getIntent().getStringExtra("type")) ? R.string.title_activity_edit_address : R.string.title_activity_add_address);
        cardViewCustomerAdd.setCardBackgroundColor(StoreSharedPreference.getInt("pref_color_button_string", getResources().getColor(R.color.colorAccent)));
        tvCustomerAdd.setTextColor(StoreSharedPreference.getInt("pref_button_text_color", getResources().getColor(R.color.colorWhite)));
        if (customerAddress != null) {
            etCustomerFirstName.setText(customerAddress.getmCustomerFirstName());
            etCustomerLastName.setText(customerAddress.getmCustomerLastName());
            etCustomerEmail.setText(customerAddress.getmCustomerEmail());
            etCustomerAddressLine1.setText(customerAddress.getmCustomerAddressLine1());
            etCustomerAddressLine2.setText(customerAddress.getmCustomerAddressLine2());
            etCustomerCity.setText(customerAddress.getmCustomerCity());
            etCustomerState.setText(customerAddress.getmCustomerState());
            etCustomerCountry.setText(customerAddress.getmCustomerCountry());
            etCustomerZipcode.setText(customerAddress.getmCustomerZipcode());
            // An address passed in must carry a phone object, or this line throws outside any try
            // block.
            etCustomerPhone.setText(customerAddress.getmCustomerAddressPhone().getmCustomerAddressNumber());
        }
        lrSave.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                saveAddress();
            }
        });
    }

    private boolean validate() {
        boolean isValid = true;
        EditText[] fields = {etCustomerFirstName, etCustomerLastName, etCustomerEmail, etCustomerAddressLine1, etCustomerCity, etCustomerState, etCustomerCountry, etCustomerZipcode, etCustomerPhone};
        TextInputLayout[] layouts = {textInputFirstName, textInputLastName, textInputEmail, textInputAddressLine1, textInputCity, textInputState, textInputCountry, textInputZipCode, textInputPhone};
        for (int i = 0; i < fields.length; i++) {
            // &= evaluates every field, so each empty required field shows its error at once, not
            // just the first.
            isValid &= Utils.validateForRequriedData(fields[i], layouts[i]);
        }
        if (isValid) {
            // Runs only when all required fields are filled. The single & checks both email and
            // phone so both errors can show.
            isValid = Utils.validateEmailId(etCustomerEmail, textInputEmail) & Utils.validatePhone(etCustomerPhone, textInputPhone);
            // Accepts 5 or 6 digits only: "12345" and "123456" pass, while "1234" and "12345-6789"
            // fail.
            if (!etCustomerZipcode.getText().toString().trim().matches("\\d{5,6}")) {
                textInputZipCode.setErrorEnabled(true);
                textInputZipCode.setError(getString(R.string.error_message_enter_valid_data));
                isValid = false;
            }
        }
        return isValid;
    }

    private void saveAddress() {
        try {
            if (!validate()) {
                return;
            }
            JSONObject address = new JSONObject();
            if (customerAddress != null) {
                address.put("_id", customerAddress.getmCustomerAddressId());
            }
            address.put("firstName", etCustomerFirstName.getText().toString().trim());
            address.put("lastName", etCustomerLastName.getText().toString().trim());
            address.put("email", etCustomerEmail.getText().toString().trim());
            address.put("address1", etCustomerAddressLine1.getText().toString().trim());
            address.put("address2", etCustomerAddressLine2.getText().toString().trim());
            address.put("city", etCustomerCity.getText().toString().trim());
            address.put("state", etCustomerState.getText().toString().trim());
            address.put("country", etCustomerCountry.getText().toString().trim());
            address.put("zipcode", etCustomerZipcode.getText().toString().trim());
            // The phone is nested as {"number": ...}, matching how the prefill reads it.
            address.put("phone", new JSONObject().put("number", etCustomerPhone.getText().toString().trim()));
            // Every address saved here is stored as a billing address.
            address.put("type", "billing");
            if (getIntent().getBooleanExtra("call_api", false)) {
                JSONObject auth = new JSONObject();
                auth.put("userId", StoreSharedPreference.getString("id", ""));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("auth", auth);
                // Both auth.userId and _id are the stored user id.
                jsonObject.put("_id", StoreSharedPreference.getString("id", ""));
                jsonObject.put("address", address);
                Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                // ":update" is used only when the edited address has an id; otherwise the request
                // goes out as ":add".
                SocketAsyncInterfaceUtils.init(this, this, "address", customerAddress != null && customerAddress.getmCustomerAddressId() != null ? ":update" : ":add", false, false, "", jsonObject, null);
                new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
            } else {
                saveBillingAddress(address.toString());
                // The local path opens checkout and closes this screen without waiting on any
                // network reply.
                startActivity(new Intent(mActivity, CheckOutActivity));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveBillingAddress(String address) {
        // The record is keyed by the stored user id and store id, and the flag marks address data
        // as changed.
        new GuestUserDataBase(mActivity).addBillingAddress(StoreSharedPreference.getString("id", ""), StoreSharedPreference.getString("pref_store_id", ""), address);
        StoreSharedPreference.putBoolean("update_address_data", true);
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Utils.SetProgressDialog(mActivity, null, View.GONE);
                    if (status) {
                        // On success the server's reply is stored in place of the locally built
                        // JSON, and the screen closes.
                        saveBillingAddress(response);
                        finish();
                        Utils.setActivityBackAnimation(mActivity);
                    } else {
                        // On failure the form stays open and the reply's "message" is shown as a
                        // toast.
                        LogToastUtils.ShowToast(new JSONObject(response).optString("message"), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
