/*
 * Customer record whose constructor sets every field except the id; the id is assigned later
 * through setmCustomerId. Each field maps to a JSON key through @SerializedName. The nested types
 * model a store link, a postal address and an address phone. Because all of them are Serializable,
 * the whole customer graph can go through Java serialization, as long as the two Object-typed
 * fields also hold Serializable values.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerDataPassDTO implements Serializable {

    @SerializedName("_id")
    private String mCustomerId;
    @SerializedName("name")
    private String mCustomerName;
    @SerializedName("email")
    private String mCustomerEmail;
    @SerializedName("firstName")
    private String mCustomerFirstName;
    @SerializedName("lastName")
    private String mCustomerLastName;
    @SerializedName("stores")
    private List<CustomerOfDataPass> mCustomerStores;
    @SerializedName("password")
    private String mCustomerPassword;
    @SerializedName("mobile")
    private String mCustomerMobile;
    @SerializedName("mobileVerified")
    private boolean mMobileVerified;
    @SerializedName("addresses")
    private List<CustomerAddress> mCustomerAddress;
    /**
     * "type" and "secondaryType" are declared as Object, so Gson decodes whatever JSON appears
     * there into generic values: a JSON object becomes a map and a number becomes a Double. On
     * output, whatever object the constructor received is written as-is.
     */
    @SerializedName("type")
    private Object mCustomerType;
    @SerializedName("emailVerified")
    private boolean mEmailVerified;
    @SerializedName("newsletter")
    private boolean mNewsletter;
    @SerializedName("blocked")
    private boolean mBlocked;
    @SerializedName("deleted")
    private boolean mDeleted;
    @SerializedName("wishlist")
    private String mWishListId;
    @SerializedName("secondaryType")
    private Object mCustomerSecondaryType;
    @SerializedName("active")
    private boolean mActive;

    /**
     * Arguments follow field order, minus the id. Lists are stored by reference, so a caller who
     * later changes the stores or addresses list also changes what this object holds.
     */
    public CustomerDataPassDTO(String name, String email, String firstName, String lastName, List<CustomerOfDataPass> stores, String password, String mobile, boolean mobileVerified, List<CustomerAddress> addresses, Object type, boolean emailVerified, boolean newsletter, boolean blocked, boolean deleted, String wishlist, Object secondaryType, boolean active) {
        mCustomerName = name;
        mCustomerEmail = email;
        mCustomerFirstName = firstName;
        mCustomerLastName = lastName;
        mCustomerStores = stores;
        mCustomerPassword = password;
        mCustomerMobile = mobile;
        mMobileVerified = mobileVerified;
        mCustomerAddress = addresses;
        mCustomerType = type;
        mEmailVerified = emailVerified;
        mNewsletter = newsletter;
        mBlocked = blocked;
        mDeleted = deleted;
        mWishListId = wishlist;
        mCustomerSecondaryType = secondaryType;
        mActive = active;
    }

    /**
     * The only way to assign the id; until this is called, mCustomerId is null and "_id" carries
     * no value.
     */
    public void setmCustomerId(String mCustomerId) {
        this.mCustomerId = mCustomerId;
    }

    public String getmCustomerEmail() {
        return mCustomerEmail;
    }

    public String getmCustomerFirstName() {
        return mCustomerFirstName;
    }

    public String getmCustomerLastName() {
        return mCustomerLastName;
    }

    public List<CustomerAddress> getmCustomerAddress() {
        return mCustomerAddress;
    }

    /**
     * Wraps a single store id so that it serializes as an object, e.g. new
     * CustomerOfDataPass("s1") becomes {"store":"s1"}.
     */
    public static class CustomerOfDataPass implements Serializable {
        @SerializedName("store")
        private String mStoreId;

        public CustomerOfDataPass(String storeId) {
            mStoreId = storeId;
        }
    }

    /**
     * Postal address read from JSON; OrderPlaceDTO reuses this same type for both the billing and
     * the shipping address.
     */
    public static class CustomerAddress implements Serializable {
        @SerializedName("_id")
        private String mCustomerAddressId;
        @SerializedName("firstName")
        private String mCustomerFirstName;
        @SerializedName("lastName")
        private String mCustomerLastName;
        @SerializedName("email")
        private String mCustomerEmail;
        @SerializedName("address1")
        private String mCustomerAddressLine1;
        @SerializedName("address2")
        private String mCustomerAddressLine2;
        @SerializedName("city")
        private String mCustomerCity;
        @SerializedName("state")
        private String mCustomerState;
        @SerializedName("country")
        private String mCustomerCountry;
        @SerializedName("zipcode")
        private String mCustomerZipcode;
        @SerializedName("type")
        private String mCustomerAddressType;
        @SerializedName("phone")
        private CustomerAddressPhone mCustomerAddressPhone;

        public String getmCustomerAddressId() {
            return mCustomerAddressId;
        }

        public String getmCustomerFirstName() {
            return mCustomerFirstName;
        }

        public String getmCustomerLastName() {
            return mCustomerLastName;
        }

        public String getmCustomerEmail() {
            return mCustomerEmail;
        }

        public String getmCustomerAddressLine1() {
            return mCustomerAddressLine1;
        }

        public String getmCustomerAddressLine2() {
            return mCustomerAddressLine2;
        }

        public String getmCustomerCity() {
            return mCustomerCity;
        }

        public String getmCustomerState() {
            return mCustomerState;
        }

        public String getmCustomerCountry() {
            return mCustomerCountry;
        }

        public String getmCustomerZipcode() {
            return mCustomerZipcode;
        }

        public String getmCustomerAddressType() {
            return mCustomerAddressType;
        }

        public CustomerAddressPhone getmCustomerAddressPhone() {
            return mCustomerAddressPhone;
        }

        public String getmCustomerAddressString() {
            String line2 = mCustomerAddressLine2 == null || mCustomerAddressLine2.isEmpty() ? "" : mCustomerAddressLine2 + ", ";
            return mCustomerAddressLine1 + ", " + line2 + mCustomerCity + ", " + mCustomerState + ", " + mCustomerCountry + " - " + mCustomerZipcode;
        }
    }

    /**
     * Address phone kept as an object holding a "number" key, not as a bare string.
     */
    public static class CustomerAddressPhone implements Serializable {
        @SerializedName("number")
        private String mCustomerAddressNumber;

        public String getmCustomerAddressNumber() {
            return mCustomerAddressNumber;
        }
    }
}
