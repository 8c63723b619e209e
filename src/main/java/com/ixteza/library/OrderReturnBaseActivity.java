/*
 * Collects a return or exchange request for one ordered item and sends it to the store. After
 * setContentView and initializeView, bindViews styles the confirm button, fills the reason
 * spinner, wires the address picker and the confirm button, and then requests the customer's saved
 * addresses. The address response fills addressList, which the picker dialog lists; choosing an
 * entry sets pickAddress and shows the picked-address block. Confirm checks the reason, the
 * address and the note, in that order, and sends the request only when all three pass; a
 * successful answer closes the screen.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Return or exchange (intent extra "return_type") of one order item (extras "order_id", "item_id"): a reason, a
 * pick-up address chosen among the customer's addresses, and a note.
 */
public abstract class OrderReturnBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    public Spinner spinnerReturnOrderReason;
    public LayoutRipple lrConfirm, lrSelectPickAddress;
    public TextInputEditText etNote;
    public TextInputLayout textInputNote;
    public LinearLayout llPickedAddress;
    public TextView tvPickAddress, tvUserName, tvConfirm;
    private Activity mActivity;
    /**
     * Empty until the customer request succeeds, so tapping the picker before then opens a dialog
     * with no entries.
     */
    public List<CustomerDataPassDTO.CustomerAddress> addressList = new ArrayList<>();
    /**
     * Null until an address is picked in the dialog; confirm will not send while it is null.
     */
    private CustomerDataPassDTO.CustomerAddress pickAddress;

    @Override
    public void setContentView(int layoutResID) {
        // mActivity and the preferences are set up, and the saved theme is applied, before
        // super.setContentView inflates the layout.
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    public void initializeView(Spinner spinnerReturnOrderReason, LayoutRipple lrConfirm, LayoutRipple lrSelectPickAddress, TextInputEditText etNote, TextInputLayout textInputNote,
                               LinearLayout llPickedAddress, TextView tvPickAddress, TextView tvUserName, TextView tvConfirm) {
        this.spinnerReturnOrderReason = spinnerReturnOrderReason;
        this.lrConfirm = lrConfirm;
        this.lrSelectPickAddress = lrSelectPickAddress;
        this.etNote = etNote;
        this.textInputNote = textInputNote;
        this.llPickedAddress = llPickedAddress;
        this.tvPickAddress = tvPickAddress;
        this.tvUserName = tvUserName;
        this.tvConfirm = tvConfirm;
        // bindViews reads every view stored above, so it must run last.
        bindViews();
    }

    private void bindViews() {
        try {
            // Any return_type other than exactly "exchange", including a missing extra, is handled
            // as a return. The flag is final so that the toolbar, the button text and the confirm
            // listener all use it.
            final boolean isExchange = "exchange".equals(getIntent().getStringExtra("return_type"));
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(isExchange ? R.string.label_exchange_order_confirm : R.string.label_return_order_confirm), false);
            tvConfirm.setText(isExchange ? R.string.label_exchange_order_confirm : R.string.label_return_order_confirm);
            // Button colours come from the stored accent and text colours, with colorAccent and
            // colorWhite as fallbacks.
            lrConfirm.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvConfirm.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
            spinnerReturnOrderReason.setAdapter(ArrayAdapter.createFromResource(mActivity, R.array.array_return_order_reason, android.R.layout.simple_spinner_dropdown_item));
            // The picked-address block stays hidden until an address is chosen.
            llPickedAddress.setVisibility(View.GONE);
            lrSelectPickAddress.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    CharSequence[] addresses = new CharSequence[addressList.size()];
                    for (int i = 0; i < addresses.length; i++) {
                        // Each entry is the first and last name, a line break, then the address
                        // text. Entries follow addressList order, so the tapped index maps
                        // straight back to the list.
                        addresses[i] = addressList.get(i).getmCustomerFirstName() + " " + addressList.get(i).getmCustomerLastName() + "\n" + addressList.get(i).getmCustomerAddressString();
                    }
                    new AlertDialog.Builder(mActivity).setTitle(R.string.label_return_order_pick_address).setItems(addresses, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pickAddress = addressList.get(which);
                            tvUserName.setText(pickAddress.getmCustomerFirstName() + " " + pickAddress.getmCustomerLastName());
                            tvPickAddress.setText(pickAddress.getmCustomerAddressString());
                            llPickedAddress.setVisibility(View.VISIBLE);
                        }
                    }).show();
                }
            });
            lrConfirm.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // The note error is cleared first so that an error from an earlier tap does
                    // not remain once the note is filled.
                    textInputNote.setError(null);
                    // Position 0 of array_return_order_reason counts as no reason chosen, so a
                    // real reason must sit at index 1 or later.
                    if (spinnerReturnOrderReason.getSelectedItemPosition() == 0) {
                        LogToastUtils.ShowToast(getString(R.string.error_return_order_reason), Toast.LENGTH_SHORT);
                    } else if (pickAddress == null) {
                        LogToastUtils.ShowToast(getString(R.string.error_return_order_pick_address), Toast.LENGTH_SHORT);
                    } else if (etNote.getText().toString().trim().isEmpty()) {
                        textInputNote.setError(getString(R.string.error_return_order_note));
                    } else {
                        // The empty eventKey sends the request down the full-payload branch of
                        // callSocketAsyncUtils.
                        callSocketAsyncUtils("order:item:return", "", isExchange ? "exchange" : "return");
                    }
                }
            });
            // The ":get" key picks the branch that sends only the customer id as _id.
            // onSuccessListener recognises the answer only under the event name "customer:get".
            callSocketAsyncUtils("customer", ":get", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callSocketAsyncUtils(String eventName, String eventKey, String returnType) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObject.put("auth", auth);
            // Only two payload shapes exist. ":get" sends the customer id; any other key sends the
            // whole request, built from the intent extras and the current form.
            if (eventKey.equals(":get")) {
                jsonObject.put("_id", StoreSharedPreference.getString("id", ""));
            } else {
                jsonObject.put("orderId", getIntent().getStringExtra("order_id"));
                jsonObject.put("itemId", getIntent().getStringExtra("item_id"));
                jsonObject.put("type", returnType);
                // The reason sent is the spinner's displayed text, not its index.
                jsonObject.put("reason", spinnerReturnOrderReason.getSelectedItem().toString());
                // Gson turns pickAddress into JSON text, which is parsed again so that it nests as
                // an object rather than as a quoted string.
                jsonObject.put("pickupAddress", new JSONObject(new Gson().toJson(pickAddress)));
                jsonObject.put("note", etNote.getText().toString().trim());
            }
            SocketAsyncInterfaceUtils.init(mActivity, this, eventName, eventKey, false, false, "", jsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean isStatus, final String responseResult, final String eventName, final String eventKey, boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isStatus) {
                        // A failure of either event only toasts the response's message field; the
                        // form stays filled and can be sent again.
                        LogToastUtils.ShowToast(new JSONObject(responseResult).optString("message"), Toast.LENGTH_SHORT);
                    } else if (eventName.equals("customer:get")) {
                        // The whole addressList is replaced; an address that was already picked
                        // stays in pickAddress.
                        addressList = new Gson().fromJson(responseResult, CustomerDataPassDTO.class).getmCustomerAddress();
                    } else if (eventName.equals("order:item:return")) {
                        // A successful return or exchange closes this screen.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
