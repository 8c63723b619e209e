/*
 * Runs the checkout flow end to end under Robolectric against an in-process StoreServer. setUp
 * seeds one logged-in customer with a billing address, a server cart holding two units of the
 * first product's first variant, a matching local cart row, and the shared preferences the screens
 * read. The helper pay opens PaymentOptionActivity, selects an option by label and taps pay, then
 * waits for either a started activity or a toast. The helper order looks up the placed order on
 * the server by the intent's orderId extra. Every change to server tables happens while holding
 * the server's monitor.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixteza.fragment.CartFragment;
import com.ixteza.library.PayTmActivity;
import com.ixteza.library.ProductDetailsBaseActivity;
import com.ixteza.library.RazorPayActivity;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.database.GuestUserDataBase;
import com.ixteza.library.dto.GuestUserDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.fragment.CartBaseFragment;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static storeserver.StoreServer.list;
import static storeserver.StoreServer.map;

/** Checkout, payment and payment success from a cart with items, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class CheckoutTest {

    private StoreServer server;
    private String customer, cartId;
    /**
     * cart, owner and address are the same map objects added to the server tables, so a test that
     * edits them changes what the server answers with, and reading cart's items later shows the
     * server's state after an order.
     */
    private Map<String, Object> cart, owner, address;
    private String productName;
    private float salePrice, listPrice;

    @Before
    public void setUp() throws Exception {
        server = TestStore.server();
        // Preferences are initialised with the Robolectric application before any of the puts at
        // the end of setUp.
        StoreSharedPreference.init(RuntimeEnvironment.getApplication());
        // The app is given the server's own "store" record as JSON, so the screens and the server
        // work from one configuration.
        SplashBaseActivity.setStoreData(StoreServer.JSON.writeValueAsString(server.data.get("store")));
        customer = StoreServer.newId("cust-checkout");
        cartId = StoreServer.newId("cart");
        String lineId = StoreServer.newId("line");
        synchronized (server) {
            // Product and variant index 0 are used here; the card test reopens product index 0, so
            // both refer to the same item.
            Map<String, Object> product = map(server.table("products").get(0));
            Map<String, Object> variant = map(list(product.get("variants")).get(0));
            productName = (String) product.get("name");
            salePrice = (float) StoreServer.number(variant.get("salePrice"));
            listPrice = (float) StoreServer.number(variant.get("listPrice"));
            address = map("_id", "addr-c1", "firstName", "Meera", "lastName", "Iyer", "email", "meera@example.com", "address1", "5 Beach Road",
                    "city", "Chennai", "state", "TN", "country", "India", "zipcode", "600001", "phone", map("number", "9123456780"));
            List<Object> addresses = new ArrayList<>();
            addresses.add(address);
            owner = map("_id", customer, "firstName", "Meera", "lastName", "Iyer", "email", customer + "@example.com", "walletCredit", 0, "superWalletCredit", 0, "addresses", addresses);
            server.table("customers").add(owner);
            List<Object> items = new ArrayList<>();
            // The server line has quantity 2, matching the local row below and the payable
            // preference of salePrice * 2, e.g. a sale price of 100 gives 200.
            items.add(map("_id", lineId, "variantId", variant.get("variantId"), "quantity", 2));
            cart = map("_id", cartId, "customer", customer, "items", items, "useSuperWallet", false);
            server.table("carts").add(cart);
            CartDataBase cartDataBase = new CartDataBase(RuntimeEnvironment.getApplication());
            // Tables are cleared first so rows left by an earlier test do not add to the local
            // cart; the new row reuses lineId so local and server line ids agree.
            cartDataBase.clearTables();
            cartDataBase.addData(new ProductDTO((String) variant.get("variantId"), lineId, productName, "", "", salePrice, StoreServer.number(variant.get("listPrice")), 2, ""));
        }
        // A logged-in status makes pay place the order directly; the guest test sets it to false
        // to get the code step instead.
        StoreSharedPreference.putBoolean("LoginStatus", true);
        StoreSharedPreference.putString("id", customer);
        StoreSharedPreference.putString("pref_cart_id", cartId);
        StoreSharedPreference.putString("pref_currency_symbol", "Rs");
        // A rate of "1.0" leaves amounts unconverted unless a test sets its own symbol and rate.
        StoreSharedPreference.putString("pref_currency_rate", "1.0");
        StoreSharedPreference.putFloat("pref_cart_total_payable", salePrice * 2);
        StoreSharedPreference.putFloat("pref_wallet_credit", 0f);
        // The billing address is kept locally under the customer id; one test deletes this
        // database to force a fetch from the server.
        new GuestUserDataBase(RuntimeEnvironment.getApplication()).addBillingAddress(customer, "", StoreServer.JSON.writeValueAsString(address));
    }

    /**
     * Gathers the texts of the whole decor view, so tests can wait for a product name or a
     * "Payment failed" message anywhere on screen.
     */
    private static String screen(Activity activity) {
        return OrdersTest.texts(activity.getWindow().getDecorView());
    }

    /** Picks the payment option with this label (none: null), taps pay and returns the screen the answer opens (or null). */
    private Intent pay(String option) throws Exception {
        PaymentOptionActivity activity = Robolectric.buildActivity(PaymentOptionActivity.class).setup().get();
        // Idling lets the option list load and its adapter bind before rows are looked up by
        // position.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < activity.paymentOptionList.size(); i++) {
            // With option null, equals always returns false, so pay(null) selects nothing; the
            // zero-total tests rely on that.
            if (activity.paymentOptionList.get(i).getPaymentOptionName().equals(option)) {
                // findViewHolderForAdapterPosition returns a holder only for a laid-out row; the
                // tall screen set in @Config gives room for the rows.
                activity.recycleViewPaymentSelection.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        activity.lrPayNow.performClick();
        // peekNextStartedActivity does not consume the intent, so the get call below still returns
        // it; if only a toast appeared, it returns null.
        TestStore.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private Map<String, Object> order(Intent intent) {
        return map(StoreServer.find(server.table("orders"), "orderId", intent.getStringExtra("orderId")));
    }

    @Test
    public void checkoutShowsAddressItemsAndTotalsAndContinuesToPaymentOptions() throws Exception {
        ActivityController<CheckOutActivity> controller = Robolectric.buildActivity(CheckOutActivity.class).setup();
        CheckOutActivity activity = controller.get();
        // Items and totals arrive asynchronously, so the test waits until both the product name
        // and a payable amount are drawn.
        assertTrue(TestStore.idleUntil(() -> screen(activity).contains(productName) && activity.tvTotalPayable.getText().length() > 0));
        assertTrue(activity.tvBillingAddress.getText().toString().startsWith("5 Beach Road"));
        assertEquals("Mobile: 9123456780", activity.tvBillingAddressMobile.getText().toString());
        // Coming back after an address update draws the screen again, without repeating the line.
        StoreSharedPreference.putBoolean("update_address_data", true);
        // Pausing and resuming with update_address_data set makes the screen redraw; the unchanged
        // mobile text shows it is set, not appended.
        controller.pause().resume();
        assertEquals("Mobile: 9123456780", activity.tvBillingAddressMobile.getText().toString());
        // The count is of cart lines, so two units of one variant read as "1 ".
        assertTrue(activity.tvTotalItems.getText().toString().startsWith("1 "));
        activity.lrContinueToPayment.performClick();
        assertEquals(PaymentOptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkoutFetchesTheCustomersAddressWhenNoneIsKeptLocally() throws Exception {
        // Without the local database the address saved in setUp is gone, so the one shown must
        // come from the customer's addresses on the server.
        RuntimeEnvironment.getApplication().deleteDatabase("guest_user.db");
        CheckOutActivity activity = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
        assertTrue(TestStore.idleUntil(() -> activity.tvBillingAddress.getText().toString().startsWith("5 Beach Road")));
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderAndTheSuccessScreenShowsIt() throws Exception {
        Intent intent = pay("Cash on Delivery");
        assertEquals(PaymentSuccessActivity.class.getName(), intent.getComponent().getClassName());
        Map<String, Object> order = order(intent);
        assertEquals("cash-on-delivery", order.get("paymentMethod"));
        assertEquals("pending", order.get("paymentStatus"));
        assertEquals(2, map(list(order.get("items")).get(0)).get("quantity"));
        // Placing the order emptied the server's cart, which is the same map as the cart field.
        assertTrue(list(cart.get("items")).isEmpty());
        StoreSharedPreference.putString("pref_currency_symbol", "$");
        // The currency is changed after ordering, so the success screen converts the stored order
        // totals by 0.5; a grandTotal of 200 must show "$ " plus the formatted 100.
        StoreSharedPreference.putString("pref_currency_rate", "0.5");
        PaymentSuccessActivity success = Robolectric.buildActivity(PaymentSuccessActivity.class, intent).setup().get();
        assertTrue(TestStore.idleUntil(() -> screen(success).contains(productName) && success.tvTotalPayable.getText().length() > 0));
        assertTrue(success.tvTotalItems.getText().toString().startsWith("1 "));
        assertEquals("$ " + Utils.PriceFormat((float) StoreServer.number(order.get("subTotal")) * 0.5f), success.tvSubTotal.getText().toString());
        assertEquals("$ " + Utils.PriceFormat((float) StoreServer.number(order.get("grandTotal")) * 0.5f), success.tvTotalPayable.getText().toString());
        // The default "x" tells a cleared cart id apart from a missing key: only an explicit empty
        // string passes.
        assertEquals("", StoreSharedPreference.getString("pref_cart_id", "x"));
        success.lrTrackOrder.performClick();
        Intent track = shadowOf(success).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("My Orders", track.getStringExtra("fragment"));
        NotificationListActivity notifications = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        // Exactly one notification is expected, the one the placed order created.
        assertTrue(TestStore.idleUntil(() -> notifications.notificationList.size() == 1));
        assertEquals("Order " + order.get("orderId") + " placed", notifications.notificationList.get(0).getString("message"));
    }

    @Test
    public void cardPaymentOpensTheGatewayWhichAnswersUnpaid() throws Exception {
        Intent intent = pay("Credit / Debit Card");
        assertEquals(RazorPayActivity.class.getName(), intent.getComponent().getClassName());
        RazorPayActivity gateway = Robolectric.buildActivity(RazorPayActivity.class, intent).setup().get();
        assertTrue(TestStore.idleUntil(() -> screen(gateway).contains("Payment failed")));
        // The last row of the orders table is the newest, the one this payment created.
        Map<String, Object> order = map(server.table("orders").get(server.table("orders").size() - 1));
        assertEquals("razor", order.get("paymentMethod"));
        assertEquals("failed", order.get("paymentStatus"));
        // The order emptied the stand-in cart, so adding the product again starts a new cart.
        ProductDetailsBaseActivity product = ProductDetailTest.open(server, (String) map(server.table("products").get(0)).get("pId"));
        assertTrue(TestStore.idleUntil(() -> product.productDefaultVariant != null));
        product.findViewById(R.id.card_view_product_add).performClick();
        assertTrue(TestStore.idleUntil(() -> {
            // The cart id is read again on each poll because adding the product stores a new id.
            Map<String, Object> stored = StoreServer.find(server.table("carts"), "_id", StoreSharedPreference.getString("pref_cart_id", ""));
            return stored != null && StoreServer.find(list(stored.get("items")), "variantId", product.productDefaultVariant.getmVariantId()) != null;
        }));
        // The stand-in stores the item before the app has read its answer and counted the local cart.
        assertTrue(TestStore.idleUntil(() -> StoreSharedPreference.getInt("pref_cart_count", 0) == 1));
    }

    @Test
    public void paytmPaymentOpensPaytmWhichAnswersUnpaid() throws Exception {
        Intent intent = pay("Paytm");
        assertEquals(PayTmActivity.class.getName(), intent.getComponent().getClassName());
        PayTmActivity gateway = Robolectric.buildActivity(PayTmActivity.class, intent).setup().get();
        assertTrue(TestStore.idleUntil(() -> screen(gateway).contains("Payment failed")));
        Map<String, Object> order = map(server.table("orders").get(server.table("orders").size() - 1));
        assertEquals("paytm", order.get("paymentMethod"));
        assertEquals("failed", order.get("paymentStatus"));
        // Defaults of cartId and -1 mean these asserts pass only if checkout wrote an empty id and
        // a zero count.
        assertEquals("", StoreSharedPreference.getString("pref_cart_id", cartId));
        assertEquals(0, StoreSharedPreference.getInt("pref_cart_count", -1));
    }

    @Test
    public void aChosenCurrencyConvertsEachCartCheckoutAndPaymentAmountOnce() throws Exception {
        synchronized (server) {
            // The super wallet fields on the owner and cart make the server deduct its credit of
            // 50 from the cart totals.
            owner.put("superWallet", "sw-" + customer);
            owner.put("superWalletCredit", 50);
            cart.put("pincode", "110001");
            cart.put("useSuperWallet", true);
        }
        StoreSharedPreference.putString("superWallet", "sw-" + customer);
        StoreSharedPreference.putString("pref_pin_code", "110001");
        StoreSharedPreference.putString("pref_currency_symbol", "$");
        StoreSharedPreference.putString("pref_currency_rate", "0.5");
        // The fragment's static flag is set directly so the cart screen treats the super wallet as
        // chosen.
        CartBaseFragment.isSuperWalletChecked = true;
        // Pincode 110001 ships for 40 and the seed's tee adds 10 an item: 60 in all.
        String payable = "$ " + Utils.PriceFormat((2 * salePrice + 60 - 50) * 0.5f);
        CartActivity cartActivity = Robolectric.buildActivity(CartActivity.class).setup().get();
        CartFragment cartScreen = (CartFragment) cartActivity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(TestStore.idleUntil(() -> {
            // Each poll also advances the main looper clock by 250 ms, so delayed work posted by
            // the cart screen gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return payable.equals(cartScreen.tvGrandTotalAmount.getText().toString());
        }));
        // The shipping charge of 60 converts to 30; this screen formats it as "$ 30.0", while
        // checkout shows "$ 30.00".
        assertEquals("$ 30.0", cartScreen.tvShippingCharge.getText().toString());
        // Savings are (listPrice - salePrice) per unit times two units, then converted, e.g. (120
        // - 100) * 2 * 0.5 = 20.
        assertEquals("$ " + Utils.PriceFormat((listPrice - salePrice) * 2 * 0.5f), cartScreen.tvSavedPrice.getText().toString());
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
        assertTrue(TestStore.idleUntil(() -> payable.equals(checkout.tvTotalPayable.getText().toString())));
        // The checkout subtotal already has the wallet's 50 taken off but excludes shipping: (2 *
        // salePrice - 50) * 0.5.
        assertEquals("$ " + Utils.PriceFormat((2 * salePrice - 50) * 0.5f), checkout.tvSubTotal.getText().toString());
        assertEquals("$ 30.00", checkout.tvSummaryShippingCharge.getText().toString());
        PaymentOptionActivity payment = Robolectric.buildActivity(PaymentOptionActivity.class).setup().get();
        // The payment screen is read right after setup with no idling, and must already show the
        // same converted payable.
        assertEquals(payable, payment.tvPaymentTotalAmount.getText().toString());
    }

    @Test
    public void guestOrderIsPlacedWithTheCodeSentToTheBillingPhone() throws Exception {
        StoreSharedPreference.putBoolean("LoginStatus", false);
        int orders = server.table("orders").size();
        Intent intent = pay("Cash on Delivery");
        // A logged-out buyer is sent to code verification at the billing phone instead of getting
        // an order at once.
        assertEquals(LoginCodeVerificationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9123456780", intent.getStringExtra("phone_num"));
        assertTrue(intent.getStringExtra("object_string").contains("\"isGuestOrder\":true"));
        // No order exists yet; it is placed only after the code is verified.
        assertEquals(orders, server.table("orders").size());
        LoginCodeVerificationActivity verify = Robolectric.buildActivity(LoginCodeVerificationActivity.class, intent).setup().get();
        // Typing the passcode the server recorded for the billing phone completes verification.
        verify.otpView.setText((String) map(server.data.get("passcodes")).get("9123456780"));
        assertTrue(TestStore.idleUntil(() -> shadowOf(verify).peekNextStartedActivity() != null));
        Intent success = shadowOf(verify).getNextStartedActivity();
        assertEquals(PaymentSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(true, order(success).get("isGuestOrder"));
    }

    @Test
    public void zeroTotalCoveredByWalletCreditGoesTheCashOnDeliveryWay() throws Exception {
        synchronized (server) {
            // The credit covers any total, and the payable preference is zero, so no payment
            // option needs selecting.
            owner.put("walletCredit", 10000);
        }
        StoreSharedPreference.putFloat("pref_cart_total_payable", 0f);
        StoreSharedPreference.putFloat("pref_wallet_credit", 10000f);
        Intent intent = pay(null);
        assertEquals(PaymentSuccessActivity.class.getName(), intent.getComponent().getClassName());
        Map<String, Object> order = order(intent);
        assertEquals("cash-on-delivery", order.get("paymentMethod"));
        assertEquals("paid", order.get("paymentStatus"));
        double used = StoreServer.number(order.get("subTotal")) + StoreServer.number(order.get("shippingCharges"));
        // Credit drops by subtotal plus shipping, e.g. 10000 - (200 + 60) = 9740, within 0.01.
        assertEquals(10000 - used, StoreServer.number(owner.get("walletCredit")), 0.01);
    }

    @Test
    public void anEmptyCartIsRefused() throws Exception {
        synchronized (server) {
            // Only the server cart is emptied; the local row from setUp remains, so the refusal
            // comes from the server's answer.
            list(cart.get("items")).clear();
        }
        int orders = server.table("orders").size();
        assertNull(pay("Cash on Delivery"));
        assertEquals("Order could not be placed", ShadowToast.getTextOfLatestToast());
        // The progress dialog shown while ordering must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(orders, server.table("orders").size());
    }

    @Test
    public void theOrderShipsToTheKeptShippingAddress() throws Exception {
        // A copy is edited, so the address map in the owner's addresses keeps the original first
        // line.
        Map<String, Object> shipTo = new HashMap<>(address);
        shipTo.put("address1", "9 Hill Street");
        // The DTO takes the shipping address before the billing address, which the asserts below
        // check against the order.
        new GuestUserDataBase(RuntimeEnvironment.getApplication()).addData(new GuestUserDTO(customer, "Meera Iyer", "meera@example.com", "9123456780",
                StoreServer.JSON.writeValueAsString(shipTo), StoreServer.JSON.writeValueAsString(address), ""));
        Map<String, Object> order = order(pay("Cash on Delivery"));
        assertEquals("9 Hill Street", map(order.get("shippingAddress")).get("address1"));
        assertEquals("5 Beach Road", map(order.get("billingAddress")).get("address1"));
        // The order's customer data keeps the billing address first and adds the shipping address
        // after it.
        List<Object> addresses = list(map(order.get("customerData")).get("addresses"));
        assertEquals("5 Beach Road", map(addresses.get(0)).get("address1"));
        assertEquals("9 Hill Street", map(addresses.get(1)).get("address1"));
    }

    @Test
    public void zeroTotalFromACouponAlsoGoesTheCashOnDeliveryWay() throws Exception {
        // A 100 percent discount with no minimum makes the payable zero, so pay(null) places the
        // order without choosing an option.
        Map<String, Object> free = map("_id", "disc-free", "code", "FREE100", "type", "percentage-discount", "discountValue", 100, "minAmount", 0);
        synchronized (server) {
            server.table("discounts").add(free);
            cart.put("discountCode", "FREE100");
        }
        StoreSharedPreference.putFloat("pref_cart_total_payable", 0f);
        try {
            Intent intent = pay(null);
            assertEquals(PaymentSuccessActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("paid", order(intent).get("paymentStatus"));
        } finally {
            // The stand-in is shared by the whole run, and other tests list its discounts.
            synchronized (server) {
                server.table("discounts").remove(free);
            }
        }
    }
}
