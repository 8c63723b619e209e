/*
 * Binds a list of payment options to rows that each show the option name and a tinted selection
 * icon. Subclasses build the holders through CustomOnCreateViewHolder and must assign the name and
 * icon views themselves. mActivity must be set before binding, because binding reads colours and
 * runs animations through it. Each bind copies the row's selection state, taken from isSelected,
 * back into its PaymentOptionDTO. Row taps reach the holder's ClickListener as adapter positions.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteza.library.R;
import com.ixteza.library.dto.PaymentOptionDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class PaymentSelectionBaseListAdapter extends SelectableAdapter<PaymentSelectionBaseListAdapter.PaymentSelectionBaseViewHolder> implements Constants {

    /**
     * Must be assigned before the first bind; while it is null, bind throws and the exception is
     * only printed, so rows stay empty.
     */
    public Activity mActivity;
    public PaymentSelectionBaseViewHolder.ClickListener clickListener;

    /**
     * getItemCount reads this list directly, so the list must not shrink between a bind request
     * and the bind itself.
     */
    public List<PaymentOptionDTO> paymentOptionList = new ArrayList<>();

    public PaymentSelectionBaseListAdapter() {
    }

    /**
     * The base holder constructor does not look up any views, so the implementation must set
     * tvPaymentOption and imgPaymentOptionSelection.
     */
    public abstract PaymentSelectionBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public PaymentSelectionBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(PaymentSelectionBaseViewHolder holder, int position) {
        try {
            ThemeUtils.init(mActivity);

            PaymentOptionDTO paymentOptionData = paymentOptionList.get(position);
            holder.tvPaymentOption.setText(""+paymentOptionData.getPaymentOptionName());



            holder.imgPaymentOptionSelection.setVisibility(View.VISIBLE);

            int colorButtonString;

            // Falls back to colorAccent when no button colour is stored; a stored value of -1 is
            // then swapped for gray shade 4.
            colorButtonString = StoreSharedPreference.getInt("pref_color_button_string",mActivity.getResources().getColor(R.color.colorAccent));


            int grayColor = mActivity.getResources().getColor(R.color.colorGrayShade4);

            if(colorButtonString == -1){
                colorButtonString = grayColor;
            }

            ThemeUtils.setImageColor(holder.imgPaymentOptionSelection,colorButtonString);

            /**
             * Reflects the selection state on the indicator icon and on the payment option.
             */

            if (isSelected(position)) {

                // Both branches also write the flag into the DTO, so the selected flags in
                // paymentOptionList change only for positions that have been bound since the
                // selection changed.
                Utils.SelectionAnimation(mActivity, holder.imgPaymentOptionSelection, null);

                paymentOptionData.setPaymentOptionSelected(true);

            } else {


                Utils.DeselectionAnimation(mActivity, holder.imgPaymentOptionSelection, null);

                paymentOptionData.setPaymentOptionSelected(false);


            }

        }
         catch (Exception e){
            // Any failure leaves the row partly bound, because the steps after the failing one are
            // skipped.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return paymentOptionList.size();
    }

    public static abstract class PaymentSelectionBaseViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {


        public   TextView tvPaymentOption;
        public   ImageView imgPaymentOptionSelection;
        public ClickListener listener;

        public PaymentSelectionBaseViewHolder(View itemView, ClickListener listener) {
            super(itemView);

            this.listener = listener;
            // The whole row is the click target, so taps on the name or the icon report the same
            // position.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the row was removed
                // before layout, and that value is passed on unchanged.
                listener.onItemClicked(getAdapterPosition());


            }


        }

        public interface ClickListener {
            public void onItemClicked(int position);

        }

    }
}
