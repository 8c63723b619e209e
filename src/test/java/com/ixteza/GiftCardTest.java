/*
 * Exercises the gift card screens under Robolectric against the local store server: the received
 * list, applying a card, the tabbed overview and buying a card into the cart. login ensures a
 * customer row exists and writes the server URL, login flag and customer id to shared preferences,
 * which the screens read when they build requests. card seeds a gift card addressed by receiver
 * email and returns the very map added to the table, so a test can see changes the server makes to
 * that row. Loading is asynchronous, so tests wait on adapters, views or started intents with
 * TestStore.idleUntil before asserting.
 */
package com.ixteza;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ixteza.fragment.CartFragment;
import com.ixteza.fragment.GiftCardReceivedFragment;
import com.ixteza.fragment.GiftCardSentFragment;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.views.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftCardTest {

    /**
     * Adds the customer only when no row with that _id exists, so repeated calls do not create
     * duplicates. walletCredit starts at 0, so the balance after applying a card equals the card
     * amount.
     */
    private StoreServer login(String customerId, String email) throws Exception {
        StoreServer server = TestStore.server();
        if (StoreServer.find(server.table("customers"), "_id", customerId) == null) {
            server.table("customers").add(StoreServer.map("_id", customerId, "firstName", "Gift", "lastName", customerId,
                    "email", email, "walletCredit", 0));
        }
        StoreSharedPreference.init(RuntimeEnvironment.getApplication());
        StoreSharedPreference.putString("pref_server_url", "http://127.0.0.1:3070");
        StoreSharedPreference.putBoolean("LoginStatus", true);
        StoreSharedPreference.putString("id", customerId);
        return server;
    }

    /**
     * Cards start with applied false; the apply test depends on that to see the first application
     * succeed.
     */
    private static Map<String, Object> card(StoreServer server, String number, String senderId, String receiverEmail, int amount) {
        Map<String, Object> card = StoreServer.map("cardNumber", number, "amount", amount, "senderId", senderId, "senderName", "Gift Sender",
                "receiverName", "Receiver", "receiverEmail", receiverEmail, "message", "Enjoy", "applied", false);
        server.table("giftCards").add(card);
        return card;
    }

    @Test
    public void receivedCardOpensTheApplyScreenWithItsNumber() throws Exception {
        StoreServer server = login("gc-rita", "rita@gift.test");
        // The receiver email differs from the customer's email only in letter case, yet the test
        // expects this card to be listed while the card for another email is not.
        card(server, "GC-RITA-1", "gc-sam", "RITA@gift.test", 500);
        card(server, "GC-OTHER-1", "gc-sam", "other@gift.test", 300);
        GiftCardReceivedActivity activity = Robolectric.buildActivity(GiftCardReceivedActivity.class).setup().visible().get();
        RecyclerView recyclerView = activity.findViewById(R.id.recycle_view_gift_card);
        // The adapter is only set once the list has loaded, so the wait checks for it before
        // counting items.
        assertTrue(TestStore.idleUntil(() -> recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() == 1));
        // Measuring and laying out at 480x800 makes the RecyclerView bind view holders; without it
        // findViewHolderForAdapterPosition returns null.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 800);
        View item = recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("GC-RITA-1", ((TextView) item.findViewById(R.id.tv_gift_card_number)).getText().toString());
        item.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftCardApplyActivity.class.getName(), next.getComponent().getClassName());
        // The chosen card's number travels to the apply screen as the gift_card_number extra.
        assertEquals("GC-RITA-1", next.getStringExtra("gift_card_number"));
        // Picking a card also closes the received list.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noReceivedCardsShowsTheNoDataView() throws Exception {
        login("gc-nobody", "nobody@gift.test");
        GiftCardReceivedActivity activity = Robolectric.buildActivity(GiftCardReceivedActivity.class).setup().visible().get();
        // With no card for this customer the list view is hidden rather than shown empty.
        assertTrue(TestStore.idleUntil(() -> activity.findViewById(R.id.recycle_view_gift_card).getVisibility() == View.GONE));
    }

    @Test
    public void aReceivedCardIsAppliedOnceToTheWallet() throws Exception {
        StoreServer server = login("gc-tom", "tom@gift.test");
        Map<String, Object> card = card(server, "GC-TOM-1", "gc-sam", "tom@gift.test", 250);
        // The apply screen takes the card number only from this extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftCardApplyActivity.class).putExtra("gift_card_number", "GC-TOM-1");
        GiftCardApplyActivity activity = Robolectric.buildActivity(GiftCardApplyActivity.class, intent).setup().visible().get();
        TextView message = activity.findViewById(R.id.tv_gift_card_apply_message);

        // The first tap applies the 250 card to a wallet that starts at 0, so the balance becomes
        // 250.
        activity.findViewById(R.id.lr_gift_card_apply).performClick();
        assertTrue(TestStore.idleUntil(() -> message.getText().length() > 0));
        assertTrue(message.getText().toString().startsWith("Gift card applied"));
        // card is the same map held in the table, so the flag set by the server is visible here.
        assertEquals(true, card.get("applied"));
        assertEquals(250.0, StoreServer.number(StoreServer.find(server.table("customers"), "_id", "gc-tom").get("walletCredit")), 0.001);

        // Clearing the text makes the next wait see the new reply instead of the old message still
        // on screen.
        message.setText("");
        activity.findViewById(R.id.lr_gift_card_apply).performClick();
        assertTrue(TestStore.idleUntil(() -> message.getText().length() > 0));
        assertEquals("This gift card has already been applied", message.getText().toString());
        // The balance stays at 250, so the second application adds nothing.
        assertEquals(250.0, StoreServer.number(StoreServer.find(server.table("customers"), "_id", "gc-tom").get("walletCredit")), 0.001);
    }

    @Test
    public void giftCardScreenShowsReceivedAndSentTabsAndLeadsToBuyAndApply() throws Exception {
        StoreServer server = login("gc-lena", "lena@gift.test");
        // One card is sent to this customer and one is sent by them, so each tab should get
        // exactly one.
        card(server, "GC-LENA-IN", "gc-sam", "lena@gift.test", 200);
        card(server, "GC-LENA-OUT", "gc-lena", "max@gift.test", 700);
        GiftCardActivity activity = Robolectric.buildActivity(GiftCardActivity.class).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.pager_gift_card);
        // The pager adapter is set once both lists have loaded.
        assertTrue(TestStore.idleUntil(() -> pager.getAdapter() != null));
        // The fragments keep their lists in static fields, which the test reads directly.
        assertEquals("GC-LENA-IN", GiftCardReceivedFragment.giftCardReceivedList.get(0).getCardNumber());
        assertEquals("GC-LENA-OUT", GiftCardSentFragment.giftCardSentList.get(0).getCardNumber());
        // Only one received card even though the customer also appears on the sent card, so
        // received and sent are split by receiver and sender.
        assertEquals(1, GiftCardReceivedFragment.giftCardReceivedList.size());
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tab_layout_gift_card)).getTabCount());

        // The buy button opens the buy form, and the apply button opens the received list from
        // which a card is picked.
        activity.findViewById(R.id.lr_gift_card_buy).performClick();
        assertEquals(GiftCardBuyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.lr_gift_card_apply).performClick();
        assertEquals(GiftCardReceivedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyChecksTheFormThenPutsTheCardIntoTheCartAndOpensIt() throws Exception {
        StoreServer server = login("gc-buyer", "buyer@gift.test");
        // An empty cart id means no cart exists yet, so the final check can see the id of the cart
        // the buy creates.
        StoreSharedPreference.putString("pref_cart_id", "");
        GiftCardBuyActivity activity = Robolectric.buildActivity(GiftCardBuyActivity.class).setup().visible().get();
        TextInputLayout email = activity.findViewById(R.id.text_input_gift_card_receiver_email);
        ((EditText) activity.findViewById(R.id.et_gift_card_receiver_name)).setText("Max");
        ((EditText) activity.findViewById(R.id.et_gift_card_receiver_email)).setText("max-at-gift.test");
        ((EditText) activity.findViewById(R.id.et_gift_card_amount)).setText("750");
        ((EditText) activity.findViewById(R.id.et_gift_card_message)).setText("Happy birthday");
        // An email without an at sign is rejected on the form, and no cart is created for the
        // customer.
        activity.findViewById(R.id.fab_gift_card_buy).performClick();
        assertTrue(email.getError() != null);
        assertEquals(null, StoreServer.find(server.table("carts"), "customer", "gc-buyer"));

        ((EditText) activity.findViewById(R.id.et_gift_card_receiver_email)).setText("max@gift.test");
        ((EditText) activity.findViewById(R.id.et_gift_card_amount)).setText("12.5");
        // A fractional amount is rejected the same way, with no cart created.
        activity.findViewById(R.id.fab_gift_card_buy).performClick();
        assertTrue(((TextInputLayout) activity.findViewById(R.id.text_input_gift_card_amount)).getError() != null);
        assertEquals(null, StoreServer.find(server.table("carts"), "customer", "gc-buyer"));

        ((EditText) activity.findViewById(R.id.et_gift_card_amount)).setText("750");
        activity.findViewById(R.id.fab_gift_card_buy).performClick();
        // peekNextStartedActivity waits without consuming the intent, so getNextStartedActivity
        // can still check it afterwards.
        assertTrue(TestStore.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(CartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> cart = StoreServer.find(server.table("carts"), "customer", "gc-buyer");
        // The card details sit under giftCard in the first item of the new cart's items list.
        Map<String, Object> giftCard = StoreServer.map(StoreServer.map(StoreServer.list(cart.get("items")).get(0)).get("giftCard"));
        assertEquals("max@gift.test", giftCard.get("receiverEmail"));
        assertEquals(750, ((Number) giftCard.get("amount")).intValue());
        // The new cart's id is stored as pref_cart_id, which the cart screen reads.
        assertEquals(cart.get("_id"), StoreSharedPreference.getString("pref_cart_id", ""));
        CartActivity cartActivity = Robolectric.buildActivity(CartActivity.class).setup().get();
        // CartActivity hosts the cart fragment in android.R.id.content, so it is looked up there.
        CartFragment cartFragment = (CartFragment) cartActivity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(TestStore.idleUntil(() -> cartFragment.tvTotalItem.getText().toString().equals("ITEMS (1)")));
        // The local cart database also counts one unit under the e-gift-card key.
        assertEquals(1, new CartDataBase(RuntimeEnvironment.getApplication()).getAvailableQty("e-gift-card"));
    }
}
