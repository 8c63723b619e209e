/*
 * Shows the customer's chat with the store and lets them post new messages through the socket
 * helper. On start it applies the saved theme, connects the socket and asks for the conversation
 * by customer. The send button asks to add the typed message. One method builds both requests, and
 * onSuccessListener answers both: it reads every successful response as the full message list and
 * rebuilds the list from it.
 */
package com.ixteza;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.adapter.ChatListAdapter;
import com.ixteza.library.dto.ChatDTO;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.views.LayoutRipple;

import org.json.JSONObject;

import java.util.List;

/**
 * Chat with the store: the stored conversation, and a message box that sends to it.
 */
public class ChatActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {

    private Activity mActivity;
    private RecyclerView recyclerViewChat;
    private EditText etChatMessage;
    private LayoutRipple lrChatSend;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            mActivity = this;
            StoreSharedPreference.init(mActivity);
            // The theme is applied before super.onCreate so the layout inflated next picks it up;
            // the default name is used when none has been saved.
            ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_chat);
            setIDs();
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_chat), false);
            SocketAsyncInterfaceUtils.connectSocket();
            LayoutManagerUtils.setLinerLayoutManager(mActivity, recyclerViewChat);
            lrChatSend.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // Blank or whitespace-only text sends nothing.
                    if (!etChatMessage.getText().toString().trim().isEmpty()) {
                        callSocketAsyncUtils("chat:add:message");
                    }
                }
            });
            // Loads the existing conversation right away; the reply arrives in onSuccessListener.
            callSocketAsyncUtils("chat:get:by:customer");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setIDs() {
        recyclerViewChat = findViewById(R.id.recycler_view_chat);
        etChatMessage = findViewById(R.id.et_chat_message);
        lrChatSend = findViewById(R.id.lr_chat_send);
    }

    /**
     * Builds the payload shared by both events: an auth object with the stored user id, plus the
     * trimmed message for the add-message event only. This activity is passed as the listener, so
     * the reply comes back here.
     */
    private void callSocketAsyncUtils(String eventName) {
        try {
            JSONObject jsonParam = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            jsonParam.put("auth", auth);
            if (eventName.equals("chat:add:message")) {
                jsonParam.put("message", etChatMessage.getText().toString().trim());
            }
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
                // A failed reply only shows a toast and leaves both the list and the typed text as
                // they were, so the message can be sent again.
                if (!status) {
                    LogToastUtils.ShowToast(getString(R.string.message_please_try_again), Toast.LENGTH_SHORT);
                    return;
                }
                // The box is cleared only after a successful send.
                if (eventName.equals("chat:add:message")) {
                    etChatMessage.setText("");
                }
                List<ChatDTO> chatList = new Gson().fromJson(response, new TypeToken<List<ChatDTO>>() {
                }.getType());
                // Each reply replaces the adapter with a new one over the returned list, then
                // scrolls to the list's last item.
                recyclerViewChat.setAdapter(new ChatListAdapter(mActivity, chatList));
                recyclerViewChat.scrollToPosition(chatList.size() - 1);
            }
        });
    }
}
