/*
 * Shows the customer's saved addresses and, when opened for selection, lets one be saved as the
 * billing address. initializeView first checks the stored login flag and hands off to the login
 * screen if it is false; otherwise it wires the back, add and save actions. Each onResume asks for
 * the list again through callSocketAsyncUtils, and onSuccessListener refills customerAddressList
 * and resets the adapter's selection. That list and mAdapter.selectedPosition are the state the
 * save action reads.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixteza.library.adapter.CustomerAddressBaseListAdapter;
import com.ixteza.library.database.GuestUserDataBase;
import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CustomerAddressBaseListActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {

    public Activity mActivity = this;
    public CustomerAddressBaseListAdapter mAdapter;
    public Toolbar toolbar;
    public LayoutRipple lrBack, lrSave, lrCustomerAddressAdd;
    public TextView tvToolbarTitle, tvToolbarActionText;
    public RecyclerView recyclerView;
    public View progressBarMainLayout, llNoDataFound, llBlurLayout;
    /**
     * Cleared and refilled in place on each successful load, and indexed by the adapter's selected
     * position when saving.
     */
    public List<CustomerDataPassDTO.CustomerAddress> customerAddressList = new ArrayList<>();
    /**
     * addressId is only sent with a ":delete" request, so it must be set before one is made.
     */
    public String customerType, addressId;
    public int position;

    public void initializeView(CustomerAddressBaseListAdapter adapter, Toolbar toolbar, LayoutRipple lrBack, LayoutRipple lrSave, LayoutRipple lrCustomerAddressAdd, TextView tvToolbarTitle, TextView tvToolbarActionText,
                               RecyclerView recyclerView, View progressBarMainLayout, View llNoDataFound, View llBlurLayout, final Class CustomerAddressAddEditActivity, Class CheckOutActivity, Class LoginActivity) {
        // Preferences must be initialised before the login flag is read.
        StoreSharedPreference.init(this);
        if (!StoreSharedPreference.getBoolean("LoginStatus", false)) {
            startActivity(new Intent(this, LoginActivity));
            finish();
            // Returning stops setup, so no listeners are attached to a screen that is already
            // finishing.
            return;
        }
        customerType = getIntent().getStringExtra("customer_address_type");
        tvToolbarTitle.setText(R.string.title_activity_addresses);
        tvToolbarActionText.setText(R.string.label_save);
        // The save action appears only when the caller asked for address selection; in plain list
        // mode it stays hidden.
        lrSave.setVisibility("customer_address_selection".equals(getIntent().getStringExtra("customer_address_action_type")) ? View.VISIBLE : View.GONE);
        lrBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                finish();
                Utils.setActivityBackAnimation(mActivity);
            }
        });
        lrCustomerAddressAdd.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                // Opens the add/edit screen in add mode with no existing address; the list is
                // reloaded by onResume on return.
                LayoutViewUtils.redirectAddEditAddressActivity(mActivity, "AddAddress", null, true, CustomerAddressAddEditActivity);
            }
        });
        lrSave.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                // A negative position, such as the -1 set after each reload, means nothing is
                // picked, so the tap does nothing.
                if (mAdapter.selectedPosition >= 0) {
                    // Stores the chosen address as JSON in the local guest database under the user
                    // id and store id, then sets the update_address_data preference to true before
                    // closing.
                    new GuestUserDataBase(mActivity).addBillingAddress(StoreSharedPreference.getString("id", ""), StoreSharedPreference.getString("pref_store_id", ""),
                            new Gson().toJson(customerAddressList.get(mAdapter.selectedPosition)));
                    StoreSharedPreference.putBoolean("update_address_data", true);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from the add/edit
        // screen.
        callSocketAsyncUtils("customer", ":get");
    }

    /**
     * Builds {auth:{userId}, _id} from the stored user id and sends it as the given event; for
     * example ("customer", ":get") fetches the address list.
     */
    public void callSocketAsyncUtils(String eventName, String eventKey) {
        try {
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("auth", auth);
            jsonObject.put("_id", StoreSharedPreference.getString("id", ""));
            if (eventKey.equals(":delete")) {
                jsonObject.put("addressId", addressId);
            }
            // The spinner is shown before sending and hidden in onSuccessListener for either
            // outcome.
            progressBarMainLayout.setVisibility(View.VISIBLE);
            SocketAsyncInterfaceUtils.init(this, this, eventName, eventKey, false, false, "", jsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        // Posts to the UI thread because views are changed here, whatever thread delivers the
        // reply.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressBarMainLayout.setVisibility(View.GONE);
                    if (status) {
                        // The reply is parsed into the address list; a parse exception is caught
                        // below, leaving the old list on screen.
                        List<CustomerDataPassDTO.CustomerAddress> addresses = new Gson().fromJson(response, CustomerDataPassDTO.class).getmCustomerAddress();
                        customerAddressList.clear();
                        customerAddressList.addAll(addresses);
                        // Clears the selection because an old index could point at a different
                        // address in the new list.
                        mAdapter.selectedPosition = -1;
                        mAdapter.notifyDataSetChanged();
                        // The empty-state view shows only when the reply holds no addresses.
                        llNoDataFound.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        // On failure the reply's "message" is shown; when it is absent, optString
                        // gives an empty string.
                        LogToastUtils.ShowToast(new JSONObject(response).optString("message"), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
