/*
 * Shows a store's web content page in a WebView, the FAQ page by default. onCreate applies the
 * stored theme, sets up the toolbar and progress bar, and requests "webContentByStore:get" with
 * the page type and store id; onSuccessListener loads the returned HTML. A subclass can override
 * getPageType and getPageTitle to show another page through the same flow.
 */
package com.ixteza.library;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;

import org.json.JSONObject;

public class HelpFAQActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {
    public WebView webViewPage;

    /**
     * Content type sent in the request.
     */
    public String getPageType() {
        return "faq";
    }

    public String getPageTitle() {
        return getString(R.string.title_activity_help_faq);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences and theme are set before super.onCreate so the theme applies when the window
        // and layout are created.
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        try {
            webViewPage = findViewById(R.id.web_view_about_us);
            SocketAsyncInterfaceUtils.connectSocket();
            ProgressUtils.initProgressbar(this, webViewPage);
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getPageTitle(), false);

            JSONObject jsonObjectAuth = new JSONObject();
            jsonObjectAuth.put("userId", StoreSharedPreference.getString("id", ""));
            JSONObject jsonObjectReq = new JSONObject();
            jsonObjectReq.put("type", getPageType());
            jsonObjectReq.put("store", StoreSharedPreference.getString("pref_store_id", ""));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("auth", jsonObjectAuth);
            jsonObject.put("content", jsonObjectReq);

            SocketAsyncInterfaceUtils.init(this, this, "webContentByStore:get", "", false, false, "", jsonObject, null);
            // Registers the WebView and message used when the request finds no data, before the
            // request runs.
            SocketAsyncInterfaceUtils.setNoDataFoundView(webViewPage, this, getString(R.string.message_no_data_found));
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean isStatus, final String responseResult, final String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Only a successful reply for this event loads the page.
                if (isStatus && eventName.equals("webContentByStore:get")) {
                    ProgressUtils.setProgressbar(false);
                    try {
                        // The stored server URL is the base, so relative links and images in the
                        // HTML resolve against it; a missing "html" field throws and is caught,
                        // leaving the WebView unchanged.
                        webViewPage.loadDataWithBaseURL(StoreSharedPreference.getString("pref_server_url", ""), new JSONObject(responseResult).getString("html"), "text/html", "utf-8", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
