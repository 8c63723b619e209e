/*
 * Exercises the my-orders list and the return and exchange screen under Robolectric, with data
 * held in the StoreServer that TestStore.server() supplies. setUp adds a new customer with two
 * addresses and logs the app in as that customer through StoreSharedPreference. Each test then
 * seeds orders with order(), opens MyOrdersActivity through myOrders() and finds an item's row
 * with row(). Screen checks flatten the view tree into text with texts(), and state checks read
 * the shipment map that order() returns. Writes to server tables are made while holding the
 * server's monitor.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteza.library.utils.StoreSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static storeserver.StoreServer.list;
import static storeserver.StoreServer.map;

/** My orders: the list with each item's state, cancel, return and exchange, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class OrdersTest {

    /**
     * Assigned in each setUp; tests lock on this object while they change its tables.
     */
    private StoreServer server;
    /**
     * Id of the customer created in setUp; the login preference and every seeded order use it.
     */
    private String customer;

    @Before
    public void setUp() throws Exception {
        server = TestStore.server();
        // The customer has no orders until a test calls order(), and
        // customerWithoutOrdersSeesNoData relies on that.
        customer = StoreServer.newId("cust-orders");
        synchronized (server) {
            List<Object> addresses = new ArrayList<>();
            // Two addresses let the return screen offer a choice: list position 0 is addr-o1 and
            // position 1 is addr-o2, and the dialog clicks in the return tests depend on that
            // order.
            addresses.add(map("_id", "addr-o1", "firstName", "Ravi", "lastName", "Kumar", "address1", "1 Hill Road", "city", "Pune", "zipcode", "411001"));
            addresses.add(map("_id", "addr-o2", "firstName", "Ravi", "lastName", "Kumar", "address1", "2 Park Street", "city", "Pune", "zipcode", "411002"));
            server.table("customers").add(map("_id", customer, "firstName", "Ravi", "lastName", "Kumar", "email", customer + "@example.com", "addresses", addresses));
        }
        // Preferences must be initialised before any put; the values below log the app in as this
        // customer and set the currency symbol the screens print.
        StoreSharedPreference.init(RuntimeEnvironment.getApplication());
        StoreSharedPreference.putBoolean("LoginStatus", true);
        StoreSharedPreference.putString("id", customer);
        StoreSharedPreference.putString("pref_currency_symbol", "Rs");
    }

    /** Adds an order of one item (quantity 2 at 100, list price 120) in the given shipment state; returns the shipment. */
    private Map<String, Object> order(String item, String status) {
        // The new item id ties the order line to its shipment through itemId.
        String itemId = StoreServer.newId("item");
        List<Object> items = new ArrayList<>();
        // salePrice 100 × quantity 2 matches the grandTotal of 200 given to the order below.
        items.add(map("_id", itemId, "name", item, "variantName", "", "salePrice", 100, "listPrice", 120, "quantity", 2));
        List<Object> shipments = new ArrayList<>();
        shipments.add(map("itemId", itemId, "status", status));
        synchronized (server) {
            // The customer field links the order to the logged-in user, and paymentStatus pending
            // is what the list shows as "(payment pending)".
            server.table("orders").add(map("orderId", StoreServer.newId("ORD"), "customer", customer, "createdAt", "2026-12-01", "paymentStatus", "pending",
                    "grandTotal", 200, "itemCount", 1, "items", items, "shipments", shipments));
        }
        // Tests read and change the shipment through this map and expect the server and the
        // screens to see the same status and request.
        return map(shipments.get(0));
    }

    /**
     * Walks the tree depth-first and writes each TextView's text followed by "|", so a check can
     * match a whole text as "…|" or "|…|". For example, a layout holding "Qty 2" and then "Cancel"
     * gives "Qty 2|Cancel|". Views that show no text add nothing.
     */
    static String texts(View view) {
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        // The instanceof test sits in the loop condition, so a plain View stops the loop before
        // any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static String screen(Activity activity) {
        // Starting from the decor view takes in the whole window, not only the list.
        return texts(activity.getWindow().getDecorView());
    }

    /** The item row (ll_order_main) that shows this item name. */
    private static View row(View view, String item) {
        // This is a substring match. The first ll_order_main in depth-first order whose text
        // contains the name is returned before its own children are searched.
        if (view.getId() == R.id.ll_order_main && texts(view).contains(item)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), item);
            if (found != null) {
                return found;
            }
        }
        // null when no row in the tree shows the item.
        return null;
    }

    private ActivityController<MyOrdersActivity> myOrders(String... items) throws Exception {
        // setup() takes the activity through create, start and resume. The wait passes only once
        // every given name is on screen, and with no names it passes at once.
        ActivityController<MyOrdersActivity> controller = Robolectric.buildActivity(MyOrdersActivity.class).setup();
        assertTrue(TestStore.idleUntil(() -> {
            for (String item : items) {
                if (!screen(controller.get()).contains(item)) {
                    return false;
                }
            }
            return true;
        }));
        return controller;
    }

    @Test
    public void myOrdersListsBothOrdersWithItemsPricesQuantitiesAndStates() throws Exception {
        order("Green Tea", "confirmed");
        order("Desk Lamp", "shipped");
        // The currency set in setUp is replaced here, so the checks see "$" and the 0.5 rate:
        // grandTotal 200 × 0.5 gives the "Total $ 100.00".
        StoreSharedPreference.putString("pref_currency_symbol", "$");
        StoreSharedPreference.putString("pref_currency_rate", "0.5");
        String screen = screen(myOrders("Green Tea", "Desk Lamp").get());
        // Each check runs on the whole screen text, so it does not show which order's row a label
        // is in. "|$ 100.00|" needs a TextView whose entire text is "$ 100.00".
        assertTrue(screen, screen.contains("Qty 2"));
        assertTrue(screen, screen.contains("|$ 100.00|"));
        assertTrue(screen, screen.contains("Cancel|"));
        assertTrue(screen, screen.contains("Shipped|"));
        assertTrue(screen, screen.contains("Total $ 100.00 (payment pending)"));
    }

    @Test
    public void customerWithoutOrdersSeesNoData() throws Exception {
        // No order() call is made, so the empty view must appear and the list must stay hidden.
        MyOrdersActivity activity = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        assertTrue(TestStore.idleUntil(() -> activity.llNoDataFound.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
    }

    @Test
    public void cancellingAnItemChangesItsStateOnTheStandInAndOnScreen() throws Exception {
        // Starting from confirmed, one cancel tap must change both the row's label and the status
        // stored on the server.
        Map<String, Object> shipment = order("Kettle", "confirmed");
        MyOrdersActivity activity = myOrders("Kettle").get();
        // The row is searched for inside the RecyclerView only, and its cancel control is then
        // looked up within that row.
        row(activity.recyclerView, "Kettle").findViewById(R.id.lr_order_tracker_cancel).performClick();
        assertTrue(TestStore.idleUntil(() -> texts(row(activity.recyclerView, "Kettle")).contains("Cancelled|")));
        assertEquals("cancelled", shipment.get("status"));
    }

    @Test
    public void cancelRefusedOnceShippedKeepsTheState() throws Exception {
        // The screen loads while the item is still processing, and then only the server moves it
        // to shipped. The screen still offers cancel, but the server must refuse it.
        Map<String, Object> shipment = order("Toaster", "processing");
        MyOrdersActivity activity = myOrders("Toaster").get();
        synchronized (server) {
            shipment.put("status", "shipped");
        }
        row(activity.recyclerView, "Toaster").findViewById(R.id.lr_order_tracker_cancel).performClick();
        // The refusal is seen as a toast, and the stored status stays shipped.
        assertTrue(TestStore.idleUntil(() -> "This item can no longer be cancelled".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("shipped", shipment.get("status"));
    }

    @Test
    public void returnRecordsReasonAddressAndNoteAndTheItemShowsIt() throws Exception {
        // A delivered item offers a return. Robolectric records a started activity without
        // launching it, so OrderReturnActivity is built by hand from the captured intent.
        Map<String, Object> shipment = order("Rug", "delivered");
        ActivityController<MyOrdersActivity> controller = myOrders("Rug");
        row(controller.get().recyclerView, "Rug").findViewById(R.id.lr_order_tracker_return).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(OrderReturnActivity.class.getName(), intent.getComponent().getClassName());
        OrderReturnActivity returnActivity = Robolectric.buildActivity(OrderReturnActivity.class, intent).setup().get();
        // Both saved addresses must load before the pickup dialog is used.
        assertTrue(TestStore.idleUntil(() -> returnActivity.addressList.size() == 2));
        // Spinner position 1 is expected to be the reason "Damaged item", which is checked below.
        returnActivity.spinnerReturnOrderReason.setSelection(1);
        // The tap opens an AlertDialog of addresses; clicking list position 1 picks addr-o2, whose
        // first line must then show in tvPickAddress.
        returnActivity.lrSelectPickAddress.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertTrue(returnActivity.tvPickAddress.getText().toString().startsWith("2 Park Street"));
        returnActivity.etNote.setText("Wrong colour");
        // Confirm sends the request, and the activity finishes once it is accepted. The server
        // then holds the status return-requested and a request map with reason, pickup address and
        // note.
        returnActivity.lrConfirm.performClick();
        assertTrue(TestStore.idleUntil(returnActivity::isFinishing));
        assertEquals("return-requested", shipment.get("status"));
        Map<String, Object> request = map(shipment.get("request"));
        assertEquals("Damaged item", request.get("reason"));
        assertEquals("addr-o2", map(request.get("pickupAddress")).get("_id"));
        assertEquals("Wrong colour", request.get("note"));
        // The list is paused and resumed after the return screen has done its work, and the new
        // state is expected to show after that resume.
        controller.pause().resume();
        assertTrue(TestStore.idleUntil(() -> texts(row(controller.get().recyclerView, "Rug")).contains("Return requested|")));
    }

    @Test
    public void exchangeNeedsANoteThenIsRecorded() throws Exception {
        Map<String, Object> shipment = order("Jacket", "delivered");
        // order() does not return the order id, so the orders are scanned for the one whose
        // shipments list contains this shipment. List.contains uses equals, and if several orders
        // match, the last one wins.
        String orderId = null;
        for (Object row : server.table("orders")) {
            if (list(map(row).get("shipments")).contains(shipment)) {
                orderId = (String) map(row).get("orderId");
            }
        }
        // The return screen is opened directly with the extras the list would pass. return_type
        // exchange changes the confirm label to "Confirm exchange".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderReturnActivity.class).putExtra("order_id", orderId)
                .putExtra("item_id", (String) shipment.get("itemId")).putExtra("return_type", "exchange");
        OrderReturnActivity activity = Robolectric.buildActivity(OrderReturnActivity.class, intent).setup().get();
        assertEquals("Confirm exchange", activity.tvConfirm.getText().toString());
        assertTrue(TestStore.idleUntil(() -> activity.addressList.size() == 2));
        // Spinner position 3 is expected to be "Does not fit", and address position 0 is addr-o1.
        activity.spinnerReturnOrderReason.setSelection(3);
        activity.lrSelectPickAddress.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // An exchange without a note is refused with "Add a note" on the note field and does not
        // finish; the second confirm, with a note, goes through.
        activity.lrConfirm.performClick();
        assertEquals("Add a note", activity.textInputNote.getError().toString());
        activity.etNote.setText("A size larger");
        activity.lrConfirm.performClick();
        assertTrue(TestStore.idleUntil(activity::isFinishing));
        assertEquals("exchange-requested", shipment.get("status"));
        assertEquals("Does not fit", map(shipment.get("request")).get("reason"));
    }
}
