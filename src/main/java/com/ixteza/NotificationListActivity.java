/*
 * Lists notifications: onCreate inflates the layout, finds the recycler view, registers itself as
 * the base class's notification listener and calls bindViews. When the base class fires
 * onNotificationSetListener, a fresh adapter over notificationList is attached with a linear
 * layout manager.
 */
package com.ixteza;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.ixteza.adapter.NotificationListAdapter;
import com.ixteza.library.NotificationBaseListActivity;
import com.ixteza.library.utils.LayoutManagerUtils;

public class NotificationListActivity extends NotificationBaseListActivity implements NotificationBaseListActivity.NotificationSetListener {

    private Activity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            mActivity = this;
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_notification);
            setIDs();
            // Set before bindViews so the listener is already in place when bindViews runs.
            notificationSetListener = this;
            bindViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        recyclerView = findViewById(R.id.recycler_view_notification);
    }

    @Override
    public void onNotificationSetListener() {
        try {
            NotificationListAdapter notificationListAdapter = new NotificationListAdapter(NotificationListActivity.this, notificationList);
            LayoutManagerUtils.setLinerLayoutManager(mActivity, recyclerView);
            recyclerView.setAdapter(notificationListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
