/*
 * Robolectric tests of WishListActivity. They cover a guest's wishlist read from the local
 * WishListDataBase, the empty view, a logged-in customer's wishlist loaded from the server, and
 * adding an item to the cart. Each test first calls start, which sets the login state, customer id
 * and wishlist id in StoreSharedPreference and clears the cart id, and then builds the activity.
 * Rows are reached through row, which lays the list out by hand so its view holders exist.
 */
package com.ixteza;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.database.WishListDataBase;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.StoreSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WishListTest {

    /**
     * Gson reads these into ProductDTO. TEE's fields also serve as the product inside the
     * server-side wishlist in the logged-in test.
     */
    private static final String TEE = "{\"_id\":\"p1\",\"productId\":\"1001\",\"variantId\":\"v1-red-m\",\"name\":\"Classic Tee\",\"salePrice\":499,\"listPrice\":799}";
    private static final String SNEAKERS = "{\"_id\":\"p3\",\"productId\":\"1003\",\"variantId\":\"v3\",\"name\":\"Canvas Sneakers\",\"salePrice\":1499,\"listPrice\":1499}";

    private StoreServer start(boolean loggedIn, String id, String wishlistId) throws Exception {
        StoreServer server = TestStore.server();
        StoreSharedPreference.init(RuntimeEnvironment.getApplication());
        // Points the app at port 3070, where TestStore.server() starts the server.
        StoreSharedPreference.putString("pref_server_url", "http://127.0.0.1:3070");
        StoreSharedPreference.putBoolean("LoginStatus", loggedIn);
        StoreSharedPreference.putString("id", id);
        StoreSharedPreference.putString("wishlist_Id", wishlistId);
        // The cart id starts empty. The add-to-cart test later looks up the server's cart by the
        // id the app has stored here by then.
        StoreSharedPreference.putString("pref_cart_id", "");
        return server;
    }

    private static ProductDTO product(String json) {
        return new Gson().fromJson(json, ProductDTO.class);
    }

    private static View row(RecyclerView recyclerView, int position) {
        // measure(0, 0) asks for an unspecified size. The 480 by 1600 layout then creates the row
        // views, so findViewHolderForAdapterPosition returns a holder and not null.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 1600);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void guestWishlistListsTheLocalItemsAndRemovesOne() throws Exception {
        start(false, "wl-guest-1", "");
        WishListDataBase wishListDataBase = new WishListDataBase(RuntimeEnvironment.getApplication());
        wishListDataBase.addData(product(TEE));
        wishListDataBase.addData(product(SNEAKERS));
        WishListActivity activity = Robolectric.buildActivity(WishListActivity.class).setup().visible().get();
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view_wishlist);
        // Both rows come from the local database as soon as the screen is set up, so no waiting is
        // needed.
        assertEquals(2, recyclerView.getAdapter().getItemCount());

        row(recyclerView, 0).findViewById(R.id.lr_wishlist_remove).performClick();
        assertEquals(1, recyclerView.getAdapter().getItemCount());
        // Row 0 was the tee. Removing it deletes p1 from the local database and leaves p3.
        assertFalse(wishListDataBase.getAvailability("p1"));
        assertTrue(wishListDataBase.getAvailability("p3"));
    }

    @Test
    public void emptyWishlistShowsTheNoDataView() throws Exception {
        start(false, "wl-guest-2", "");
        WishListActivity activity = Robolectric.buildActivity(WishListActivity.class).setup().visible().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_data_found_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_wishlist_bottom_layout).getVisibility());
    }

    @Test
    public void loggedInWishlistComesFromTheStandInAndRemoveDeletesItThere() throws Exception {
        StoreServer server = start(true, "wl-cust-1", "wl-test-1");
        // Seeds the server's wishlists table with wl-test-1 owned by wl-cust-1, the ids that start
        // wrote into the preferences. items is a mutable ArrayList because the remove event edits
        // it in place.
        Map<String, Object> item = StoreServer.map("itemId", "v1-red-m", "product", StoreServer.JSON.readValue(TEE, Map.class));
        Map<String, Object> wishlist = StoreServer.map("_id", "wl-test-1", "customer", "wl-cust-1", "items", new ArrayList<>(Arrays.asList(item)));
        server.table("wishlists").add(wishlist);
        WishListActivity activity = Robolectric.buildActivity(WishListActivity.class).setup().visible().get();
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view_wishlist);
        // The list is filled from the server's answer, so the test polls the main looper for up to
        // 15 seconds.
        assertTrue(TestStore.idleUntil(() -> recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() == 1));

        row(recyclerView, 0).findViewById(R.id.lr_wishlist_remove).performClick();
        assertTrue(TestStore.idleUntil(() -> activity.findViewById(R.id.ll_no_data_found_main).getVisibility() == View.VISIBLE));
        // Shows the removal reached the server: the seeded wishlist's items list is now empty.
        assertEquals(0, StoreServer.list(wishlist.get("items")).size());
    }

    @Test
    public void addToCartPutsTheItemIntoTheCartAndTheBottomButtonOpensTheCart() throws Exception {
        StoreServer server = start(false, "wl-guest-3", "");
        new WishListDataBase(RuntimeEnvironment.getApplication()).addData(product(SNEAKERS));
        WishListActivity activity = Robolectric.buildActivity(WishListActivity.class).setup().visible().get();
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view_wishlist);
        CartDataBase cartDataBase = new CartDataBase(RuntimeEnvironment.getApplication());

        row(recyclerView, 0).findViewById(R.id.lr_wishlist_add_to_cart).performClick();
        // The local cart database shows a quantity of 1 for v3 once the server has answered.
        assertTrue(TestStore.idleUntil(() -> cartDataBase.getAvailableQty("v3") == 1));
        Map<String, Object> cart = StoreServer.find(server.table("carts"), "_id", StoreSharedPreference.getString("pref_cart_id", ""));
        Map<String, Object> line = StoreServer.map(StoreServer.list(cart.get("items")).get(0));
        assertEquals("v3", line.get("variantId"));
        // The local cart row keeps the id of the server's cart line.
        assertEquals(line.get("_id"), cartDataBase.getItemId("v3"));

        // The bottom button opens the cart screen.
        activity.findViewById(R.id.lr_wishlist_save).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
