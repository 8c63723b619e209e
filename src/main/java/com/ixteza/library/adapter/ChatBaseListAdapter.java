/*
 * Base adapter for a chat thread. A subclass inflates each bubble row and fills the holder's text
 * and card views, and binding styles each message by its sender. Only the sender value "customer"
 * counts as the user's own message. Any other value, null included, gets the store styling.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixteza.library.R;
import com.ixteza.library.dto.ChatDTO;
import com.ixteza.library.views.TextView;

import java.util.List;

public abstract class ChatBaseListAdapter extends RecyclerView.Adapter<ChatBaseListAdapter.ChatBaseViewHolder> {

    public Activity mActivity;
    public List<ChatDTO> chatDataList;

    /**
     * The subclass must assign tvChatText and cardChatLayout, and the card's parent must be a
     * LinearLayout, because binding casts its layout params to LinearLayout.LayoutParams to set
     * the gravity.
     */
    public abstract ChatBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public ChatBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    /** The customer's own messages sit on the right in the accent colour, the store's on the left. */
    @Override
    public void onBindViewHolder(ChatBaseViewHolder holder, int position) {
        ChatDTO chat = chatDataList.get(position);
        // Calling equals on the literal means a null sender yields false rather than throwing.
        boolean isOwn = "customer".equals(chat.getmSender());
        holder.tvChatText.setText(chat.getmMessage());
        holder.tvChatText.setTextColor(mActivity.getResources().getColor(isOwn ? R.color.colorWhite : R.color.colorSmokeBlack));
        holder.cardChatLayout.setCardBackgroundColor(mActivity.getResources().getColor(isOwn ? R.color.colorAccent : R.color.colorGrayShade4));
        ((LinearLayout.LayoutParams) holder.cardChatLayout.getLayoutParams()).gravity = isOwn ? Gravity.END : Gravity.START;
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so chatDataList must be set before the RecyclerView asks
        // for the count.
        return chatDataList.size();
    }

    public static class ChatBaseViewHolder extends RecyclerView.ViewHolder {

        public TextView tvChatText;
        public CardView cardChatLayout;

        public ChatBaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
