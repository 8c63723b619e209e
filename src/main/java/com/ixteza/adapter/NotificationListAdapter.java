/*
 * Binds a list of notification JSON objects to RecyclerView rows, each showing the "message" text
 * and the "createdAt" value as a date and time. onCreateViewHolder inflates one row layout, and
 * the holder looks up its two text views once. onBindViewHolder then fills them from the list
 * entry at that position.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.R;
import com.ixteza.library.views.TextView;

import org.json.JSONObject;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.NotificationViewHolder> {

    /**
     * Only the reference is kept, so the caller's later edits to the list show once the adapter is
     * notified.
     */
    private List<JSONObject> notificationList;

    public NotificationListAdapter(Activity mActivity, List<JSONObject> notificationList) {
        this.notificationList = notificationList;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_list, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        JSONObject notification = notificationList.get(position);
        holder.tvNotificationText.setText(notification.optString("message"));
        // createdAt is read as milliseconds since the epoch; optLong gives 0 when the key is
        // missing, so such a row shows the epoch start in the device's time zone.
        holder.tvNotificationDate.setText(DateFormat.getDateTimeInstance().format(new Date(notification.optLong("createdAt"))));
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    static class NotificationViewHolder extends RecyclerView.ViewHolder {

        TextView tvNotificationText, tvNotificationDate;

        NotificationViewHolder(View view) {
            super(view);
            tvNotificationText = view.findViewById(R.id.tv_notification_text);
            tvNotificationDate = view.findViewById(R.id.tv_notification_date);
        }
    }
}
