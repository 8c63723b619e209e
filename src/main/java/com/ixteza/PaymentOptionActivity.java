/*
 * Lets the user choose a payment method: onCreate fills a single-selection list from
 * paymentOptionList with the first option preselected. It then gives the adapter, the pay button
 * and the classes of the verification, Razorpay, about-us and success screens to the base class's
 * initializeView. Clicking a row moves the selection and relabels the pay button by the chosen
 * option's mode.
 */
package com.ixteza;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.ixteza.adapter.PaymentSelectionListAdapter;
import com.ixteza.library.PaymentOptionBaseActivity;
import com.ixteza.library.RazorPayActivity;
import com.ixteza.library.adapter.PaymentSelectionBaseListAdapter;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class PaymentOptionActivity extends PaymentOptionBaseActivity implements PaymentSelectionBaseListAdapter.PaymentSelectionBaseViewHolder.ClickListener {

    private Activity mActivity;
    private PaymentSelectionListAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            mActivity = this;
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_payment_option);
            setIDs();
            // This activity is passed as the click listener, so row taps arrive at onItemClicked.
            mAdapter = new PaymentSelectionListAdapter(mActivity, paymentOptionList, this);
            LayoutManagerUtils.setLinerLayoutManager(mActivity, recycleViewPaymentSelection);
            recycleViewPaymentSelection.setAdapter(mAdapter);
            // Preselects position 0 before initializeView runs; the button label is not changed
            // for it here.
            mAdapter.singleSelection(0);
            initializeView(mAdapter, lrPayNow, tvPaymentTotalAmount, tvPayNow, recycleViewPaymentSelection, LoginCodeVerificationActivity.class, RazorPayActivity.class, AboutUsActivity.class, PaymentSuccessActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setIDs() {
        lrPayNow = findViewById(R.id.lr_payment_pay_now);
        tvPaymentTotalAmount = findViewById(R.id.tv_payment_total_amount);
        tvPayNow = findViewById(R.id.tv_payment_pay_now);
        recycleViewPaymentSelection = findViewById(R.id.recycle_view_payment_selection);
        rlPaymentOptionSelection = findViewById(R.id.rl_payment_option_selection);
    }

    @Override
    public void onItemClicked(int position) {
        mAdapter.singleSelection(position);
        // Only the exact mode "cash-on-delivery" shows the confirm-order label; tapping such a row
        // shows confirm order, and tapping any other mode afterward switches back to pay now.
        tvPayNow.setText(getString(paymentOptionList.get(position).getPaymentOptionMode().equals("cash-on-delivery") ? R.string.label_payment_confirm_order : R.string.label_payment_pay_now));
    }
}
