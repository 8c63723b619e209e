/*
 * Collects a quote request (name, email, phone, subject, description) and sends it to the server.
 * setContentView applies the stored theme before inflation; the subclass then passes its views to
 * initializeView, which stores them, sets the toolbar and a prefilled subject, and wires the
 * submit button through isValid to sendInquiry. onSuccessListener reacts only to the "inquiry:add"
 * reply, closing the progress dialog and either finishing with a confirmation or showing a retry
 * message.
 */
package com.ixteza.library;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import org.json.JSONObject;

public abstract class GetQuoteBaseActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {
    /**
     * Form views are set by initializeView and are null before it runs.
     */
    public TextView tvSubmit;
    public LayoutRipple lrSubmit;
    public TextInputLayout textInputName, textInputEmail, textInputPhone, textInputSubject, textInputDesc;
    public TextInputEditText etName, etEmail, etPhone, etSubject, etDesc;

    /**
     * Applying the theme here, before the layout is inflated, means subclasses get it without
     * extra code; "theme_slide_navigation_view" is used when none is stored.
     */
    @Override
    public void setContentView(int layoutResID) {
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    public void initializeView(TextView tvSubmit, LayoutRipple lrSubmit, TextInputLayout textInputName, TextInputLayout textInputEmail, TextInputLayout textInputPhone,
                               TextInputLayout textInputSubject, TextInputLayout textInputDesc, TextInputEditText etName, TextInputEditText etEmail,
                               TextInputEditText etPhone, TextInputEditText etSubject, TextInputEditText etDesc) {
        this.tvSubmit = tvSubmit;
        this.lrSubmit = lrSubmit;
        this.textInputName = textInputName;
        this.textInputEmail = textInputEmail;
        this.textInputPhone = textInputPhone;
        this.textInputSubject = textInputSubject;
        this.textInputDesc = textInputDesc;
        this.etName = etName;
        this.etEmail = etEmail;
        this.etPhone = etPhone;
        this.etSubject = etSubject;
        this.etDesc = etDesc;
        try {
            // Opens the socket before any request is sent from this screen.
            SocketAsyncInterfaceUtils.connectSocket();
            String title = getIntent().getStringExtra("title");
            // A missing "title" extra gives an empty toolbar title instead of null.
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, title == null ? "" : title, false);
            String productName = getIntent().getStringExtra("product_name");
            // When the screen is opened for a product, its name prefills the subject.
            if (productName != null) {
                etSubject.setText(productName);
            }
            // Button colours come from stored theme values, with the accent and white resources as
            // fallbacks.
            lrSubmit.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvSubmit.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
            lrSubmit.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    if (isValid()) {
                        sendInquiry();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * &= runs every field's check even after one fails, while && within a line runs the format
     * check only once the field is filled. E.g. a blank name and empty email still check phone,
     * subject and description, but skip the email format check.
     */
    private boolean isValid() {
        boolean isValid = Utils.validateForRequriedData(etName, textInputName);
        isValid &= Utils.validateForRequriedData(etEmail, textInputEmail) && Utils.validateEmailId(etEmail, textInputEmail);
        isValid &= Utils.validateForRequriedData(etPhone, textInputPhone) && Utils.validatePhone(etPhone, textInputPhone);
        isValid &= Utils.validateForRequriedData(etSubject, textInputSubject);
        isValid &= Utils.validateForRequriedData(etDesc, textInputDesc);
        return isValid;
    }

    private void sendInquiry() {
        try {
            JSONObject jsonObjectAuth = new JSONObject();
            jsonObjectAuth.put("userId", StoreSharedPreference.getString("id", ""));
            // The payload is {auth:{userId}, inquiry:{store, name, email, phone, subject,
            // description}}, with text trimmed and ids taken from preferences.
            JSONObject jsonObjectInquiry = new JSONObject();
            jsonObjectInquiry.put("store", StoreSharedPreference.getString("pref_store_id", ""));
            jsonObjectInquiry.put("name", etName.getText().toString().trim());
            jsonObjectInquiry.put("email", etEmail.getText().toString().trim());
            jsonObjectInquiry.put("phone", etPhone.getText().toString().trim());
            jsonObjectInquiry.put("subject", etSubject.getText().toString().trim());
            jsonObjectInquiry.put("description", etDesc.getText().toString().trim());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("auth", jsonObjectAuth);
            jsonObject.put("inquiry", jsonObjectInquiry);

            // The dialog is hidden in onSuccessListener once the inquiry reply arrives.
            Utils.SetProgressDialog(this, null, View.VISIBLE);
            SocketAsyncInterfaceUtils.init(this, this, "inquiry:add", "", false, false, "", jsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean isStatus, final String responseResult, final String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Replies for other events are ignored, so the dialog is closed only by an inquiry
                // reply.
                if (eventName.equals("inquiry:add")) {
                    Utils.SetProgressDialog(GetQuoteBaseActivity.this, null, View.GONE);
                    if (isStatus) {
                        // On success a long confirmation toast is shown and the screen closes with
                        // the back animation.
                        LogToastUtils.ShowToast(getString(R.string.message_inquiry_sent), Toast.LENGTH_LONG);
                        finish();
                        Utils.setActivityBackAnimation(GetQuoteBaseActivity.this);
                    } else {
                        // On failure a generic retry message is shown instead of the server's
                        // text, and the form stays filled.
                        LogToastUtils.ShowToast(getString(R.string.message_please_try_again), Toast.LENGTH_LONG);
                    }
                }
            }
        });
    }
}
