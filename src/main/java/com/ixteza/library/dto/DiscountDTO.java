/*
 * Discount as read from JSON: a code, a name and a description, plus a nested "discount" object
 * decoded into another DiscountDTO, and the cart items it covers. Since the nested field has the
 * same type, the structure can repeat level by level. A level's fields are null when their keys
 * are absent. Unlike most types here, it is not Serializable.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscountDTO {

    @SerializedName("code")
    private String mDiscountCode;
    @SerializedName("name")
    private String mDiscountName;
    @SerializedName("description")
    private String mDiscountDescription;
    @SerializedName("discount")
    private DiscountDTO discountDTO;
    @SerializedName("items")
    private List<CartDTO.CartItemsDTO> cartItemsList;

    public String getmDiscountCode() {
        return mDiscountCode;
    }

    public String getmDiscountName() {
        return mDiscountName;
    }

    public String getmDiscountDescription() {
        return mDiscountDescription;
    }

    public DiscountDTO getDiscountDTO() {
        return discountDTO;
    }

    public List<CartDTO.CartItemsDTO> getCartItemsList() {
        return cartItemsList;
    }
}
