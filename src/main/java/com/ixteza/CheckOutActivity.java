/*
 * Checkout screen whose behaviour lives in the shared checkout base. This class only binds the
 * layout's views to the base's inherited fields and supplies the screens to move to and the
 * product list adapter. The base receives the views plus the address-edit, payment and
 * address-list screens, and calls back onAdapterSetListener when it wants the products shown.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixteza.adapter.ProductCartListAdapter;
import com.ixteza.library.CheckOutBaseActivity;
import com.ixteza.library.utils.LayoutManagerUtils;

public class CheckOutActivity extends CheckOutBaseActivity implements CheckOutBaseActivity.AdapterSetListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_checkout);
            // Views must be bound before initializeView, which receives them as arguments.
            setIDs();
            // Registered before initializeView so the base has a listener to call back.
            adapterSetListener = this;
            initializeView(tvBillingAddress, tvBillingAddressMobile, tvDeliveryDate, tvTotalItems, tvTotalPayable, lrEditBillingAddress, lrContinueToPayment, lrSelectAnotherAddress,
                    imgStandardCircle, recyclerView, scCheckout, tvContinueToPayment, tvSelectAnotherAddress, CustomerAddressAddEditActivity.class, PaymentOptionActivity.class, CustomerAddressListActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view field the base reads, including the subtotal and shipping charge views
     * that are not passed to initializeView.
     */
    private void setIDs() {
        scCheckout = findViewById(R.id.sc_checkout);
        tvBillingAddress = findViewById(R.id.tv_checkout_billing_address);
        tvBillingAddressMobile = findViewById(R.id.tv_checkout_billing_address_mobile);
        lrEditBillingAddress = findViewById(R.id.lr_checkout_edit_billing_address);
        lrSelectAnotherAddress = findViewById(R.id.lr_checkout_select_another_address);
        tvSelectAnotherAddress = findViewById(R.id.tv_checkout_select_another_address);
        imgStandardCircle = findViewById(R.id.img_checkout_standard_circle);
        tvDeliveryDate = findViewById(R.id.tv_checkout_delivery_date);
        recyclerView = findViewById(R.id.recycle_view_checkout_products);
        tvTotalItems = findViewById(R.id.tv_order_summary_total_items);
        tvSubTotal = findViewById(R.id.tv_order_summary_sub_total);
        tvSummaryShippingCharge = findViewById(R.id.tv_order_summary_shipping_charge);
        tvTotalPayable = findViewById(R.id.tv_order_summary_total_payable);
        lrContinueToPayment = findViewById(R.id.lr_checkout_continue_to_payment);
        tvContinueToPayment = findViewById(R.id.tv_checkout_continue_to_payment);
    }

    /**
     * Builds the list from the base's productList each time it is called, passing 3 as the
     * adapter's third argument and setting a fresh linear layout manager.
     */
    @Override
    public void onAdapterSetListener() {
        ProductCartListAdapter productCartListAdapter = new ProductCartListAdapter(CheckOutActivity.this, productList, 3);
        LayoutManagerUtils.setLinerLayoutManager(CheckOutActivity.this, recyclerView);
        recyclerView.setAdapter(productCartListAdapter);
    }
}
