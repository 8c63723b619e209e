/*
 * Order placement payload built in one constructor call. It carries the guest flag, cart id,
 * domain, the customer and the billing and shipping addresses as CustomerDataPassDTO types, plus
 * source, platform and payment method strings. The user id is set apart from the constructor, only
 * through setUserId, and stays null until that call. With no getters, the object's values are
 * reachable only through serialization.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderPlaceDTO implements Serializable {
    @SerializedName("isGuestOrder")
    private boolean mIsGuestOrder;
    @SerializedName("cartId")
    private String mCartId;
    @SerializedName("domain")
    private String mDomain;
    @SerializedName("customer")
    private CustomerDataPassDTO mCustomer;
    /**
     * Billing and shipping are independent references. Passing the same CustomerAddress for both
     * serializes it twice with identical content.
     */
    @SerializedName("billingAddress")
    private CustomerDataPassDTO.CustomerAddress mBillingAddress;
    @SerializedName("shippingAddress")
    private CustomerDataPassDTO.CustomerAddress mShippingAddress;
    @SerializedName("source")
    private String mSource;
    @SerializedName("platform")
    private String mPlatform;
    @SerializedName("paymentMethod")
    private String mPaymentMethod;
    @SerializedName("userId")
    private String mUserId;

    public OrderPlaceDTO(boolean isGuestOrder, String cartId, String domain, CustomerDataPassDTO customer, CustomerDataPassDTO.CustomerAddress billingAddress,
                         CustomerDataPassDTO.CustomerAddress shippingAddress, String source, String platform, String paymentMethod) {
        mIsGuestOrder = isGuestOrder;
        mCartId = cartId;
        mDomain = domain;
        mCustomer = customer;
        mBillingAddress = billingAddress;
        mShippingAddress = shippingAddress;
        mSource = source;
        mPlatform = platform;
        mPaymentMethod = paymentMethod;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }
}
