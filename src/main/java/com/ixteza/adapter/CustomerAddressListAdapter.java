/*
 * Lists a customer's saved addresses, each row showing the name, address type, address and phone
 * number plus edit, delete and select icons. The constructor fills inherited fields, including the
 * customer type and the add/edit address screen class. Each holder wires its edit area so that,
 * once the ripple animation completes, a popup menu appears, and choosing an item in it opens the
 * add/edit screen in edit mode for that row's address. Other row actions go through the click
 * listener handed to the holder.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.CustomerAddressAddEditActivity;
import com.ixteza.R;
import com.ixteza.library.adapter.CustomerAddressBaseListAdapter;
import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.views.LayoutRipple;

import java.util.List;

/**
 * this class represents CustomerAddressListAdapter adapter
 */
public class CustomerAddressListAdapter extends CustomerAddressBaseListAdapter{

    /**
     * this is parameterized constructor
     * @param mActivity object of current activity
     * @param customerAddressDataList list of customer address
     * @param clickListener customer click listener
     * @param customerType type of customer
     */
    public CustomerAddressListAdapter(Activity mActivity, List<CustomerDataPassDTO.CustomerAddress> customerAddressDataList, CustomerAddressBaseViewHolder.ClickListener clickListener, String customerType) {
        this.customerAddressDataList = customerAddressDataList;
        this.mActivity = mActivity;
        this.clickListener = clickListener;
        this.customerType = customerType;
        // The add/edit screen class is stored so the holder's edit menu knows which activity to
        // start.
        CustomerAddressAddEditClass = CustomerAddressAddEditActivity.class;
    }

    @Override
    public CustomerAddressBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
            // One layout serves every row; viewType is not consulted.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer_address_list, parent, false);
            return new CustomerAddressViewHolder(view,clickListener);
    }

    /**
     * this class represents CustomerAddressViewHolder view holder
     */
    public static class CustomerAddressViewHolder extends CustomerAddressBaseViewHolder{

        public CustomerAddressViewHolder(View view, CustomerAddressBaseViewHolder.ClickListener listener) {
            super(view,listener);
            this.listener = listener;
            tvCustomerName = view.findViewById(R.id.tv_add_edit_customer_address_name);
            tvCustomerAddressType = view.findViewById(R.id.tv_add_edit_customer_address_type);
            tvCustomerAddress = view.findViewById(R.id.tv_add_edit_customer_address);
            tvCustomerPhoneNo = view.findViewById(R.id.tv_add_edit_customer_phone_no);
            imgCustomerAddressEdit = view.findViewById(R.id.img_add_edit_customer_address_edit);
            imgCustomerAddressDelete = view.findViewById(R.id.img_add_edit_customer_address_delete);
            imgCustomerSelectAddress = view.findViewById(R.id.img_add_edit_customer_select_address);
            lrEditAddress = view.findViewById(R.id.lr_add_edit_customer_address_edit);
            // The popup is shown only after the ripple animation completes, not on the first
            // touch.
            lrEditAddress.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // The popup is anchored to the edit ripple layout, so it opens next to that
                    // row's edit control.
                    PopupMenu mPopupMenu = new PopupMenu(mActivity, lrEditAddress);
                    mPopupMenu.getMenuInflater().inflate(R.menu.menu_edit, mPopupMenu.getMenu());
                    mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Intent intent = new Intent(mActivity, CustomerAddressAddEditClass);
                            // The extras mark the request as an edit and ask the add/edit screen
                            // to call its API.
                            intent.putExtra("type", "EditAddress");
                            intent.putExtra("call_api",true);
                            // The position is read when the menu item is chosen rather than when
                            // the holder was built, so the address passed matches the row as it
                            // stands at that moment.
                            intent.putExtra("customer_address_data",customerAddressDataList.get(getAdapterPosition()));
                            mActivity.startActivity(intent);
                            return true;
                        }
                    });
                    mPopupMenu.show();
                }
            });
        }


    }
}
