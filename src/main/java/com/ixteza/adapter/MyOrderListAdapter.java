/*
 * Order list adapter built on the shared order list base. It inflates each order row and builds a
 * nested item list for each order, whose cancel and return taps act on that order's items. Cancel
 * is forwarded to the hosting activity, and return opens the return screen with the order, the
 * item and the return type.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.OrderReturnActivity;
import com.ixteza.R;
import com.ixteza.library.MyOrdersBaseActivity;
import com.ixteza.library.adapter.MyOrderBaseListAdapter;
import com.ixteza.library.adapter.OrderItemTrackerBaseListAdapter;
import com.ixteza.library.dto.OrderDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.Utils;

import java.util.List;

public class MyOrderListAdapter extends MyOrderBaseListAdapter {

    /**
     * Fills the fields inherited from the base adapter, which the base and the nested lists read.
     */
    public MyOrderListAdapter(Activity mActivity, int adapterType, List<OrderDTO> ordersList) {
        this.mActivity = mActivity;
        this.adapterType = adapterType;
        this.ordersList = ordersList;
    }

    @Override
    public MyOrderBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_order, parent, false);
        MyOrderBaseViewHolder holder = new MyOrderBaseViewHolder(itemView);
        holder.tvOrderTitle = itemView.findViewById(R.id.tv_my_order_title);
        holder.tvOrderTotal = itemView.findViewById(R.id.tv_my_order_total);
        holder.recyclerViewOrderItems = itemView.findViewById(R.id.recycler_view_my_order_items);
        return holder;
    }

    @Override
    public void onOrderItemAdapterSet(MyOrderBaseViewHolder holder, final OrderDTO orderDTO, final List<ProductDTO> productList) {
        // The nested adapter gets this row's products, the order's shipments and the same adapter
        // type.
        OrderItemTrackerListAdapter adapter = new OrderItemTrackerListAdapter(mActivity, productList, orderDTO.getmListOrderShipment(), adapterType, new OrderItemTrackerBaseListAdapter.OrderItemBaseViewHolder.ClickListener() {
            // The host activity must be a MyOrdersBaseActivity or the cast throws; position
            // indexes productList, so the nested list must show the items in that order.
            @Override
            public void onItemCancelClicked(int position) {
                ((MyOrdersBaseActivity) mActivity).cancelOrderItem(orderDTO.getmOrderId(), productList.get(position).get_id());
            }

            @Override
            public void onItemReturnClicked(int position, String returnType) {
                Intent intent = new Intent(mActivity, OrderReturnActivity.class);
                intent.putExtra("order_id", orderDTO.getmOrderId());
                intent.putExtra("item_id", productList.get(position).get_id());
                intent.putExtra("return_type", returnType);
                mActivity.startActivity(intent);
                Utils.setActivityTransitionAnimation(mActivity);
            }
        });
        // A new layout manager is set on each bind, before the nested adapter.
        LayoutManagerUtils.setLinerLayoutManager(mActivity, holder.recyclerViewOrderItems);
        holder.recyclerViewOrderItems.setAdapter(adapter);
    }
}
