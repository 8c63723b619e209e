/*
 * Product data in several shapes. The outer ProductDTO is a flat row of ids, name, prices, images,
 * a variant label, cart quantity, and coupon and shipping figures; Gson fills it through the
 * no-argument constructor, and the nine-argument constructor builds rows by hand, as OrderDTO
 * does. ProductVariants holds the full product payload and nests more ProductVariants under
 * "variants". ProductFeature and ProductGroup hold name/value pairs, and ProductVariantDataDTO is
 * an unannotated holder. CartItemsDTO and its inner CartItemDTO are built to be serialized, while
 * the outer CartItemDTO reads a cart's "items" list back.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductDTO implements Serializable {

    /**
     * _id, pId, productId, variantId and itemId are five separate keys, and nothing here derives
     * one from another. Rows made by OrderDTO, for example, carry only _id and itemId, with the
     * rest null.
     */
    @SerializedName("_id")
    private String _id;
    @SerializedName("pId")
    private String pId;
    @SerializedName("productId")
    private String mProductId;
    @SerializedName("variantId")
    private String mProductVariantId;
    @SerializedName("name")
    private String mProductName;
    /**
     * Both prices are floats and both have setters, so they can be replaced after parsing or
     * construction.
     */
    @SerializedName("salePrice")
    private float mProductSalePrice;
    @SerializedName("listPrice")
    private float mProductListPrice;
    @SerializedName("images")
    private List<MediaFileDTO> mListProductImages;
    @SerializedName("itemId")
    private String mProductItemId;
    /**
     * "variant" holds a label string; the variant id sits apart in variantId.
     */
    @SerializedName("variant")
    private String mProductVariant;
    @SerializedName("imageUrl")
    private String mProductImageUrl;
    /**
     * The only quantity on this row; the nine-argument constructor writes its quantity argument
     * here.
     */
    @SerializedName("cartQuantity")
    private int mProductCartQTY;
    /**
     * Neither constructor sets the coupon price or the shipping charge, so they start at 0 and
     * change only through JSON or their setters.
     */
    @SerializedName("couponPrice")
    private float mProductCouponPrice;
    @SerializedName("shippingCharge")
    private float mProductShippingCharge;
    @SerializedName("responseString")
    private String mProductResponseString;

    /**
     * Gives Gson a no-argument constructor to call; every field keeps its Java default, null or 0,
     * until JSON fills it.
     */
    public ProductDTO() {
    }

    /**
     * Builds a row without Gson. pId, productId, variantId and the image list stay null, and the
     * coupon price and shipping charge stay 0. Prices arrive as double and are narrowed to float,
     * so digits beyond float precision are lost: 1234567.89 becomes 1234567.875.
     */
    public ProductDTO(String _id, String itemId, String name, String variant, String imageUrl,
                      double salePrice, double listPrice, int quantity, String responseString) {
        this._id = _id;
        this.mProductItemId = itemId;
        this.mProductName = name;
        this.mProductVariant = variant;
        this.mProductImageUrl = imageUrl;
        this.mProductSalePrice = (float) salePrice;
        this.mProductListPrice = (float) listPrice;
        this.mProductCartQTY = quantity;
        this.mProductResponseString = responseString;
    }

    public String get_id() {
        return _id;
    }

    public String getpId() {
        return pId;
    }

    /**
     * pId is the only id with a setter, so it can be assigned later, including on rows from the
     * nine-argument constructor, where it starts null.
     */
    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getmProductId() {
        return mProductId;
    }

    public String getmProductVariantId() {
        return mProductVariantId;
    }

    public String getmProductName() {
        return mProductName;
    }

    public float getmProductSalePrice() {
        return mProductSalePrice;
    }

    public void setmProductSalePrice(float mProductSalePrice) {
        this.mProductSalePrice = mProductSalePrice;
    }

    public float getmProductListPrice() {
        return mProductListPrice;
    }

    public void setmProductListPrice(float mProductListPrice) {
        this.mProductListPrice = mProductListPrice;
    }

    public List<MediaFileDTO> getmListProductImages() {
        return mListProductImages;
    }

    public String getmProductItemId() {
        return mProductItemId;
    }

    public String getmProductVariant() {
        return mProductVariant;
    }

    public String getmProductImageUrl() {
        return mProductImageUrl;
    }

    public int getmProductCartQTY() {
        return mProductCartQTY;
    }

    public void setmProductCartQTY(int quantity) {
        this.mProductCartQTY = quantity;
    }

    public float getmProductCouponPrice() {
        return mProductCouponPrice;
    }

    public void setmProductCouponPrice(float mProductCouponPrice) {
        this.mProductCouponPrice = mProductCouponPrice;
    }

    public float getmProductShippingCharge() {
        return mProductShippingCharge;
    }

    public void setmProductShippingCharge(float mProductShippingCharge) {
        this.mProductShippingCharge = mProductShippingCharge;
    }

    public String getmProductResponseString() {
        return mProductResponseString;
    }

    public void setmProductResponseString(String mProductResponseString) {
        this.mProductResponseString = mProductResponseString;
    }

    /**
     * Full product payload as Gson reads it, covering stock, prices, descriptions, images,
     * categories, shipping settings and related products. Under "variants" it nests a list of the
     * same type, so one object can carry its variant list, and those entries can nest further.
     * Several flags and the cart quantity have setters, so they can be changed after parsing.
     */
    public static class ProductVariants implements Serializable {
        @SerializedName("_id")
        private String _id;
        @SerializedName("variantId")
        private String mVariantId;
        @SerializedName("isDefault")
        private boolean mProductDefaultVariant;
        @SerializedName("preOrder")
        private boolean preOrder;
        /**
         * Stock count read from "stock"; it is separate from productCartQuantity, which comes from
         * "cartQuantity".
         */
        @SerializedName("stock")
        private int mProductQTY;
        @SerializedName("name")
        private String mProductVariantName;
        @SerializedName("variantNameString")
        private String mProductVariantNameString;
        /**
         * The variation and category arrays stay null when their keys are absent. relatedProducts
         * defaults to an empty array, so getmRelatedProduct alone can be iterated without a null
         * check when the key is missing.
         */
        @SerializedName("variation")
        private String[] mProductVariation;
        /**
         * Three image lists come from three keys, "images", "coverImages" and "productImages";
         * only productImages has a setter.
         */
        @SerializedName("images")
        private List<MediaFileDTO> mProductVariantImages;
        @SerializedName("coverImages")
        private List<MediaFileDTO> mProductCoverImages;
        @SerializedName("productImages")
        private List<MediaFileDTO> mProductImages;
        @SerializedName("salePrice")
        private float mProductSalePrice;
        @SerializedName("listPrice")
        private float mProductListPrice;
        /**
         * Gson builds this class through its implicit no-argument constructor, so these ""
         * defaults survive when a key is absent and the getters return "" instead of null. A key
         * that is present but set to JSON null still overwrites the default with null.
         */
        @SerializedName("shortDescription")
        private String mProductShortDescription = "";
        @SerializedName("description")
        private String mProductDetailDescription = "";
        @SerializedName("sku")
        private String mProductSKU = "";
        @SerializedName("categoryNames")
        private String[] mProductCategoryArray;
        @SerializedName("manufacturerName")
        private String mProductManufacturerName = "";
        @SerializedName("typeName")
        private String mProductTypeName = "";
        /**
         * dimensions, features, attributeGroups and files are declared as String, not as the
         * nested ProductFeature or ProductGroup types.
         */
        @SerializedName("dimensions")
        private String mProductVariantsDimensions;
        @SerializedName("slug")
        private String slug;
        @SerializedName("features")
        private String mProductVariantFeature;
        @SerializedName("attributeGroups")
        private String mListProductGroups = "";
        @SerializedName("files")
        private String mProductFiles;
        /**
         * Each nested entry is a full ProductVariants object, so its own "variants" key can nest
         * again.
         */
        @SerializedName("variants")
        private List<ProductVariants> mProductVariantResponse;
        @SerializedName("relatedProducts")
        private String[] mRelatedProduct = new String[0];
        @SerializedName("hasShippingByCustomer")
        private boolean mProductHasShippingByCustomer;
        @SerializedName("shippingCostPerItem")
        private float mProductShippingCostPerItem;
        /**
         * Boxed Boolean, so a missing key leaves null rather than false. Unboxing that null into a
         * boolean throws NullPointerException.
         */
        @SerializedName("deliveryBySeller")
        private Boolean mProductDeliveryBySeller;
        /**
         * Uses the same "cartQuantity" key as the outer row, and here it has a setter for changes
         * after parsing.
         */
        @SerializedName("cartQuantity")
        private int productCartQuantity;

        public String get_id() {
            return _id;
        }

        public String getmVariantId() {
            return mVariantId;
        }

        public boolean ismProductDefaultVariant() {
            return mProductDefaultVariant;
        }

        public void setmProductDefaultVariant(boolean mProductDefaultVariant) {
            this.mProductDefaultVariant = mProductDefaultVariant;
        }

        public boolean isPreOrder() {
            return preOrder;
        }

        /**
         * True only when the pre-order flag is set and quantity is below 1. With the flag set,
         * quantity 0 gives true and quantity 3 gives false; with the flag clear, every quantity
         * gives false.
         */
        public boolean isPreOrder(int quantity) {
            return preOrder && quantity < 1;
        }

        public void setPreOrder(boolean preOrder) {
            this.preOrder = preOrder;
        }

        public int getmProductQTY() {
            return mProductQTY;
        }

        public String getmProductVariantName() {
            return mProductVariantName;
        }

        public String getmProductVariantNameString() {
            return mProductVariantNameString;
        }

        public void setmProductVariantNameString(String mProductVariantNameString) {
            this.mProductVariantNameString = mProductVariantNameString;
        }

        public String[] getmProductVariation() {
            return mProductVariation;
        }

        public List<MediaFileDTO> getmProductVariantImages() {
            return mProductVariantImages;
        }

        public List<MediaFileDTO> getmProductCoverImages() {
            return mProductCoverImages;
        }

        public List<MediaFileDTO> getmProductImages() {
            return mProductImages;
        }

        public void setmProductImages(List<MediaFileDTO> mProductImages) {
            this.mProductImages = mProductImages;
        }

        public float getmProductSalePrice() {
            return mProductSalePrice;
        }

        public float getmProductListPrice() {
            return mProductListPrice;
        }

        public String getmProductShortDescription() {
            return mProductShortDescription;
        }

        public String getmProductDetailDescription() {
            return mProductDetailDescription;
        }

        public String getmProductSKU() {
            return mProductSKU;
        }

        public String[] getmProductCategoryArray() {
            return mProductCategoryArray;
        }

        public String getmProductManufacturerName() {
            return mProductManufacturerName;
        }

        public String getmProductTypeName() {
            return mProductTypeName;
        }

        public String getmProductVariantsDimensions() {
            return mProductVariantsDimensions;
        }

        public String getSlug() {
            return slug;
        }

        public String getmProductVariantFeature() {
            return mProductVariantFeature;
        }

        public String getmListProductGroups() {
            return mListProductGroups;
        }

        public String getmProductFiles() {
            return mProductFiles;
        }

        public List<ProductVariants> getmProductVariantResponse() {
            return mProductVariantResponse;
        }

        public String[] getmRelatedProduct() {
            return mRelatedProduct;
        }

        public boolean getmProductHasShippingByCustomer() {
            return mProductHasShippingByCustomer;
        }

        public float getmProductShippingCostPerItem() {
            return mProductShippingCostPerItem;
        }

        public Boolean getmProductDeliveryBySeller() {
            return mProductDeliveryBySeller;
        }

        public int getProductCartQuantity() {
            return productCartQuantity;
        }

        public void setProductCartQuantity(int productCartQuantity) {
            this.productCartQuantity = productCartQuantity;
        }
    }

    /**
     * Reads only the "preOrder" key and lets it be changed through the setter.
     */
    public static class ProductCartVariants implements Serializable {
        @SerializedName("preOrder")
        private boolean preOrder;

        public boolean isPreOrder() {
            return preOrder;
        }

        public void setPreOrder(boolean preOrder) {
            this.preOrder = preOrder;
        }
    }

    public static class ProductVariantDataDTO implements Serializable {
        private String mVariantGroup;
        private String mProductName;
        private boolean mVariantIsDefault;

        public ProductVariantDataDTO(String mVariantGroup, String mProductName, boolean mVariantIsDefault) {
            this.mVariantGroup = mVariantGroup;
            this.mProductName = mProductName;
            this.mVariantIsDefault = mVariantIsDefault;
        }

        public String getmVariantGroup() {
            return mVariantGroup;
        }

        public String getmProductName() {
            return mProductName;
        }

        public boolean ismVariantIsDefault() {
            return mVariantIsDefault;
        }

        public void setmVariantIsDefault(boolean mVariantIsDefault) {
            this.mVariantIsDefault = mVariantIsDefault;
        }
    }

    /**
     * One name/value pair read from the "name" and "value" keys.
     */
    public static class ProductFeature implements Serializable {
        @SerializedName("name")
        private String mProductFeatureName;
        @SerializedName("value")
        private String mProductFeatureValue;

        public String getmProductFeatureName() {
            return mProductFeatureName;
        }

        public String getmProductFeatureValue() {
            return mProductFeatureValue;
        }
    }

    /**
     * Named group of attribute name/value pairs; the attribute list stays null when "attributes"
     * is absent.
     */
    public static class ProductGroup implements Serializable {
        @SerializedName("name")
        private String mProductGroupName;
        @SerializedName("attributes")
        private List<ProductAttributeValue> mProductGroupAttribute;

        public String getmProductGroupName() {
            return mProductGroupName;
        }

        public List<ProductAttributeValue> getmProductGroupAttribute() {
            return mProductGroupAttribute;
        }

        public static class ProductAttributeValue implements Serializable {
            @SerializedName("name")
            private String mProductAttributeName;
            @SerializedName("value")
            private String mProductAttributeValue;

            public String getmProductAttributeName() {
                return mProductAttributeName;
            }

            public String getmProductAttributeValue() {
                return mProductAttributeValue;
            }
        }
    }

    /**
     * Cart entry holding a quantity and the item it refers to. Both are fixed at construction and
     * have no getters, so the object serializes as {"quantity":..., "item":{...}}. Unlike most
     * nested types here, it is not Serializable.
     */
    public static class CartItemsDTO {
        @SerializedName("quantity")
        private int quantity;
        @SerializedName("item")
        private CartItemDTO item;

        public CartItemsDTO(int quantity, CartItemDTO item) {
            this.quantity = quantity;
            this.item = item;
        }

        /**
         * Shares its simple name with the outer ProductDTO.CartItemDTO but is a different type,
         * referred to as CartItemsDTO.CartItemDTO. It carries the item's ids, name, prices, image
         * ids, sku, dimensions, shipping charge, slug, attributes and pre-order flag.
         */
        public static class CartItemDTO {
            @SerializedName("productId")
            private String productId;
            @SerializedName("variantId")
            private String variantId;
            @SerializedName("name")
            private String name;
            @SerializedName("salePrice")
            private float salePrice;
            @SerializedName("listPrice")
            private float listPrice;
            @SerializedName("imageIds")
            private String[] imageIds;
            @SerializedName("sku")
            private String sku;
            @SerializedName("dimensions")
            private String dimensions;
            @SerializedName("shippingCharge")
            private float shippingCharge;
            @SerializedName("slug")
            private String slug;
            @SerializedName("attributeValues")
            private String[] attributeValues;
            @SerializedName("attributeCodes")
            private String[] attributeCodes;
            @SerializedName("preOrder")
            private boolean preOrder;

            /**
             * Form for items without attributes; it delegates to the full constructor with
             * attributeValues and attributeCodes both null.
             */
            public CartItemDTO(String productId, String variantId, String name, float salePrice, float listPrice,
                               String[] imageIds, String sku, String dimensions, float shippingCharge, String slug,
                               boolean preOrder) {
                this(productId, variantId, name, salePrice, listPrice, imageIds, sku, dimensions, shippingCharge,
                        slug, null, null, preOrder);
            }

            /**
             * Arrays are stored by reference, so changing imageIds, attributeValues or
             * attributeCodes after construction changes what gets serialized.
             */
            public CartItemDTO(String productId, String variantId, String name, float salePrice, float listPrice,
                               String[] imageIds, String sku, String dimensions, float shippingCharge, String slug,
                               String[] attributeValues, String[] attributeCodes, boolean preOrder) {
                this.productId = productId;
                this.variantId = variantId;
                this.name = name;
                this.salePrice = salePrice;
                this.listPrice = listPrice;
                this.imageIds = imageIds;
                this.sku = sku;
                this.dimensions = dimensions;
                this.shippingCharge = shippingCharge;
                this.slug = slug;
                this.attributeValues = attributeValues;
                this.attributeCodes = attributeCodes;
                this.preOrder = preOrder;
            }
        }
    }

    /**
     * Reads a cart's "items" array. Each entry is a cartItem with its own _id, a quantity and a
     * nested item object, of which only variantId and preOrder are kept; Gson ignores the other
     * keys in that object.
     */
    public static class CartItemDTO {
        @SerializedName("items")
        private List<cartItem> cartDTO;

        public List<cartItem> getCartDTO() {
            return cartDTO;
        }

        public static class cartItem {
            @SerializedName("_id")
            private String _id;
            @SerializedName("quantity")
            private int quantity;
            @SerializedName("item")
            private CartItemObject cartItemObject;

            public String get_id() {
                return _id;
            }

            public int getQuantity() {
                return quantity;
            }

            public CartItemObject getCartItemObject() {
                return cartItemObject;
            }

            public static class CartItemObject {
                @SerializedName("variantId")
                private String variantId;
                @SerializedName("preOrder")
                private boolean preOrder;

                public String getVariantId() {
                    return variantId;
                }

                public boolean isPreOrder() {
                    return preOrder;
                }
            }
        }
    }
}
