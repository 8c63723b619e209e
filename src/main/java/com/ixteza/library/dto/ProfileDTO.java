/*
 * Gson-mapped profile holding two gift-card lists, read from the "giftCards" and "sentGiftCards"
 * keys; each list is left null when its key is absent.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileDTO {

    @SerializedName("giftCards")
    private List<GiftCardDTO> giftCardsList;
    @SerializedName("sentGiftCards")
    private List<GiftCardDTO> sentGiftCardsList;

    public List<GiftCardDTO> getGiftCardsList() {
        return giftCardsList;
    }

    public List<GiftCardDTO> getSentGiftCardsList() {
        return sentGiftCardsList;
    }
}
