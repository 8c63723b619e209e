/*
 * Builds the add/edit customer address form. It inflates the layout, fills inherited fields with
 * each edit text and its TextInputLayout, configures the toolbar through ToolbarViewUtils, then
 * hands every field plus CheckOutActivity to the base class's initializeView. setIDs has to run
 * before initializeView, since that call receives the looked-up views.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;

import com.ixteza.library.CustomerAddressAddEditBaseActivity;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class CustomerAddressAddEditActivity extends CustomerAddressAddEditBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_new_edit_customer);
            setIDs();
            // Configures the toolbar for this activity with a single VISIBLE flag among GONE ones,
            // an empty title string and false; the title view itself goes to initializeView below.
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE,
                    View.GONE, View.GONE, View.GONE, "", false);
            // The edit texts and the TextInputLayouts are not listed in the same order. Phone is
            // last among the edit texts but fourth among the layouts, so any change to this call
            // has to follow the base method's parameter order rather than line the two groups up.
            initializeView(lrSave, etCustomerFirstName, etCustomerLastName, etCustomerEmail,
                    etCustomerAddressLine1, etCustomerAddressLine2, etCustomerCity, etCustomerState
                    , etCustomerCountry, etCustomerZipcode, etCustomerPhone, tvToolbarTitle, textInputFirstName
                    , textInputLastName, textInputEmail, textInputPhone, textInputAddressLine1, textInputAddressLine2,
                    textInputCity, textInputState, textInputCountry, textInputZipCode, tvCustomerAdd, cardViewCustomerAdd,
                    CheckOutActivity.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds ids from activity_new_edit_customer; each et_ field has a matching text_input_ wrapper
     * with the same suffix.
     */
    private void setIDs() {
        lrSave = findViewById(R.id.lr_customer_add);
        tvToolbarTitle = findViewById(R.id.tv_toolbar_name);
        etCustomerFirstName = findViewById(R.id.et_customer_address_first_name);
        etCustomerLastName = findViewById(R.id.et_customer_address_last_name);
        etCustomerEmail = findViewById(R.id.et_customer_address_email);
        etCustomerAddressLine1 = findViewById(R.id.et_customer_address_line1);
        etCustomerAddressLine2 = findViewById(R.id.et_customer_address_line2);
        etCustomerCity = findViewById(R.id.et_customer_address_city);
        etCustomerState = findViewById(R.id.et_customer_address_state);
        etCustomerCountry = findViewById(R.id.et_customer_address_country);
        etCustomerZipcode = findViewById(R.id.et_customer_address_zipcode);
        etCustomerPhone = findViewById(R.id.et_customer_address_phone);
        textInputFirstName = findViewById(R.id.text_input_customer_address_first_name);
        textInputLastName = findViewById(R.id.text_input_customer_address_last_name);
        textInputEmail = findViewById(R.id.text_input_customer_address_email);
        textInputPhone = findViewById(R.id.text_input_customer_address_phone);
        textInputAddressLine1 = findViewById(R.id.text_input_customer_address_line1);
        textInputAddressLine2 = findViewById(R.id.text_input_customer_address_line2);
        textInputCity = findViewById(R.id.text_input_customer_address_city);
        textInputState = findViewById(R.id.text_input_customer_address_state);
        textInputCountry = findViewById(R.id.text_input_customer_address_country);
        textInputZipCode = findViewById(R.id.text_input_customer_address_zipcode);
        tvCustomerAdd = findViewById(R.id.tv_customer_add);
        cardViewCustomerAdd = findViewById(R.id.card_view_customer_add);
    }
}
