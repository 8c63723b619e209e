/*
 * Field-name lists for product detail data and product list data, shared as interface constants.
 */
package com.ixteza.library.helper;

public interface Constants {
    String[] productDetailData = {"_id", "pId", "name", "variants", "relatedProducts", "hasShippingByCustomer", "shippingCostPerItem", "deliveryBySeller"};
    String[] productListData = {"_id", "pId", "productId", "variantId", "name", "salePrice", "listPrice", "images"};
}
