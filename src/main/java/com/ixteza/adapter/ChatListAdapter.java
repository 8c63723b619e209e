/*
 * Renders chat messages, inflating each row from the chat item layout and binding only the message
 * text and the card that wraps it. The constructor stores the message list and activity in
 * inherited fields; no click listener or adapter type is involved.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.R;
import com.ixteza.library.adapter.ChatBaseListAdapter;
import com.ixteza.library.dto.ChatDTO;

import java.util.List;

/**
 * this class represents ChatListAdapter Adapter
 */
public class ChatListAdapter extends ChatBaseListAdapter {

    /**
     * This Parameterized Constructor is used for setting data
     * @param mActivity activity object
     * @param chatDataList List of chat object
     */
    public ChatListAdapter(Activity mActivity,List<ChatDTO> chatDataList) {
        this.chatDataList = chatDataList;
        this.mActivity = mActivity;
    }

    @Override
    public ChatBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the parent's layout params
        // while leaving it to the RecyclerView to attach the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_list, parent, false);
        return new ChatViewHolder(view);
    }

    public static class ChatViewHolder extends ChatBaseViewHolder {
        public ChatViewHolder(View view) {
            // Only the text and card views are looked up, since the row layout carries nothing
            // else this adapter binds.
            super(view);
            tvChatText = view.findViewById(R.id.tv_chat_text);
            cardChatLayout = view.findViewById(R.id.card_chat_layout);
        }
    }
}
