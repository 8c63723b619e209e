/*
 * Shows the order confirmation after payment. onCreate binds the success image, track-order and
 * continue-shopping buttons, back button, scroll view, product list and summary totals, registers
 * itself as the base class's adapter listener, and passes those views plus MainActivity.class to
 * initializeView. When the base class calls onAdapterSetListener, productList is shown through a
 * ProductCartListAdapter built with 3 in a linear list.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.ixteza.adapter.ProductCartListAdapter;
import com.ixteza.library.PaymentSuccessBaseActivity;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class PaymentSuccessActivity extends PaymentSuccessBaseActivity implements PaymentSuccessBaseActivity.AdapterSetListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_layout_payment_sucess);
            setIDs();
            // Registered before initializeView so the listener is in place when the base class
            // starts.
            adapterSetListener = this;
            initializeView(imgPaymentSuccessBag, lrTrackOrder, lrContinueShopping, lrToolbarBack, scPaymentSuccessMain, recyclerView, tvTotalItems, tvSubTotal, tvShippingCharge, tvTotalPayable, MainActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        recyclerView = findViewById(R.id.recycle_view_checkout_products);
        imgPaymentSuccessBag = findViewById(R.id.img_payment_success_bag);
        lrTrackOrder = findViewById(R.id.lr_payment_success_track_order);
        lrContinueShopping = findViewById(R.id.lr_payment_success_continue_shopping);
        scPaymentSuccessMain = findViewById(R.id.sc_payment_success_main);
        tvContinueShopping = findViewById(R.id.tv_payment_success_continue_shopping);
        lrToolbarBack = findViewById(R.id.lr_toolbar_search_back);
        tvTotalItems = findViewById(R.id.tv_order_summary_total_items);
        tvSubTotal = findViewById(R.id.tv_order_summary_sub_total);
        tvShippingCharge = findViewById(R.id.tv_order_summary_shipping_charge);
        tvTotalPayable = findViewById(R.id.tv_order_summary_total_payable);
    }

    @Override
    public void onAdapterSetListener() {
        // Unlike the setup in onCreate, this has no try/catch, so an exception reaches whoever
        // invoked the callback.
        ProductCartListAdapter productCartListAdapter = new ProductCartListAdapter(PaymentSuccessActivity.this, productList, 3);
        LayoutManagerUtils.setLinerLayoutManager(PaymentSuccessActivity.this, recyclerView);
        recyclerView.setAdapter(productCartListAdapter);
    }
}
