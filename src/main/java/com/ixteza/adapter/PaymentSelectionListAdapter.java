/*
 * Connects payment options to the app's own row layout on top of PaymentSelectionBaseListAdapter.
 * The constructor fills the base class's activity, list and listener fields, and
 * CustomOnCreateViewHolder inflates item_payment_option. The nested holder points the base
 * holder's option text and selection image at this layout's view ids.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.R;
import com.ixteza.library.adapter.PaymentSelectionBaseListAdapter;
import com.ixteza.library.dto.PaymentOptionDTO;

import java.util.List;

public class PaymentSelectionListAdapter extends PaymentSelectionBaseListAdapter {

    public PaymentSelectionListAdapter(Activity mActivity, List<PaymentOptionDTO> paymentOptionList, PaymentSelectionBaseViewHolder.ClickListener clickListener) {
        this.mActivity = mActivity;
        this.paymentOptionList = paymentOptionList;
        this.clickListener = clickListener;
    }

    @Override
    public PaymentSelectionBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_option, parent, false);
        // Every holder gets the one listener given to the constructor, so all rows report to the
        // same place.
        return new PaymentSelectionViewHolder(itemView, clickListener);
    }

    public static class PaymentSelectionViewHolder extends PaymentSelectionBaseViewHolder {

        public PaymentSelectionViewHolder(View itemView, ClickListener listener) {
            super(itemView, listener);
            // These ids must exist in item_payment_option, or findViewById leaves the base fields
            // null.
            tvPaymentOption = itemView.findViewById(R.id.tv_payment_option);
            imgPaymentOptionSelection = itemView.findViewById(R.id.img_payment_option_selection);
        }
    }
}
