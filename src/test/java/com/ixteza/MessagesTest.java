/*
 * Tests the notification list and the chat screen for a logged-in customer. login writes the
 * server URL, login flag and customer id to shared preferences, and the tests add rows to the
 * server's notifications and chats tables under that customer id. count returns -1 when no adapter
 * has been set, which tells a list that was never filled apart from an empty one. Each test waits
 * with TestStore.idleUntil for the asynchronous load before asserting.
 */
package com.ixteza;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixteza.library.adapter.ChatBaseListAdapter;
import com.ixteza.library.utils.StoreSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Only preferences are written; no customer row is created, since these screens are checked
     * only through tables keyed by the customer field.
     */
    private StoreServer login(String customerId) throws Exception {
        StoreServer server = TestStore.server();
        StoreSharedPreference.init(RuntimeEnvironment.getApplication());
        StoreSharedPreference.putString("pref_server_url", "http://127.0.0.1:3070");
        StoreSharedPreference.putBoolean("LoginStatus", true);
        StoreSharedPreference.putString("id", customerId);
        return server;
    }

    private static int count(RecyclerView recyclerView) {
        return recyclerView.getAdapter() == null ? -1 : recyclerView.getAdapter().getItemCount();
    }

    @Test
    public void notificationsListTheCustomersNotifications() throws Exception {
        StoreServer server = login("msg-nora");
        server.table("notifications").add(StoreServer.map("_id", "n-msg-1", "customer", "msg-nora", "message", "Your order O-1 has been placed", "createdAt", 1L));
        // This row belongs to another customer, so the list should hold only the first.
        server.table("notifications").add(StoreServer.map("_id", "n-msg-2", "customer", "msg-other", "message", "Not for Nora", "createdAt", 2L));
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().visible().get();
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view_notification);
        assertTrue(TestStore.idleUntil(() -> count(recyclerView) == 1));
        // The activity's notificationList field holds the loaded items.
        assertEquals("Your order O-1 has been placed", activity.notificationList.get(0).getString("message"));
    }

    @Test
    public void noNotificationsShowsTheNoDataView() throws Exception {
        login("msg-nobody");
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().visible().get();
        assertTrue(TestStore.idleUntil(() -> activity.findViewById(R.id.ll_no_data_found_main).getVisibility() == View.VISIBLE));
        // With nothing to show, the no-data view appears and the adapter is never set.
        assertEquals(-1, count(activity.findViewById(R.id.recycler_view_notification)));
    }

    @Test
    public void chatShowsTheConversationAndSendsAMessage() throws Exception {
        StoreServer server = login("msg-chat");
        // One message from the store, so the chat opens with a single item.
        server.table("chats").add(StoreServer.map("customer", "msg-chat", "sender", "store", "message", "Hello, how can we help?", "createdAt", 1L));
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class).setup().visible().get();
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view_chat);
        assertTrue(TestStore.idleUntil(() -> count(recyclerView) == 1));

        ((EditText) activity.findViewById(R.id.et_chat_message)).setText("Is the mug dishwasher safe?");
        activity.findViewById(R.id.lr_chat_send).performClick();
        // Sending adds the customer's message to the list, giving two items.
        assertTrue(TestStore.idleUntil(() -> count(recyclerView) == 2));
        // The sent message is the last row of the chats table, stored with sender customer, and
        // the input is cleared after sending.
        Map<String, Object> stored = StoreServer.map(server.table("chats").get(server.table("chats").size() - 1));
        assertEquals("customer", stored.get("sender"));
        assertEquals("Is the mug dishwasher safe?", stored.get("message"));
        assertEquals("", ((EditText) activity.findViewById(R.id.et_chat_message)).getText().toString());

        // Measuring and laying out binds the view holders, so both positions can be looked up.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 800);
        ChatBaseListAdapter.ChatBaseViewHolder store = (ChatBaseListAdapter.ChatBaseViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
        ChatBaseListAdapter.ChatBaseViewHolder own = (ChatBaseListAdapter.ChatBaseViewHolder) recyclerView.findViewHolderForAdapterPosition(1);
        // Messages from the store sit at the start of the row and the customer's own at the end.
        assertEquals(Gravity.START, ((LinearLayout.LayoutParams) store.cardChatLayout.getLayoutParams()).gravity);
        assertEquals(Gravity.END, ((LinearLayout.LayoutParams) own.cardChatLayout.getLayoutParams()).gravity);
    }
}
