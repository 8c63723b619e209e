/*
 * Each bind formats the order's grand total with the stored currency symbol and rate, and fills
 * the title and total lines from string resources. It then hands the order's products to the
 * subclass through onOrderItemAdapterSet, so it can fill the nested item list. Any exception is
 * printed, and the row stays partly bound.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.library.R;
import com.ixteza.library.dto.OrderDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.TextView;

import java.util.List;

/**
 * One row per order; the subclass builds the row and puts the order's items (with their shipments) in the row's
 * list, where they can be cancelled, returned or exchanged.
 */
public abstract class MyOrderBaseListAdapter extends RecyclerView.Adapter<MyOrderBaseListAdapter.MyOrderBaseViewHolder> {
    public Activity mActivity;
    /**
     * This class never reads this field. Subclasses may use it.
     */
    public int adapterType;
    public List<OrderDTO> ordersList;

    public abstract MyOrderBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Called at the end of each bind. The subclass typically fills recyclerViewOrderItems with the
     * given products.
     */
    public abstract void onOrderItemAdapterSet(MyOrderBaseViewHolder holder, OrderDTO orderDTO, List<ProductDTO> productList);

    @Override
    public MyOrderBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MyOrderBaseViewHolder holder, int position) {
        try {
            OrderDTO orderDTO = ordersList.get(position);
            // The total is the symbol (default R.string.Rs), a space, and PriceFormat of the grand
            // total times the stored rate (default "1.0"). For example, a total of 200 at rate 0.5
            // gives PriceFormat(100f). A non-numeric rate throws NumberFormatException here,
            // leaving title and total unset.
            String total = StoreSharedPreference.getString("pref_currency_symbol", mActivity.getString(R.string.Rs)) + " " + Utils.PriceFormat(orderDTO.getmGrandTotal() * Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0")));
            // The title format receives the order id, then the date. The total format receives the
            // formatted total, then the payment status.
            holder.tvOrderTitle.setText(mActivity.getString(R.string.label_my_order_title, orderDTO.getmOrderId(), orderDTO.getmOrderDate()));
            holder.tvOrderTotal.setText(mActivity.getString(R.string.label_my_order_total, total, orderDTO.getmPaymentStatus()));
            onOrderItemAdapterSet(holder, orderDTO, orderDTO.getmProductList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // There is no null check, so ordersList must be set before the list is shown.
        return ordersList.size();
    }

    public static class MyOrderBaseViewHolder extends RecyclerView.ViewHolder {
        public TextView tvOrderTitle, tvOrderTotal;
        public RecyclerView recyclerViewOrderItems;

        public MyOrderBaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
