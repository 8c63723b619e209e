/*
 * Gson data classes for a cart in JSON: the cart id, its items, totals, shipping charges and
 * wallet credits. Each item has a quantity and discount, plus a nested item with variant, price,
 * images and the product's variant list. @SerializedName ties each field to its JSON key, so
 * renaming a Java field is harmless but changing a key string stops that value from being read.
 * Values are exposed through getters; the only setters are setPreOrder on cartProductDTO and on
 * ProductVariants.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartDTO {

    @SerializedName("_id")
    private String _id;
    @SerializedName("items")
    private List<CartItemsDTO> mListCartItem;
    /**
     * Cart amounts are float while item prices are double. A key missing from the JSON leaves the
     * field at 0.
     */
    @SerializedName("grandTotal")
    private float grandTotal;
    @SerializedName("originalGrandTotal")
    private float originalGrandTotal;
    @SerializedName("shippingCharges")
    private float shippingCharges;
    @SerializedName("walletCredit")
    private float walletCredit;
    @SerializedName("superWalletCredit")
    private float superWalletCredit;
    /**
     * The same type nested under "updatedCart", so one response can carry both the cart and an
     * updated copy. It is null when the key is absent.
     */
    @SerializedName("updatedCart")
    private CartDTO cartDTO;

    public String get_id() {
        return _id;
    }

    public List<CartItemsDTO> getmListCartItem() {
        return mListCartItem;
    }

    public float getGrandTotal() {
        return grandTotal;
    }

    public float getOriginalGrandTotal() {
        return originalGrandTotal;
    }

    public float getShippingCharges() {
        return shippingCharges;
    }

    public float getWalletCredit() {
        return walletCredit;
    }

    public float getSuperWalletCredit() {
        return superWalletCredit;
    }

    public CartDTO getCartDTO() {
        return cartDTO;
    }

    /**
     * One cart line: its quantity and total discount, with the product details under "item".
     */
    public static class CartItemsDTO {
        @SerializedName("_id")
        private String _id;
        @SerializedName("quantity")
        private int quantity;
        @SerializedName("item")
        private cartItemDTO orderItemDTO;
        @SerializedName("totalDiscount")
        private float totalDiscount;

        public String get_id() {
            return _id;
        }

        public int getQuantity() {
            return quantity;
        }

        public cartItemDTO getOrderItemDTO() {
            return orderItemDTO;
        }

        public float getTotalDiscount() {
            return totalDiscount;
        }

        /**
         * Details of the chosen variant. variantGroups and variantNames are plain strings, so the
         * JSON must hold a string under those keys, not an array or object.
         */
        public static class cartItemDTO {
            @SerializedName("variantId")
            private String variantId;
            @SerializedName("variantGroups")
            private String variantGroups;
            @SerializedName("variantNames")
            private String variantNames;
            @SerializedName("name")
            private String name;
            @SerializedName("salePrice")
            private double salePrice;
            @SerializedName("listPrice")
            private double listPrice;
            @SerializedName("shippingCharge")
            private float shippingCharge;
            /**
             * Item-level pre-order flag, read through isPreOrder; the product and each variant
             * carry their own preOrder flags, set through setPreOrder.
             */
            @SerializedName("preOrder")
            private boolean preOrder;
            @SerializedName("images")
            private List<MediaFileDTO> images;
            @SerializedName("product")
            private cartProductDTO mProduct;

            public String getVariantId() {
                return variantId;
            }

            public String getVariantGroups() {
                return variantGroups;
            }

            public String getVariantNames() {
                return variantNames;
            }

            public String getName() {
                return name;
            }

            public double getSalePrice() {
                return salePrice;
            }

            public double getListPrice() {
                return listPrice;
            }

            public float getShippingCharge() {
                return shippingCharge;
            }

            public boolean isPreOrder() {
                return preOrder;
            }

            public List<MediaFileDTO> getImages() {
                return images;
            }

            public cartProductDTO getmProduct() {
                return mProduct;
            }
        }

        /**
         * The product part of an item, carrying its full variant list. An item's variantId and
         * each ProductVariants entry use the same "variantId" key.
         */
        public static class cartProductDTO {
            @SerializedName("variants")
            private List<ProductVariants> mListProductVariant;
            @SerializedName("preOrder")
            private boolean preOrder;

            public List<ProductVariants> getmListProductVariant() {
                return mListProductVariant;
            }

            public void setPreOrder(boolean preOrder) {
                this.preOrder = preOrder;
            }
        }
    }

    /**
     * One product variant; isDefault marks the product's default variant, and images holds that
     * variant's own media.
     */
    public static class ProductVariants {
        @SerializedName("variantId")
        private String mVariantId;
        @SerializedName("isDefault")
        private boolean mProductDefaultVariant;
        @SerializedName("images")
        private List<MediaFileDTO> mProductVariantImages;
        @SerializedName("preOrder")
        private boolean preOrder;

        public String getmVariantId() {
            return mVariantId;
        }

        public boolean ismProductDefaultVariant() {
            return mProductDefaultVariant;
        }

        public List<MediaFileDTO> getmProductVariantImages() {
            return mProductVariantImages;
        }

        public void setPreOrder(boolean preOrder) {
            this.preOrder = preOrder;
        }
    }
}
