/*
 * Cart update payload combining a customer id, a record "_id" and a gift card; the fields have no
 * getters, so they are read only by reflection, such as Gson serialization under the annotated
 * keys.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

public class ShoppingCartUpdateDTO {

    @SerializedName("customerId")
    private String customerId;
    @SerializedName("_id")
    private String _id;
    @SerializedName("giftCard")
    private GiftCardDTO.GiftCardDataPassDTO giftCard;

    public ShoppingCartUpdateDTO(String customerId, String _id, GiftCardDTO.GiftCardDataPassDTO giftCard) {
        this.customerId = customerId;
        this._id = _id;
        this.giftCard = giftCard;
    }
}
