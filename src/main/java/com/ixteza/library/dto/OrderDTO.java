/*
 * Order as read from JSON: ids, payment status, creation time as a string, item count, totals, and
 * two lists, the ordered items and their shipments. getmProductList turns the private OrderItemDTO
 * entries into ProductDTO rows, so callers get order lines in the same type as other product
 * lists. Nothing here computes or checks any value; every number is taken as sent.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderDTO {
    @SerializedName("orderId")
    private String mOrderId;
    @SerializedName("paymentStatus")
    private String mPaymentStatus;
    /**
     * "createdAt" is kept as the raw string, with no date parsing.
     */
    @SerializedName("createdAt")
    private String mOrderDate;
    @SerializedName("items")
    private List<OrderItemDTO> mListOrderItem;
    @SerializedName("shipments")
    private List<OrderShipmentDTO> mListOrderShipment;
    @SerializedName("itemCount")
    private int mItemCount;
    /**
     * Totals are floats taken as sent; no check here ties subTotal plus shippingCharges to
     * grandTotal.
     */
    @SerializedName("subTotal")
    private float mSubTotal;
    @SerializedName("shippingCharges")
    private float mShippingCharges;
    @SerializedName("grandTotal")
    private float mGrandTotal;

    public String getmOrderId() {
        return mOrderId;
    }

    public String getmPaymentStatus() {
        return mPaymentStatus;
    }

    public String getmOrderDate() {
        return mOrderDate;
    }

    public List<OrderShipmentDTO> getmListOrderShipment() {
        return mListOrderShipment;
    }

    public int getmItemCount() {
        return mItemCount;
    }

    public float getmSubTotal() {
        return mSubTotal;
    }

    public float getmShippingCharges() {
        return mShippingCharges;
    }

    public float getmGrandTotal() {
        return mGrandTotal;
    }

    /** The order's lines as product rows; each row's _id is the order item id. */
    public List<ProductDTO> getmProductList() {
        // Builds a fresh list on every call, so changes to it never reach the order.
        // mListOrderItem must be non-null, because a for-each over a missing "items" list throws
        // NullPointerException.
        List<ProductDTO> productList = new ArrayList<>();
        for (OrderItemDTO item : mListOrderItem) {
            // Argument positions follow ProductDTO's nine-argument constructor: the variant id
            // lands in mProductItemId, the variant name in mProductVariant, the image URL is empty
            // and the response string is null. Prices widen from float to double and the
            // constructor narrows them back; that round trip is exact, so 12.5f stays 12.5f.
            productList.add(new ProductDTO(item._id, item.mVariantId, item.mName, item.mVariantName, "", item.mSalePrice, item.mListPrice, item.mQuantity, null));
        }
        return productList;
    }

    /**
     * These fields have no getters; only getmProductList reads them.
     */
    public static class OrderItemDTO {
        @SerializedName("_id")
        private String _id;
        @SerializedName("variantId")
        private String mVariantId;
        @SerializedName("name")
        private String mName;
        @SerializedName("variantName")
        private String mVariantName;
        @SerializedName("salePrice")
        private float mSalePrice;
        @SerializedName("listPrice")
        private float mListPrice;
        @SerializedName("quantity")
        private int mQuantity;
    }

    public static class OrderShipmentDTO {
        @SerializedName("itemId")
        private String mItemId;
        @SerializedName("status")
        private String mStatus;

        public String getmItemId() {
            return mItemId;
        }

        public String getmStatus() {
            return mStatus;
        }
    }
}
