/*
 * Builds the order-return form: it inflates the return layout, finds the reason spinner, note
 * field, pickup address views and confirm button, and passes them to initializeView; no other
 * logic lives in this class.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ixteza.library.OrderReturnBaseActivity;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class OrderReturnActivity extends OrderReturnBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_return_order);
            setIDs();
            // Depends on setIDs having run; the view order here must match the parameter order of
            // initializeView.
            initializeView(spinnerReturnOrderReason, lrConfirm, lrSelectPickAddress, etNote, textInputNote, llPickedAddress, tvPickAddress, tvUserName, tvConfirm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any ID missing from the inflated layout leaves its field null, and initializeView then
     * receives that null.
     */
    public void setIDs() {
        spinnerReturnOrderReason = findViewById(R.id.spinner_return_order_reason);
        lrConfirm = findViewById(R.id.lr_return_order_confirm);
        lrSelectPickAddress = findViewById(R.id.lr_return_order_pick_address);
        llPickedAddress = findViewById(R.id.ll_return_order_pick_address);
        etNote = findViewById(R.id.et_return_order_note);
        textInputNote = findViewById(R.id.text_input_return_order_note);
        tvPickAddress = findViewById(R.id.tv_return_order_pick_address);
        tvUserName = findViewById(R.id.tv_return_order_user_name);
        tvConfirm = findViewById(R.id.tv_return_order_confirm);
    }
}
