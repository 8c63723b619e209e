/*
 * Base adapter for a customer's saved addresses, with at most one row marked by a visible
 * selection image. mActivity, the address list and the add/edit class are static, so every
 * instance shares them and they hold the last values assigned. Row taps and long presses go to the
 * ClickListener passed to each holder's constructor. Delete taps go to the holder's listener
 * field, together with the address id. singleSelection moves the mark and rebinds every row.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.views.LayoutRipple;

import java.util.List;

public abstract class CustomerAddressBaseListAdapter extends RecyclerView.Adapter<CustomerAddressBaseListAdapter.CustomerAddressBaseViewHolder> {

    public static Activity mActivity;
    public static List<CustomerDataPassDTO.CustomerAddress> customerAddressDataList;
    public static Class CustomerAddressAddEditClass;
    public CustomerAddressBaseViewHolder.ClickListener clickListener;
    public String customerType;
    /**
     * -1 means no selection. No bound position equals it, so every selection image is hidden.
     */
    public int selectedPosition = -1;

    public abstract CustomerAddressBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public CustomerAddressBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final CustomerAddressBaseViewHolder holder, int position) {
        final CustomerDataPassDTO.CustomerAddress address = customerAddressDataList.get(position);
        holder.tvCustomerName.setText(address.getmCustomerFirstName() + " " + address.getmCustomerLastName());
        // When the address has no type of its own, the adapter-wide customerType is shown.
        holder.tvCustomerAddressType.setText(address.getmCustomerAddressType() != null ? address.getmCustomerAddressType() : customerType);
        holder.tvCustomerAddress.setText(address.getmCustomerAddressString());
        // An address without a phone object shows empty text.
        holder.tvCustomerPhoneNo.setText(address.getmCustomerAddressPhone() != null ? address.getmCustomerAddressPhone().getmCustomerAddressNumber() : "");
        // INVISIBLE rather than GONE keeps the image's space, so selected and unselected rows keep
        // the same layout.
        holder.imgCustomerSelectAddress.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.imgCustomerAddressDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // holder.listener is not set by the constructor, so the subclass must assign it
                // for deletes to work. The position is read at tap time, so it follows items that
                // have moved since binding.
                holder.listener.onDeleteAddress(holder.getAdapterPosition(), address.getmCustomerAddressId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null check, so customerAddressDataList must be set before the list is shown.
        return customerAddressDataList.size();
    }

    /**
     * Rebinding every row clears the old mark. For example, selecting 2 after 0 hides row 0's
     * image and shows row 2's.
     */
    public void singleSelection(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public static class CustomerAddressBaseViewHolder extends RecyclerView.ViewHolder {

        public ClickListener listener;
        public TextView tvCustomerName, tvCustomerAddressType, tvCustomerAddress, tvCustomerPhoneNo;
        public ImageView imgCustomerAddressEdit, imgCustomerAddressDelete, imgCustomerSelectAddress;
        public LayoutRipple lrEditAddress;

        /**
         * The listener passed here handles only taps and long presses. It is separate from the
         * public listener field that deletes use.
         */
        public CustomerAddressBaseViewHolder(View itemView, final ClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClicked(getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listener's return value decides whether the long press is consumed.
                    // Returning true stops the normal tap from following.
                    return listener.onItemLongClicked(getAdapterPosition());
                }
            });
        }

        public interface ClickListener {
            void onItemClicked(int position);

            boolean onItemLongClicked(int position);

            void onDeleteAddress(int position, String addressId);
        }
    }
}
