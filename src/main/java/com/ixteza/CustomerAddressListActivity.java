/*
 * Shows the customer's saved addresses in a list. onCreate inflates the layout, binds inherited
 * views, tints two icons from stored theme colours, passes the views and target activities to
 * initializeView, then attaches a CustomerAddressListAdapter. The activity is also the adapter's
 * click listener, so item taps, long taps and delete requests come back to the three callbacks at
 * the end.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteza.adapter.CustomerAddressListAdapter;
import com.ixteza.library.CustomerAddressBaseListActivity;
import com.ixteza.library.adapter.CustomerAddressBaseListAdapter;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.LayoutRipple;

public class CustomerAddressListActivity extends CustomerAddressBaseListActivity implements CustomerAddressBaseListAdapter.CustomerAddressBaseViewHolder.ClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_customer_address_list);
            setIDs();
            // Colours come from stored preferences, falling back to colorAccent and
            // colorSmokeBlack when nothing is saved.
            int colorAccent = StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color
                    .colorAccent));
            int colorText = StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color
                    .colorSmokeBlack));
            ThemeUtils.setImageColor((ImageView) findViewById(R.id.img_checkout_billing_address), colorAccent);
            ThemeUtils.setImageColor((ImageView) findViewById(R.id.img_custom_back), colorText);
            initializeView(mAdapter, toolbar, lrBack, lrSave, lrCustomerAddressAdd, tvToolbarTitle, tvToolbarActionText,
                    recyclerView, progressBarMainLayout, llNoDataFound, llBlurLayout, CustomerAddressAddEditActivity.class,
                    CheckOutActivity.class, LoginActivity.class);
            // The adapter shares the inherited customerAddressList and customerType and gets this
            // activity as its listener; the layout manager is set before the adapter is attached.
            mAdapter = new CustomerAddressListAdapter(mActivity, customerAddressList, this, customerType);
            LayoutManagerUtils.setLinerLayoutManager(mActivity, recyclerView);
            recyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setIDs() {
        lrBack = findViewById(R.id.lr_toolbar_custom_back);
        lrSave = findViewById(R.id.lr_toolbar_custom_save);
        tvToolbarTitle = findViewById(R.id.tv_toolbar_custom_name);
        tvToolbarActionText = findViewById(R.id.tv_toolbar_action_text);
        lrCustomerAddressAdd = findViewById(R.id.lr_customer_address_add);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view_customer_address);
        progressBarMainLayout = findViewById(R.id.ll_progressbar_main);
        llNoDataFound = findViewById(R.id.ll_no_data_found_main);
        llBlurLayout = findViewById(R.id.ll_blur_layout);
    }

    @Override
    public void onItemClicked(int position) {
        mAdapter.singleSelection(position);
    }

    @Override
    public boolean onItemLongClicked(int position) {
        // Returns false for every position, so a long press gets no handling of its own here.
        return false;
    }

    @Override
    public void onDeleteAddress(int position, String addressId) {
        try {
            // The id and position are stored in inherited fields before the request starts, so
            // they are already set when callSocketAsyncUtils runs the address delete.
            this.addressId = addressId;
            this.position = position;
            callSocketAsyncUtils("address", ":delete");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
