/*
 * Builds the rows of an order tracking list. The constructor stores the ordered products, their
 * shipment records, an adapter type and a click listener in base-class fields, and writes the
 * activity into a static field of the base class. CustomOnCreateViewHolder inflates
 * item_order_product_tracker and creates an OrderItemViewHolder. That holder looks up the product,
 * cancel, return/exchange and four-stage shipment views, then tints and rotates the shipment
 * images. Because the holder reads the static activity, an adapter must have been constructed
 * before any holder is built.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.R;
import com.ixteza.library.adapter.OrderItemTrackerBaseListAdapter;
import com.ixteza.library.dto.OrderDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.List;

public class OrderItemTrackerListAdapter extends OrderItemTrackerBaseListAdapter {

    public OrderItemTrackerListAdapter(Activity mActivity, List<ProductDTO> productDataList, List<OrderDTO.OrderShipmentDTO> orderShipmentDTOList, int adapterType, OrderItemBaseViewHolder.ClickListener clickListener) {
        this.productDataList = productDataList;
        // mActivity is static, so assigning it through the class name replaces the activity seen
        // by every tracker adapter and holder, not just this instance. The most recently
        // constructed adapter's activity is the one in effect.
        OrderItemTrackerListAdapter.mActivity = mActivity;
        this.adapterType = adapterType;
        this.orderShipmentDTOList = orderShipmentDTOList;
        this.clickListener = clickListener;
    }

    @Override
    public OrderItemBaseViewHolder CustomOnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //Inflate layout
        View itemView = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_order_product_tracker, viewGroup, false);
        // The click listener stored by the constructor is passed into each new holder, so all rows
        // share it.
        return new OrderItemViewHolder(itemView, clickListener);

    }

    public static class OrderItemViewHolder extends OrderItemBaseViewHolder {

        /**
         * OrderItemTrackerBaseListAdapter.mActivity must already be non-null when this runs,
         * because ContextCompat.getColor below resolves colorGreen through it.
         */
        public OrderItemViewHolder(View itemView, ClickListener clickListener) {
            super(itemView, clickListener);

            tvName = (TextView) itemView.findViewById(R.id.tv_order_tracker_name);

            tvVariant = (TextView) itemView.findViewById(R.id.tv_order_tracker_variant);

            tvProductSellPrice = (TextView) itemView.findViewById(R.id.tv_order_tracker_sale_price);

            tvProductListPrice = (TextView) itemView.findViewById(R.id.tv_order_tracker_list_price);

            tvProductDiscount = (TextView) itemView.findViewById(R.id.tv_order_tracker_discount);

            tvProductDelete = (TextView) itemView.findViewById(R.id.tv_order_tracker_cancel);

            tvProductQty = (TextView) itemView.findViewById(R.id.tv_order_tracker_qty);

            imgProductMain = (ImageView) itemView.findViewById(R.id.img_order_tracker);

            imgProductDelete = (ImageView) itemView.findViewById(R.id.img_order_tracker_cancel);

            llProductMain = (LinearLayout) itemView.findViewById(R.id.ll_order_main);

            llProductLayout = (LinearLayout) itemView.findViewById(R.id.ll_order_layout);

            lrItemCancel = (LayoutRipple) itemView.findViewById(R.id.lr_order_tracker_cancel);

            viewCancelOrder = itemView.findViewById(R.id.view_tracker_order_cancel);

            llProductReturnExchange = (LinearLayout) itemView.findViewById(R.id.ll_order_tracker_return_exchange);

            lrProductReturn = (LayoutRipple) itemView.findViewById(R.id.lr_order_tracker_return);

            lrProductExchange = (LayoutRipple) itemView.findViewById(R.id.lr_order_tracker_exchange);

            viewReturnExchange = itemView.findViewById(R.id.view_order_tracker_return_exchang);

            // The shipment section has four stages: confirm, processing, shipping and delivery.
            // Each stage has a text row, a text image and a status image, found by the matching
            // ids below.
            llShipmentLayout = (LinearLayout) itemView.findViewById(R.id.ll_shipment_layout);

            llShipmentConfirmText = (LinearLayout) itemView.findViewById(R.id.ll_shipment_confirm_text);

            llShipmentProcessingText = (LinearLayout) itemView.findViewById(R.id.ll_shipment_processing_text);

            llShipmentShippingText = (LinearLayout) itemView.findViewById(R.id.ll_shipment_shipping_text);

            llShipmentDeliveryText = (LinearLayout) itemView.findViewById(R.id.ll_shipment_delivery_text);

            llShipmentDetails = (LinearLayout) itemView.findViewById(R.id.ll_shipment_details);

            imgShipmentConfirmText = (ImageView) itemView.findViewById(R.id.img_shipment_confirm_text);

            imgShipmentProcessingText = (ImageView) itemView.findViewById(R.id.img_shipment_processing_text);

            imgShipmentShippingText = (ImageView) itemView.findViewById(R.id.img_shipment_shipping_text);

            imgShipmentDeliveryText = (ImageView) itemView.findViewById(R.id.img_shipment_delivery_text);

            imgShipmentConfirmStatus = (ImageView) itemView.findViewById(R.id.img_shipment_confirm_status);

            imgShipmentProcessingStatus = (ImageView) itemView.findViewById(R.id.img_shipment_processing_status);

            imgShipmentShippingStatus = (ImageView) itemView.findViewById(R.id.img_shipment_shipping_status);

            imgShipmentDeliveryStatus = (ImageView) itemView.findViewById(R.id.img_shipment_delivery_status);

            // Resolves the green color once and applies it to all four status images. Those images
            // are fetched again by id, which returns the same views already stored in the
            // imgShipment...Status fields above.
            int imageColor = ContextCompat.getColor(OrderItemTrackerBaseListAdapter.mActivity, R.color.colorGreen);
            ThemeUtils.setImageColor((ImageView) itemView.findViewById(R.id.img_shipment_confirm_status), imageColor);
            ThemeUtils.setImageColor((ImageView) itemView.findViewById(R.id.img_shipment_processing_status), imageColor);
            ThemeUtils.setImageColor((ImageView) itemView.findViewById(R.id.img_shipment_shipping_status), imageColor);
            ThemeUtils.setImageColor((ImageView) itemView.findViewById(R.id.img_shipment_delivery_status), imageColor);

            // Each stage's text image is turned 180 degrees once, at holder creation. If the
            // layout lacks one of these ids, findViewById returns null and the rotation call
            // throws.
            imgShipmentConfirmText.setRotation(180);

            imgShipmentProcessingText.setRotation(180);

            imgShipmentShippingText.setRotation(180);

            imgShipmentDeliveryText.setRotation(180);


        }
    }
}
