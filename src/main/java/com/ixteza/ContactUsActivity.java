/*
 * Shows the contact screen by inflating activity_about_us, binding a web view and the send-inquiry
 * views into private fields, and passing them to the base class's initializeView with
 * GetQuoteActivity as the inquiry target class.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ixteza.library.ContactUsBaseActivity;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class ContactUsActivity extends ContactUsBaseActivity {

    private WebView webViewContactUs;
    private LinearLayout llSendInquiryLayout;
    private LayoutRipple lrSendInquiry;
    private TextView tvSendInquiry;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_about_us);
            // setIDs runs after setContentView so the lookups find the inflated views; a failure
            // in any step is only printed.
            setIDs();
            initializeView(GetQuoteActivity.class, webViewContactUs, llSendInquiryLayout, lrSendInquiry, tvSendInquiry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        webViewContactUs = findViewById(R.id.web_view_about_us);
        llSendInquiryLayout = findViewById(R.id.ll_send_inquiry_layout);
        lrSendInquiry = findViewById(R.id.lr_send_inquiry);
        tvSendInquiry = findViewById(R.id.tv_send_inquiry);
    }
}
