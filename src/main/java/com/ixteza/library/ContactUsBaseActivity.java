/*
 * Shows the store's contact-us page and an inquiry button. After setContentView applies the theme,
 * initializeView stores the views and the inquiry activity class, and bindViews connects the
 * socket, prepares the progress bar and styling, and requests the "webContentByStore:get" content.
 * The reply is handled on the UI thread: the "html" field is loaded into the WebView, the inquiry
 * layout is shown, and its button is wired to open the given activity.
 */
package com.ixteza.library;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for contact screens; it receives the content reply through
 * SuccessListener.onSuccessListener.
 */
public abstract class ContactUsBaseActivity extends AppCompatActivity implements Constants , SocketAsyncInterfaceUtils.SuccessListener {
    private LayoutRipple lrSendInquiry;
    private WebView webViewContactUs;
    private LinearLayout llSendInquiryLayout;

    private TextView tvSendInquiry;

    /**
     * Target of the inquiry button, supplied by the subclass in initializeView.
     */
    private Class GetQuoteActivity;

    /**
     * Initialises preferences and applies the stored theme before super inflates the layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    /**
     * The views passed in must already be inflated, because bindViews styles them and starts the
     * request at once.
     */
    public void initializeView(Class GetQuoteActivity, WebView webViewContactUs, LinearLayout llSendInquiryLayout, LayoutRipple lrSendInquiry, TextView tvSendInquiry) {
        this.GetQuoteActivity = GetQuoteActivity;
        this.webViewContactUs = webViewContactUs;
        this.llSendInquiryLayout = llSendInquiryLayout;
        this.lrSendInquiry = lrSendInquiry;
        this.tvSendInquiry = tvSendInquiry;
        bindViews();
    }

    private void bindViews() {
        try {
            SocketAsyncInterfaceUtils.connectSocket();
            ProgressUtils.initProgressbar(this, webViewContactUs);

            setThemeColor();
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, "", false);

            callSocketAsyncUtils();
            // JavaScript is switched on after the request starts; this is still in time, because
            // the page is loaded only in the reply handler, which runs later on the UI thread.
            webViewContactUs.getSettings().setJavaScriptEnabled(true);
            // The client only calls super in onPageFinished, but setting it keeps page navigation
            // inside this WebView instead of handing links to another app.
            webViewContactUs.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setThemeColor() {
        try {
            lrSendInquiry.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvSendInquiry.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callSocketAsyncUtils() {
        try {
            StoreSharedPreference.init(getApplicationContext());

            // The body has the stored user id under "auth" and, under "content", the type
            // "contact-us" with the stored store id.
            JSONObject jsonObjectAuth = new JSONObject();
            jsonObjectAuth.put("userId", StoreSharedPreference.getString("id", ""));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("auth", jsonObjectAuth);

            JSONObject jsonObjectReq = new JSONObject();
            jsonObjectReq.put("type", "contact-us");
            jsonObjectReq.put("store", StoreSharedPreference.getString("pref_store_id", ""));
            jsonObject.put("content", jsonObjectReq);

            // Configures the shared socket helper statically, then attaches the progress bar to
            // the WebView before execute sends the request.
            SocketAsyncInterfaceUtils.init(this, this, "webContentByStore:get", "", false, false , "", jsonObject, null);
            SocketAsyncInterfaceUtils.setProgressbar(webViewContactUs, this, false);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only "webContentByStore:get" is handled; any other event, or a reply with isStatus false,
     * changes nothing.
     */
    @Override
    public void onSuccessListener(final boolean isStatus, final String responseResult, final String eventName, final String eventKey, boolean isProgress, boolean isDialog) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (eventName.equals("webContentByStore:get")) {
                        if (isStatus) {
                            ProgressUtils.setProgressbar(false);
                            try {
                                JSONObject jsonObject = new JSONObject(responseResult);
                                // getString throws JSONException when "html" is absent; the catch
                                // below logs it, so the inquiry layout stays hidden and the button
                                // stays unwired.
                                String webContent = jsonObject.getString("html");

                                // The stored server URL is the base, so relative links and images
                                // in the HTML resolve against it.
                                webViewContactUs.loadDataWithBaseURL(StoreSharedPreference.getString("pref_server_url", ""), webContent, "text/html", "utf-8", null);
                                // The inquiry layout becomes visible only after the content has
                                // loaded.
                                llSendInquiryLayout.setVisibility(View.VISIBLE);

                                // The button gets its handler here, on success, so it does nothing
                                // before the content arrives.
                                lrSendInquiry.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                                    @Override
                                    public void onComplete(LayoutRipple rippleView) {
                                        Intent intent = new Intent(getApplicationContext(), GetQuoteActivity);
                                        intent.putExtra("title", getString(R.string.label_send_inquiry));
                                        startActivity(intent);
                                        Utils.setActivityTransitionAnimation(ContactUsBaseActivity.this);
                                    }
                                });

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
