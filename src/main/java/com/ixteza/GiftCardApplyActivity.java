/*
 * Applies a gift card number for the signed-in user and shows the result message on screen and as
 * a toast. The number may arrive prefilled through the intent. The apply button checks that the
 * number is not empty, shows a progress dialog and sends the number with the user id through the
 * socket helper. onSuccessListener hides the dialog and colours the message by whether the request
 * succeeded.
 */
package com.ixteza;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class GiftCardApplyActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {

    private Activity mActivity;
    private TextInputEditText etGiftCardNumber;
    private TextInputLayout textInputGiftCardNumber;
    private LayoutRipple lrGiftCardApply;
    /**
     * Label that keeps the last result message under the form, alongside the short-lived toast.
     */
    private TextView tvGiftCardApplyMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            mActivity = this;
            StoreSharedPreference.init(mActivity);
            ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_gift_card_apply);
            setIDs();
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.label_gift_card_apply), false);
            SocketAsyncInterfaceUtils.connectSocket();
            // Prefills only when the caller passed a number; otherwise the field keeps whatever
            // the layout gives it.
            if (getIntent().getStringExtra("gift_card_number") != null) {
                etGiftCardNumber.setText(getIntent().getStringExtra("gift_card_number"));
            }
            lrGiftCardApply.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // The request is sent only when the required-field check passes; the progress
                    // dialog stays up until the reply hides it.
                    if (Utils.validateForRequriedData(etGiftCardNumber, textInputGiftCardNumber)) {
                        Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                        callSocketAsyncUtils("giftCard:apply");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setIDs() {
        etGiftCardNumber = findViewById(R.id.et_gift_card_number);
        textInputGiftCardNumber = findViewById(R.id.text_input_gift_card_number);
        lrGiftCardApply = findViewById(R.id.lr_gift_card_apply);
        tvGiftCardApplyMessage = findViewById(R.id.tv_gift_card_apply_message);
    }

    private void callSocketAsyncUtils(String eventName) {
        try {
            JSONObject jsonParam = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            jsonParam.put("auth", auth);
            // The card number is trimmed, so spaces the user typed around it are not sent.
            jsonParam.put("cardNumber", etGiftCardNumber.getText().toString().trim());
            SocketAsyncInterfaceUtils.init(mActivity, this, eventName, "", false, false, "", jsonParam, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, final String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is hidden first, before the parsing that might fail, so it does not
                // stay on screen after a reply.
                Utils.SetProgressDialog(mActivity, null, View.GONE);
                // Falls back to the generic retry text when the reply is not JSON or has no
                // message field; the exception is only logged.
                String message = getString(R.string.message_please_try_again);
                try {
                    message = new JSONObject(response).getString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvGiftCardApplyMessage.setText(message);
                // Green marks success and red marks failure; the server's message is shown either
                // way, so a rejected card shows the server's reason in red.
                tvGiftCardApplyMessage.setTextColor(getResources().getColor(status ? R.color.colorGreen : R.color.colorMaterialRed));
                LogToastUtils.ShowToast(message, Toast.LENGTH_SHORT);
            }
        });
    }
}
