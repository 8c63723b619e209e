/*
 * Builds the quote request form; ContactUsActivity passes this class to its base as the inquiry
 * target. It inflates activity_get_quotes, binds the submit button and the name, email, phone,
 * subject and description inputs into inherited fields, and hands them to the base class's
 * initializeView.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;

import com.ixteza.library.GetQuoteBaseActivity;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class GetQuoteActivity extends GetQuoteBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_get_quotes);
            setIDs();
            // The submit text and button come first. Each TextInputLayout is then passed in the
            // same order as its edit text: name, email, phone, subject, description.
            initializeView(tvSubmit, lrSubmit, textInputName, textInputEmail, textInputPhone, textInputSubject
                    , textInputDesc, etName, etEmail, etPhone, etSubject, etDesc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        tvSubmit = findViewById(R.id.tv_get_quote_submit);
        lrSubmit = findViewById(R.id.lr_get_quote_submit);
        textInputName = findViewById(R.id.text_input_get_quote_name);
        textInputEmail = findViewById(R.id.text_input_get_quote_email);
        textInputPhone = findViewById(R.id.text_input_get_quote_phone);
        textInputSubject = findViewById(R.id.text_input_get_quote_subject);
        textInputDesc = findViewById(R.id.text_input_get_quote_desc);
        etName = findViewById(R.id.et_get_quote_name);
        etEmail = findViewById(R.id.et_get_quote_email);
        etPhone = findViewById(R.id.et_get_quote_phone);
        etSubject = findViewById(R.id.et_get_quote_subject);
        etDesc = findViewById(R.id.et_get_quote_desc);
    }
}
