/*
 * Shows discount offers, one row per DiscountDTO with its name and description. Rows come from one
 * layout, the holder caches the two text views, and binding copies the two strings of the entry at
 * the position. The row count is the list size.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.R;
import com.ixteza.library.dto.DiscountDTO;
import com.ixteza.library.views.TextView;

import java.util.List;

public class OfferListAdapter extends RecyclerView.Adapter<OfferListAdapter.OfferViewHolder> {

    public Activity mActivity;
    /**
     * Public and kept by reference, so a caller may edit or replace the list, but the RecyclerView
     * redraws only after a notify call.
     */
    public List<DiscountDTO> discountList;

    public OfferListAdapter(Activity mActivity, List<DiscountDTO> discountList) {
        this.mActivity = mActivity;
        this.discountList = discountList;
    }

    @NonNull
    @Override
    public OfferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OfferViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OfferViewHolder holder, int position) {
        DiscountDTO discount = discountList.get(position);
        holder.tvOfferName.setText(discount.getmDiscountName());
        holder.tvOfferDescription.setText(discount.getmDiscountDescription());
    }

    @Override
    public int getItemCount() {
        return discountList.size();
    }

    static class OfferViewHolder extends RecyclerView.ViewHolder {
        TextView tvOfferName, tvOfferDescription;

        OfferViewHolder(View itemView) {
            super(itemView);
            // Lookups run once per holder, so rebinding a recycled row does not search the view
            // tree again.
            tvOfferName = (TextView) itemView.findViewById(R.id.tv_offer_name);
            tvOfferDescription = (TextView) itemView.findViewById(R.id.tv_offer_description);
        }
    }
}
