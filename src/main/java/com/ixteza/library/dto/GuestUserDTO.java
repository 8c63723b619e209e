/*
 * Plain holder for a guest's id, name, email, phone, store id and two addresses. All values are
 * set once through the constructor and read through getters; with no setters, they cannot change
 * afterwards. With no @SerializedName annotations, any Gson encoding uses the field names as keys,
 * such as "mUserId". Both addresses are single strings rather than CustomerAddress objects.
 */
package com.ixteza.library.dto;

public class GuestUserDTO {

    private String mUserId;
    private String mUserName;
    private String mUserEmail;
    private String mUserPhone;
    private String mUserShippingAddress;
    private String mUserBillingAddress;
    private String mStoreId;

    public GuestUserDTO(String mUserId, String mUserName, String mUserEmail, String mUserPhone, String mUserShippingAddress, String mUserBillingAddress, String mStoreId) {
        this.mUserId = mUserId;
        this.mUserName = mUserName;
        this.mUserEmail = mUserEmail;
        this.mUserPhone = mUserPhone;
        this.mUserShippingAddress = mUserShippingAddress;
        this.mUserBillingAddress = mUserBillingAddress;
        this.mStoreId = mStoreId;
    }

    public String getmUserId() {
        return mUserId;
    }

    public String getmUserName() {
        return mUserName;
    }

    public String getmUserEmail() {
        return mUserEmail;
    }

    public String getmUserPhone() {
        return mUserPhone;
    }

    public String getmUserShippingAddress() {
        return mUserShippingAddress;
    }

    public String getmUserBillingAddress() {
        return mUserBillingAddress;
    }

    public String getmStoreId() {
        return mStoreId;
    }
}
