/*
 * Fetches the customer's notifications over the socket helper and shows them in a list, or a
 * no-data layout when there are none. A subclass assigns recyclerView and notificationSetListener
 * and then calls bindViews. bindViews sets the toolbar, connects the socket and sends the request.
 * The response arrives on onSuccessListener, which rebuilds notificationList on the UI thread.
 */
package com.ixteza.library;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NotificationBaseListActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {

    public RecyclerView recyclerView;
    /**
     * Rebuilt from scratch on every response; each entry is one raw notification object as
     * received.
     */
    public List<JSONObject> notificationList = new ArrayList<>();
    /**
     * Must be set before the response arrives, because it is called whenever the list is
     * non-empty.
     */
    public NotificationSetListener notificationSetListener;

    public interface NotificationSetListener {
        void onNotificationSetListener();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Preferences are initialised and the saved theme, or the slide-navigation default, is
        // applied before super.onCreate.
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.onCreate(savedInstanceState);
    }

    public void bindViews() {
        try {
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_notification), false);
            // The socket is connected before the request is queued on the helper.
            SocketAsyncInterfaceUtils.connectSocket();
            JSONObject main = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            main.put("auth", auth);
            SocketAsyncInterfaceUtils.init(this, this, "notification:get:by:customer", "", false, false, "", main, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    notificationList = new ArrayList<>();
                    // A failed call is treated as an empty array, so it ends in the no-data layout
                    // rather than an error message.
                    JSONArray jsonArray = status ? new JSONArray(response) : new JSONArray();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        notificationList.add(jsonArray.getJSONObject(i));
                    }
                    if (notificationList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        notificationSetListener.onNotificationSetListener();
                    } else {
                        // The no-data image, the text and recyclerView are passed to
                        // Utils.NoDataFoundLayout together with View.VISIBLE.
                        Utils.NoDataFoundLayout(NotificationBaseListActivity.this, null, R.drawable.ic_nodata_thumb_down, getString(R.string.message_no_data_found), "", "", recyclerView, View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
