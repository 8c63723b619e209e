/*
 * Robolectric tests that drive the cart screen against a store server living in the same JVM. Each
 * test seeds a cart through the app's own socket client, mirrors the last answer into the local
 * cart database, opens CartActivity and then polls the main looper until the fragment's views show
 * the expected text. setUp has to run first to seed the product, preferences and static wallet
 * fields, and login, when used, has to come before addLines so the cart is owned by the customer
 * instead of the guest. Server-side results of each tap are read straight from the server's
 * tables.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixteza.adapter.ProductCartListAdapter;
import com.ixteza.fragment.CartFragment;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.adapter.ProductCartBaseListAdapter;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.fragment.CartBaseFragment;
import com.ixteza.library.utils.LoginSignUpUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static storeserver.StoreServer.list;
import static storeserver.StoreServer.map;

/** The cart: lines, quantities, remove, pincode, coupons, automatic discount, super wallet, totals, place order. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * One product with three variants: the mug (sale 400, list 500) gives a saving per unit, the
     * lamp and tee have equal sale and list prices, and the tee has no variation, so it prints no
     * variant line.
     */
    private static final String PRODUCT = "{\"_id\":\"p-cart\",\"name\":\"Cart Set\",\"hasShippingByCustomer\":true,\"shippingCostPerItem\":5,\"variants\":["
            + "{\"variantId\":\"v-cart-mug\",\"isDefault\":true,\"name\":\"Cart Mug\",\"variation\":[\"COLOR|White\"],\"salePrice\":400,\"listPrice\":500,\"stock\":10,\"images\":[]},"
            + "{\"variantId\":\"v-cart-lamp\",\"name\":\"Cart Lamp\",\"variation\":[\"SIZE|L\"],\"salePrice\":1200,\"listPrice\":1200,\"stock\":3,\"images\":[]},"
            + "{\"variantId\":\"v-cart-tee\",\"name\":\"Cart Tee\",\"salePrice\":499,\"listPrice\":499,\"stock\":3,\"images\":[]}]}";

    /**
     * Server shared with TestStore; its tables are read directly to check what the app sent.
     */
    private StoreServer server;
    private Activity activity;
    /**
     * customer stays null for guest tests, which picks the "guest" owner key in addLines; cartId
     * is the server cart every line is added to.
     */
    private String customer, cartId;
    /**
     * Body of the most recent socket answer; addLines relies on it holding the cart returned by
     * the final add.
     */
    private JSONObject answer;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        server = TestStore.server();
        StoreSharedPreference.init(RuntimeEnvironment.getApplication());
        // The server's tables are changed while holding its monitor, as every other edit to them
        // in these tests is.
        synchronized (server) {
            SplashBaseActivity.setStoreData(StoreServer.JSON.writeValueAsString(server.data.get("store")));
            // The product is added only when missing, so repeated setUp calls against the same
            // server never duplicate it.
            if (StoreServer.find(server.table("products"), "_id", "p-cart") == null) {
                server.table("products").add(StoreServer.JSON.readValue(PRODUCT, Map.class));
            }
        }
        // Each test starts as a guest; this id becomes the cart owner unless login replaces it.
        StoreSharedPreference.putString("id", StoreServer.newId("guest-cart"));
        StoreSharedPreference.putString("pref_currency_symbol", "Rs");
        StoreSharedPreference.putString("pref_currency_rate", "1.0");
        // These are static fields, so they would carry one test's wallet choice into the next
        // unless reset here; the wallet box starts ticked.
        CartBaseFragment.isSuperWalletChecked = true;
        CartBaseFragment.walletCredit = 0;
        CartBaseFragment.superWalletCredit = 0;
        // A bare activity supplies the Context the socket client and cart database need before any
        // cart screen exists.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Socket answers reach the app through the main looper, so on every poll the looper is
     * advanced by 250 ms of fake time before the condition is checked; the result is whatever
     * TestStore.idleUntil reports, which callers assert.
     */
    private static boolean idle(BooleanSupplier condition) throws InterruptedException {
        return TestStore.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.getAsBoolean();
        });
    }

    /** Sends one event through the app's socket client and returns the answer's body. */
    private JSONObject send(String event, JSONObject payload) throws Exception {
        // A one-element array lets the callback lambda store the answer, since a captured local
        // must be effectively final.
        final String[] body = new String[1];
        // The callback keeps only the response body; the event name is both the request and what
        // the server routes on.
        SocketAsyncInterfaceUtils.init(activity, (status, response, eventName, eventKey, a, b) -> body[0] = response, event, "", false, false, "", payload, null);
        new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        // Fails the test instead of hanging if no answer arrives within idleUntil's limit.
        assertTrue(idle(() -> body[0] != null));
        return answer = new JSONObject(body[0]);
    }

    /** A logged-in customer of the stand-in with this super wallet credit and addresses. */
    private void login(double superWalletCredit, boolean withAddress) {
        // Every call makes a fresh customer, so calling login twice in a test switches to a new
        // account with its own wallet and addresses.
        customer = StoreServer.newId("cust-cart");
        synchronized (server) {
            // The wallet credit and the optional single address are what the super-wallet and
            // place-order tests branch on.
            server.table("customers").add(map("_id", customer, "firstName", "Cara", "lastName", "Tester", "email", customer + "@example.com",
                    "superWallet", "sw-" + customer, "walletCredit", 0, "superWalletCredit", superWalletCredit, "addresses",
                    new ArrayList<>(withAddress ? Collections.singletonList(map("_id", "a1", "address1", "1 Cart Lane", "city", "Pune", "phone", map("number", "9000000001"))) : Collections.emptyList())));
        }
        // These preferences are what the app reads to treat the user as logged in, so the cart
        // screen opened afterwards sees the customer.
        StoreSharedPreference.putBoolean("LoginStatus", true);
        StoreSharedPreference.putString("id", customer);
        StoreSharedPreference.putString("superWallet", "sw-" + customer);
    }

    /** Adds lines (variant id, quantity, ...) as the product page does and stores the cart locally. */
    private void addLines(Object... lines) throws Exception {
        // A new empty cart is created first; its owner key is "customer" after login and "guest"
        // otherwise.
        JSONObject cart = new JSONObject().put(customer == null ? "guest" : "customer", StoreSharedPreference.getString("id", "")).put("items", new JSONArray());
        // The created cart's id is saved as the app's current cart so later screens and
        // serverLines address the same cart.
        cartId = send("shoppingCart:add", new JSONObject().put("shoppingCart", cart)).getString("_id");
        StoreSharedPreference.putString("pref_cart_id", cartId);
        // lines alternates variant id and Integer quantity: ("v-cart-mug", 2) is one line of two
        // mugs; an odd count throws, and a non-Integer quantity fails the cast.
        for (int i = 0; i < lines.length; i += 2) {
            ProductDTO.CartItemsDTO item = new ProductDTO.CartItemsDTO((Integer) lines[i + 1], new ProductDTO.CartItemsDTO.CartItemDTO(
                    "p-cart", (String) lines[i], "", 0, 0, new String[0], "", "", 0, "", false));
            // Each item is sent as the Gson form of the DTO, the same shape the product page
            // posts.
            send("shoppingCart:add:item", new JSONObject().put("_id", cartId).put("items", new JSONObject(new Gson().toJson(item))));
        }
        // After the loop, answer holds the cart as it stands after the last added line, and that
        // copy fills the local cart database that the cart screen lists.
        LoginSignUpUtils.setCartData(activity, answer.toString());
    }

    /**
     * The cart fragment is looked up in the content frame after one idle pass so its creation and
     * first load have been posted.
     */
    private CartFragment open() {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (CartFragment) cart.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static String text(TextView textView) {
        return textView.getText().toString();
    }

    /**
     * The list is measured and laid out by hand so view holders exist; a position outside the
     * 1000×4000 area has no holder and the lookup throws.
     */
    private static View row(CartFragment cart, int position, int id) {
        RecyclerView list = cart.recyclerViewProducts;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Reads the server's copy of the current cart, bypassing the app, to prove a tap reached the
     * server.
     */
    private List<Object> serverLines() {
        return list(StoreServer.find(server.table("carts"), "_id", cartId).get("items"));
    }

    @Test
    public void cartListsTheLinesWithTheStandInTotals() throws Exception {
        // Mug 400 plus lamp 1200 gives the 1600.00 total; saved and grand totals are taken from
        // the server's answer instead of being recomputed.
        addLines("v-cart-mug", 1, "v-cart-lamp", 1);
        double grandTotal = answer.getDouble("grandTotal"), saved = answer.getDouble("savedAmount");
        CartFragment cart = open();
        assertTrue(idle(() -> text(cart.tvTotalItem).equals("ITEMS (2)")));
        assertEquals("Cart Mug", text((TextView) row(cart, 0, R.id.tv_product_cart_name)));
        assertEquals("COLOR: White", text((TextView) row(cart, 0, R.id.tv_product_cart_variant)));
        assertEquals("1", text((TextView) row(cart, 0, R.id.tv_cart_qty)));
        assertEquals("Rs 1600.00", text(cart.tvTotalAmount));
        assertEquals("Rs " + Utils.PriceFormat((float) saved), text(cart.tvSavedPrice));
        assertEquals("Rs " + Utils.PriceFormat((float) grandTotal), text(cart.tvGrandTotalAmount));
    }

    @Test
    public void plusAndMinusChangeTheQuantityAtTheStandIn() throws Exception {
        addLines("v-cart-mug", 1, "v-cart-lamp", 1);
        CartFragment cart = open();
        assertTrue(idle(() -> text(cart.tvTotalItem).equals("ITEMS (2)")));
        row(cart, 0, R.id.lr_product_cart_increase_qty).performClick();
        assertTrue(idle(() -> text(cart.tvTotalAmount).equals("Rs 2000.00")));
        // The first server line is the mug because it was added first.
        assertEquals(2, map(serverLines().get(0)).get("quantity"));
        assertEquals("Rs 1900.00", text(cart.tvGrandTotalAmount));
        row(cart, 0, R.id.lr_product_cart_decrease_qty).performClick();
        assertTrue(idle(() -> text(cart.tvTotalAmount).equals("Rs 1600.00")));
        assertEquals(1, map(serverLines().get(0)).get("quantity"));
    }

    @Test
    public void removeDeletesTheLineAndTheLastOneLeavesTheEmptyCart() throws Exception {
        addLines("v-cart-mug", 1, "v-cart-lamp", 1);
        CartFragment cart = open();
        assertTrue(idle(() -> text(cart.tvTotalItem).equals("ITEMS (2)")));
        row(cart, 0, R.id.lr_product_cart_delete).performClick();
        assertTrue(idle(() -> cart.recyclerViewProducts.getAdapter().getItemCount() == 1));
        assertEquals(1, serverLines().size());
        assertEquals("Rs 1200.00", text(cart.tvGrandTotalAmount));
        row(cart, 0, R.id.lr_product_cart_delete).performClick();
        assertTrue(idle(() -> cart.llNoDataFound.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, cart.llCartMainLayout.getVisibility());
        assertEquals(0, serverLines().size());
    }

    @Test
    public void deliverablePincodeSetsShippingAndAnUndeliverableOneShowsTheMessage() throws Exception {
        addLines("v-cart-mug", 2);
        CartFragment cart = open();
        assertTrue(idle(() -> text(cart.tvTotalItem).equals("ITEMS (1)")));
        cart.etPincodeCheck.setText("110001");
        cart.lrPincodeCheck.performClick();
        assertTrue(idle(() -> text(cart.tvGrandTotalAmount).equals("Rs 850.00")));
        assertEquals("Rs 50.0", text(cart.tvShippingCharge));
        assertTrue(text(cart.tvDeliveryDetails).endsWith("Rs 50.0"));
        assertEquals(50f, StoreSharedPreference.getFloat("pref_shipping_charge", 0), 0);
        cart.lrPincodeCheck.performClick();
        cart.etPincodeCheck.setText("999999");
        cart.lrPincodeCheck.performClick();
        assertTrue(idle(() -> "Delivery is not available at this pincode".equals(ShadowToast.getTextOfLatestToast())));
        // The default "x" tells an unset key apart from the empty string the app stores after an
        // undeliverable pincode.
        assertEquals("", StoreSharedPreference.getString("pref_pin_code", "x"));
    }

    @Test
    public void couponAppliesAndRemovesAndAnUnknownOneShowsTheMessage() throws Exception {
        addLines("v-cart-tee", 1);
        CartFragment cart = open();
        assertTrue(idle(() -> text(cart.tvTotalItem).equals("ITEMS (1)")));
        cart.etCouponCode.setText("NOPE");
        cart.lrCouponApply.performClick();
        // An unknown code is rejected first, so the valid coupon is applied to a cart with no
        // earlier coupon.
        assertTrue(idle(() -> "Invalid coupon code".equals(ShadowToast.getTextOfLatestToast())));
        cart.etCouponCode.setText("SAVE10");
        cart.lrCouponApply.performClick();
        assertTrue(idle(() -> text(cart.tvGrandTotalAmount).equals("Rs 449.10")));
        assertEquals("Coupon applied SAVE10", text(cart.tvCartCouponCodeDetail));
        assertTrue(text(cart.tvCartDiscount).startsWith(" - Rs 49"));
        // The coupon is also shown on the line itself, with the line's subtotal after the
        // discount.
        assertEquals("Coupon Discount Rs 49.90", text((TextView) row(cart, 0, R.id.tv_product_cart_disc_price)));
        assertEquals("Sub Total Rs 449.10", text((TextView) row(cart, 0, R.id.tv_product_cart_sub_total)));
        cart.lrCouponApply.performClick();
        assertTrue(idle(() -> text(cart.tvGrandTotalAmount).equals("Rs 499.00")));
        assertEquals("Apply Coupon", text(cart.tvCouponApply));
        // Removal must also clear the code on the server cart, not just the screen.
        assertNull(StoreServer.find(server.table("carts"), "_id", cartId).get("discountCode"));
    }

    @Test
    public void automaticDiscountShowsWhenTheCartMeetsTheStoreRule() throws Exception {
        addLines("v-cart-mug", 2, "v-cart-lamp", 1);
        CartFragment cart = open();
        assertTrue(idle(() -> text(cart.tvGrandTotalAmount).equals("Rs 1900.00")));
        assertEquals(View.VISIBLE, cart.rlCartDiscount.getVisibility());
        assertEquals("Discount (5.0% off)", text(cart.tvCartDiscountLabel));
        assertEquals(" - Rs 100.00", text(cart.tvCartDiscount));
        assertEquals("Rs 300.00", text(cart.tvSavedPrice));
    }

    @Test
    public void customerUsesAndUnusesTheSuperWalletCredit() throws Exception {
        login(150, true);
        addLines("v-cart-mug", 1);
        CartFragment cart = open();
        // The wait covers both the total and the credit row, since they may update on different
        // looper passes.
        assertTrue(idle(() -> text(cart.tvGrandTotalAmount).equals("Rs 250.00") && cart.rlCartSuperCash.getVisibility() == View.VISIBLE));
        assertEquals("Use Credit from Super Wallet ?", text(cart.tvCartSuperCash));
        assertEquals("- Rs 150.00", text(cart.tvCartSuperWalletCredit));
        cart.cbCartSuperCash.setChecked(false);
        assertTrue(idle(() -> text(cart.tvGrandTotalAmount).equals("Rs 400.00")));
        assertEquals(View.GONE, cart.rlCartSuperWalletCredit.getVisibility());
        cart.cbCartSuperCash.setChecked(true);
        assertTrue(idle(() -> text(cart.tvGrandTotalAmount).equals("Rs 250.00")));
    }

    @Test
    public void placeOrderLeadsAGuestToLoginAndACustomerToCheckout() throws Exception {
        addLines("v-cart-mug", 1);
        // A saved pincode is set up front so placing the order is not held back by delivery
        // checks.
        StoreSharedPreference.putString("pref_pin_code", "110001");
        CartFragment guest = open();
        guest.lrPlaceOrder.performClick();
        // getNextStartedActivity consumes the intent, so each later check sees only the activity
        // started by its own click.
        Intent login = shadowOf(guest.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("login_from_type", 0));
        login(0, true);
        CartFragment withAddress = open();
        withAddress.lrPlaceOrder.performClick();
        // peek is used while polling so the intent is still there for the get that follows.
        assertTrue(idle(() -> shadowOf(withAddress.getActivity()).peekNextStartedActivity() != null));
        assertEquals(CheckOutActivity.class.getName(), shadowOf(withAddress.getActivity()).getNextStartedActivity().getComponent().getClassName());
        login(0, false);
        CartFragment noAddress = open();
        noAddress.lrPlaceOrder.performClick();
        assertTrue(idle(() -> shadowOf(noAddress.getActivity()).peekNextStartedActivity() != null));
        assertEquals(CustomerAddressAddEditActivity.class.getName(), shadowOf(noAddress.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customerCartFromTheStandInRebuildsTheLocalCart() throws Exception {
        login(0, false);
        addLines("v-cart-lamp", 2);
        send("shoppingCart:by:customer", new JSONObject().put("customerId", customer));
        assertTrue(LoginSignUpUtils.setCartData(activity, answer.toString()));
        ProductDTO line = new CartDataBase(activity).getData().get(0);
        assertEquals("v-cart-lamp", line.get_id());
        assertEquals(map(serverLines().get(0)).get("_id"), line.getmProductItemId());
        assertEquals("Cart Lamp", line.getmProductName());
        assertEquals("SIZE: L", line.getmProductVariant());
        assertEquals(2, line.getmProductCartQTY());
        assertEquals(1200f, line.getmProductSalePrice(), 0);
        // Removing the only line by its server line id and applying the answer must empty the
        // local cart and clear the saved cart id.
        send("shoppingCart:remove:item", new JSONObject().put("_id", cartId).put("productId", line.getmProductItemId()));
        LoginSignUpUtils.setCartData(activity, answer.toString());
        assertEquals(0, new CartDataBase(activity).getData().size());
        assertEquals("", StoreSharedPreference.getString("pref_cart_id", "x"));
    }

    @Test
    public void aReusedRowDropsTheCouponAndSubtotalOfTheProductItShowedBefore() {
        StoreSharedPreference.putString("pref_pin_code", "110001");
        StoreSharedPreference.putString("pref_currency_symbol", "$");
        ProductDTO withCoupon = new ProductDTO("v1", "l1", "Mug", "", "", 400, 500, 1, null);
        withCoupon.setmProductCouponPrice(40);
        // With a pincode saved, the 5 shipping charge is printed in the "$" symbol set above.
        withCoupon.setmProductShippingCharge(5);
        ProductCartListAdapter adapter = new ProductCartListAdapter(activity, Arrays.asList(withCoupon, new ProductDTO("v2", "l2", "Lamp", "", "", 100, 100, 1, null)), 1, null);
        // The holder is created against a throwaway parent, so no RecyclerView is needed for
        // binding.
        ProductCartBaseListAdapter.ProductBaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Delivery available $ 5.00", text(holder.tvCartShippingCharge));
        assertEquals(View.VISIBLE, holder.llCouponDiscPrice.getVisibility());
        assertEquals(View.VISIBLE, holder.tvCartSubTotal.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.llCouponDiscPrice.getVisibility());
        assertEquals(View.GONE, holder.tvCartSubTotal.getVisibility());
    }

    @Test
    public void leavingTheCartUnregistersItsUpdateReceiver() throws Exception {
        Map<?, ?> registered = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(activity), "mReceivers");
        int before = registered.size();
        ActivityController<CartActivity> cart = Robolectric.buildActivity(CartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, registered.size());
        cart.pause().stop().destroy();
        assertEquals(before, registered.size());
    }
}
