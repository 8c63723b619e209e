/*
 * Each bind shows one ordered product's name, variant, quantity-scaled prices and quantity. It
 * then finds the product's shipment by matching the shipment item id to the product id and turns
 * the shipment status into a step index from -1 to 3. That index drives the progress images, the
 * current step label, the cancel-or-status text and the return/exchange buttons. Taps go to the
 * holder's clickListener with the bind position. mActivity is static and shared by every instance,
 * and exceptions are printed, leaving the row partly bound.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.library.R;
import com.ixteza.library.dto.OrderDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * An order's items with their shipment state: the four steps (confirmed, processing, shipped, delivered) up to the
 * current one, cancel while not shipped, return and exchange once delivered, otherwise the state as text.
 */
public abstract class OrderItemTrackerBaseListAdapter extends RecyclerView.Adapter<OrderItemTrackerBaseListAdapter.OrderItemBaseViewHolder> {
    /**
     * Static, so every instance shares the last activity assigned.
     */
    public static Activity mActivity;
    public List<ProductDTO> productDataList;
    public List<OrderDTO.OrderShipmentDTO> orderShipmentDTOList;
    /**
     * This class never reads this field. Subclasses may use it.
     */
    public int adapterType;
    public OrderItemBaseViewHolder.ClickListener clickListener;

    /**
     * The subclass must assign every view that onBindViewHolder touches. The holder constructor
     * stores only the listener.
     */
    public abstract OrderItemBaseViewHolder CustomOnCreateViewHolder(ViewGroup viewGroup, int viewType);

    @Override
    public OrderItemBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final OrderItemBaseViewHolder holder, final int position) {
        try {
            ProductDTO productData = productDataList.get(position);
            int quantity = productData.getmProductCartQTY();
            holder.tvName.setText(productData.getmProductName());
            holder.tvVariant.setText(productData.getmProductVariant());
            // The variant line is hidden when the variant is null or empty.
            holder.tvVariant.setVisibility(productData.getmProductVariant() == null || productData.getmProductVariant().isEmpty() ? View.GONE : View.VISIBLE);
            // Both prices are scaled by quantity. For example, sale 150, list 200 and quantity 2
            // pass 300 and 400 to setPriceDetails.
            LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice() * quantity, productData.getmProductListPrice() * quantity, holder.tvProductSellPrice, holder.tvProductListPrice, holder.tvProductDiscount);
            holder.tvProductQty.setText(mActivity.getString(R.string.label_qty) + " " + quantity);

            String status = "";
            // The loop does not break, so the last matching shipment's status wins. With no match,
            // status stays "". A null shipment item id throws, and the exception is caught below.
            for (OrderDTO.OrderShipmentDTO shipment : orderShipmentDTOList) {
                if (shipment.getmItemId().equals(productData.get_id())) {
                    status = shipment.getmStatus();
                }
            }
            // The four known statuses map to 0 through 3. Any other value, "" included, gives -1.
            int step = Arrays.asList("confirmed", "processing", "shipped", "delivered").indexOf(status);
            ImageView[] stepImages = {holder.imgShipmentConfirmStatus, holder.imgShipmentProcessingStatus, holder.imgShipmentShippingStatus, holder.imgShipmentDeliveryStatus};
            LinearLayout[] stepTexts = {holder.llShipmentConfirmText, holder.llShipmentProcessingText, holder.llShipmentShippingText, holder.llShipmentDeliveryText};
            // Images appear for every step up to the current one, and only the current step's
            // label appears. For example, step 2 shows images 0 to 2 and label 2, while step -1
            // hides all of them.
            for (int i = 0; i < 4; i++) {
                stepImages[i].setVisibility(i <= step ? View.VISIBLE : View.INVISIBLE);
                stepTexts[i].setVisibility(i == step ? View.VISIBLE : View.INVISIBLE);
            }
            // With an unknown status, both shipment sections are removed from the layout.
            holder.llShipmentLayout.setVisibility(step < 0 ? View.GONE : View.VISIBLE);
            holder.llShipmentDetails.setVisibility(step < 0 ? View.GONE : View.VISIBLE);

            // Only confirmed and processing items can be cancelled.
            final boolean isCancellable = step == 0 || step == 1;
            // For other statuses, the first letter is capitalised and hyphens become spaces, so
            // "return-requested" becomes "Return requested". An empty status throws at substring,
            // which skips the rest of the bind.
            holder.tvProductDelete.setText(isCancellable ? mActivity.getString(R.string.label_order_cancel) : status.substring(0, 1).toUpperCase() + status.substring(1).replace('-', ' '));
            holder.imgProductDelete.setVisibility(isCancellable ? View.VISIBLE : View.GONE);
            // This listener is attached for every state but acts only when the item is
            // cancellable.
            holder.lrItemCancel.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    if (isCancellable) {
                        // The bind-time position is passed, not a position read at tap time.
                        holder.clickListener.onItemCancelClicked(position);
                    }
                }
            });
            // Return and exchange appear only once the item is delivered.
            holder.llProductReturnExchange.setVisibility(step == 3 ? View.VISIBLE : View.GONE);
            holder.viewReturnExchange.setVisibility(step == 3 ? View.VISIBLE : View.GONE);
            holder.lrProductReturn.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // Both buttons call the same callback, and the returnType string "return" or
                    // "exchange" tells them apart.
                    holder.clickListener.onItemReturnClicked(position, "return");
                }
            });
            holder.lrProductExchange.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    holder.clickListener.onItemReturnClicked(position, "exchange");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // There is no null check, so productDataList must be set before the list is shown.
        return productDataList.size();
    }

    public static class OrderItemBaseViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvVariant, tvProductSellPrice, tvProductListPrice, tvProductDiscount, tvProductDelete, tvProductQty;
        public ImageView imgProductMain, imgProductDelete;
        public ImageView imgShipmentConfirmText, imgShipmentProcessingText, imgShipmentShippingText, imgShipmentDeliveryText;
        public ImageView imgShipmentConfirmStatus, imgShipmentProcessingStatus, imgShipmentShippingStatus, imgShipmentDeliveryStatus;
        public LinearLayout llProductMain, llProductLayout, llProductReturnExchange, llShipmentLayout, llShipmentDetails;
        public LinearLayout llShipmentConfirmText, llShipmentProcessingText, llShipmentShippingText, llShipmentDeliveryText;
        public LayoutRipple lrItemCancel, lrProductReturn, lrProductExchange;
        public View viewCancelOrder, viewReturnExchange;
        public ClickListener clickListener;

        public OrderItemBaseViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
        }

        public interface ClickListener {
            void onItemCancelClicked(int position);

            void onItemReturnClicked(int position, String returnType);
        }
    }
}
