/*
 * Covers login by email and password and by phone and a one-time code, sign-up for an unknown
 * email, editing the profile name, and listing, adding, editing and deleting addresses. Each test
 * makes a fresh customer through customer(), optionally writing the login preferences so screens
 * act for it without logging in. Screens chain through next(), which waits for the intent the
 * current screen started, consumes it and builds the target activity from it, so each step runs on
 * the extras the app produced. Server tables are read and changed inside synchronized(server)
 * blocks.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixteza.library.utils.StoreSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static storeserver.StoreServer.find;
import static storeserver.StoreServer.list;
import static storeserver.StoreServer.map;

/** Login by email/password and phone/code, sign-up, profile edit and addresses against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Refreshed in setUp; every table access in these tests locks on it.
     */
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = TestStore.server();
        StoreSharedPreference.init(RuntimeEnvironment.getApplication());
        // The store id is written before any screen is built, since the screens read it when they
        // start.
        StoreSharedPreference.putString("pref_store_id", "store-1");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Returns null while the layout shows no error, which the tests use to tell a rejected field
     * from an accepted one.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getError();
    }

    /** Waits until the activity starts the given screen, then launches it with that intent. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it peeked, since a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        // Matching the class name keeps a started intent for some other screen from ending the
        // wait.
        assertTrue(TestStore.idleUntil(() -> (started[0] = shadowOf(from).peekNextStartedActivity()) != null
                && screen.getName().equals(started[0].getComponent().getClassName())));
        // Popping the intent lets a later next() on the same screen see the following intent
        // rather than this one.
        shadowOf(from).getNextStartedActivity();
        // Building from the captured intent passes its extras, such as the entered email or the
        // address to edit, to the new screen.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** Enters the customer's email on the login screen and returns the password screen it opens. */
    private static LoginPasswordActivity passwordScreen(Map<String, Object> customer) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_email_number, (String) customer.get("email"));
        tap(login, R.id.lr_continue);
        return next(login, LoginPasswordActivity.class);
    }

    private static String mobile() {
        // Parses newId("") as a number, keeps its last nine digits and prefixes 9 to give a
        // ten-digit mobile; 1234567890123 becomes 9567890123.
        return "9" + String.format("%09d", Long.parseLong(StoreServer.newId("")) % 1000000000L);
    }

    /** A customer of this test on the stand-in (with one address and the given password, or none). */
    private Map<String, Object> customer(String password, boolean loggedIn) {
        // The id is new for each call, and the email and mobile are derived from new ids, so tests
        // do not collide with customers added earlier.
        String id = StoreServer.newId("cust-login");
        String email = id + "@example.com";
        String mobile = mobile();
        List<Object> addresses = new ArrayList<>();
        addresses.add(map("_id", id + "-a1", "firstName", "Mira", "lastName", "Shah", "email", email, "address1", "5 Hill Road", "address2", "",
                "city", "Pune", "state", "MH", "country", "India", "zipcode", "411002", "phone", map("number", mobile), "type", "billing"));
        // A null password gives a customer who can log in only by phone. The wishlist, wallet and
        // superWallet ids are derived from the customer id; one test checks that superWallet is
        // saved after login and another removes wishlist.
        Map<String, Object> customer = map("_id", id, "firstName", "Mira", "lastName", "Shah", "email", email, "mobile", mobile, "password", password,
                "wishlist", "wl-" + id, "wallet", "w-" + id, "superWallet", "sw-" + id, "addresses", addresses);
        synchronized (server) {
            server.table("customers").add(customer);
        }
        // Writes the preference keys a login would write, so profile and address screens load this
        // customer directly.
        if (loggedIn) {
            StoreSharedPreference.putBoolean("LoginStatus", true);
            StoreSharedPreference.putString("id", id);
            StoreSharedPreference.putString("first_name", "Mira");
            StoreSharedPreference.putString("last_name", "Shah");
        }
        return customer;
    }

    private Map<String, Object> stored(Object id) {
        synchronized (server) {
            // Returns the row the server currently holds, or null if none matches.
            return find(server.table("customers"), "_id", id);
        }
    }

    @Test
    public void emailLoginAsksThePasswordAndBringsTheGuestCart() throws Exception {
        Map<String, Object> customer = customer("mira1234", false);
        String cartId = StoreServer.newId("cart-guest");
        synchronized (server) {
            // A guest cart whose id is saved as pref_cart_id before login, to check that login
            // keeps it and assigns it to the customer.
            server.table("carts").add(map("_id", cartId, "guest", "guest-1", "items", new ArrayList<>()));
        }
        StoreSharedPreference.putString("pref_cart_id", cartId);
        LoginPasswordActivity password = passwordScreen(customer);

        // The password screen reuses the et_login_email_number field id for the password.
        type(password, R.id.et_login_email_number, "wrong");
        tap(password, R.id.lr_continue);
        // A wrong password shows a toast and leaves LoginStatus unset.
        assertTrue(TestStore.idleUntil(() -> "Login failed".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(StoreSharedPreference.getBoolean("LoginStatus", false));

        type(password, R.id.et_login_email_number, "mira1234");
        tap(password, R.id.lr_continue);
        assertTrue(TestStore.idleUntil(password::isFinishing));
        assertEquals(customer.get("_id"), StoreSharedPreference.getString("id", ""));
        // The full name is saved as first and last name joined by a space.
        assertEquals("Mira Shah", StoreSharedPreference.getString("fullname", ""));
        assertEquals(customer.get("superWallet"), StoreSharedPreference.getString("superWallet", ""));
        assertEquals(cartId, StoreSharedPreference.getString("pref_cart_id", ""));
        synchronized (server) {
            // The guest cart keeps its id and now has this customer in its customer field.
            assertEquals(customer.get("_id"), find(server.table("carts"), "_id", cartId).get("customer"));
        }
    }

    @Test
    public void aLoginAnswerWithoutARequiredFieldLeavesTheUserLoggedOut() throws Exception {
        Map<String, Object> customer = customer("mira1234", false);
        synchronized (server) {
            // The customer map is the same object held in the table, so removing wishlist changes
            // the server's row; the lock guards that write.
            customer.remove("wishlist");
        }
        LoginPasswordActivity password = passwordScreen(customer);
        type(password, R.id.et_login_email_number, "mira1234");
        tap(password, R.id.lr_continue);
        assertTrue(TestStore.idleUntil(password::isFinishing));
        // The screen still finishes, but with wishlist missing from the answer the login is not
        // recorded.
        assertFalse(StoreSharedPreference.getBoolean("LoginStatus", false));
    }

    @Test
    public void loginInputMustBeAnEmailOrAPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty input gets an error straight away.
        tap(login, R.id.lr_continue);
        assertNotNull(error(login, R.id.text_input_login_email_number));
        type(login, R.id.et_login_email_number, "not an address");
        tap(login, R.id.lr_continue);
        assertEquals(login.getString(R.string.error_message_enter_valid_data), error(login, R.id.text_input_login_email_number).toString());
        // Neither invalid input starts another screen.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void phoneLoginSendsACodeAndChecksIt() throws Exception {
        Map<String, Object> customer = customer(null, false);
        String mobile = (String) customer.get("mobile");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_email_number, mobile);
        tap(login, R.id.lr_continue);
        // A phone number leads to the code screen instead of the password screen.
        LoginCodeVerificationActivity verify = next(login, LoginCodeVerificationActivity.class);
        assertEquals(mobile, ((TextView) verify.findViewById(R.id.tv_email_number_verify)).getText().toString());
        assertTrue(verify.findViewById(R.id.ll_verify_timer).isShown());
        String code;
        synchronized (server) {
            // The code the server generated for this mobile is read from its passcodes map, keyed
            // by the mobile number.
            code = (String) map(server.data.get("passcodes")).get(mobile);
        }
        // Picks a code sure to be wrong: 1001 when the real code is 1000, and 1000 otherwise.
        // Entering the digits triggers the check without a button.
        type(verify, R.id.otp_view, code.equals("1000") ? "1001" : "1000");
        assertTrue(TestStore.idleUntil(() -> "The code is not valid".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(StoreSharedPreference.getBoolean("LoginStatus", false));

        // The real code logs in and closes the code screen.
        type(verify, R.id.otp_view, code);
        assertTrue(TestStore.idleUntil(verify::isFinishing));
        assertEquals(customer.get("_id"), StoreSharedPreference.getString("id", ""));
        assertTrue(StoreSharedPreference.getBoolean("LoginStatus", false));
    }

    @Test
    public void unknownEmailSignsUp() throws Exception {
        String email = StoreServer.newId("new") + "@example.com";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_email_number, email);
        tap(login, R.id.lr_continue);
        // An email with no customer behind it opens sign-up, with the email already filled in.
        SignUpActivity signUp = next(login, SignUpActivity.class);
        assertEquals(email, ((EditText) signUp.findViewById(R.id.et_sign_up_email)).getText().toString());
        type(signUp, R.id.et_sign_up_first_name, "Neha");
        type(signUp, R.id.et_sign_up_last_name, "Rao");
        // A two-digit mobile is rejected on the form before anything is sent.
        type(signUp, R.id.et_sign_up_mobile, "12");
        type(signUp, R.id.et_sign_up_password, "neha5678");
        tap(signUp, R.id.lr_sign_up);
        assertNotNull(error(signUp, R.id.text_input_sign_up_mobile));

        // A fresh ten-digit mobile lets sign-up pass.
        type(signUp, R.id.et_sign_up_mobile, mobile());
        tap(signUp, R.id.lr_sign_up);
        assertTrue(TestStore.idleUntil(signUp::isFinishing));
        Map<String, Object> created;
        synchronized (server) {
            created = find(server.table("customers"), "email", email);
        }
        // The server stores the password as entered, and the new customer id and full name are
        // saved as the logged-in user.
        assertEquals("neha5678", created.get("password"));
        assertEquals(created.get("_id"), StoreSharedPreference.getString("id", ""));
        assertEquals("Neha Rao", StoreSharedPreference.getString("fullname", ""));
    }

    @Test
    public void profileShowsAndEditsTheName() throws Exception {
        Map<String, Object> customer = customer(null, true);
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity profile = controller.get();
        TextView name = profile.findViewById(R.id.tv_profile_name);
        // The name arrives from the server after the screen opens, so the test waits for it.
        assertTrue(TestStore.idleUntil(() -> "Mira Shah".equals(name.getText().toString())));
        assertEquals(customer.get("mobile"), ((TextView) profile.findViewById(R.id.tv_profile_mobile)).getText().toString());
        tap(profile, R.id.lr_profile_edit);
        EditProfileActivity edit = next(profile, EditProfileActivity.class);
        // A first name made only of a space is rejected, the same as an empty one.
        type(edit, R.id.et_edit_profile_first_name, " ");
        tap(edit, R.id.lr_edit_profile_save);
        assertNotNull(error(edit, R.id.text_input_edit_profile_first_name));

        type(edit, R.id.et_edit_profile_first_name, "Meera");
        tap(edit, R.id.lr_edit_profile_save);
        assertTrue(TestStore.idleUntil(edit::isFinishing));
        assertEquals("Meera", stored(customer.get("_id")).get("firstName"));
        // Pausing and resuming the profile screen makes it reload, and it then shows the edited
        // first name.
        controller.pause().resume();
        assertTrue(TestStore.idleUntil(() -> "Meera Shah".equals(name.getText().toString())));
    }

    @Test
    public void addressesAreListedAddedEditedAndDeleted() throws Exception {
        Object id = customer(null, true).get("_id");
        ActivityController<CustomerAddressListActivity> controller = Robolectric.buildActivity(CustomerAddressListActivity.class).setup();
        CustomerAddressListActivity list = controller.get();
        RecyclerView recycler = list.findViewById(R.id.recycler_view_customer_address);
        // The one address comes from customer().
        assertTrue(TestStore.idleUntil(() -> recycler.getAdapter().getItemCount() == 1));

        tap(list, R.id.lr_customer_address_add);
        CustomerAddressAddEditActivity add = next(list, CustomerAddressAddEditActivity.class);
        // Submitting the empty form flags at least the first name.
        tap(add, R.id.lr_customer_add);
        assertNotNull(error(add, R.id.text_input_customer_address_first_name));
        // Each key is appended to et_customer_address_ and resolved to a view id at run time. The
        // email without a domain ending, the five-digit phone and the two-digit zipcode are meant
        // to fail validation while the other fields pass.
        String[][] values = {{"first_name", "Mira"}, {"last_name", "Shah"}, {"email", "mira@example"}, {"phone", "98765"},
                {"line1", "9 Lake View"}, {"city", "Mumbai"}, {"state", "MH"}, {"country", "India"}, {"zipcode", "40"}};
        for (String[] value : values) {
            type(add, add.getResources().getIdentifier("et_customer_address_" + value[0], "id", add.getPackageName()), value[1]);
        }
        tap(add, R.id.lr_customer_add);
        assertNotNull(error(add, R.id.text_input_customer_address_email));
        assertNotNull(error(add, R.id.text_input_customer_address_phone));
        assertNotNull(error(add, R.id.text_input_customer_address_zipcode));
        type(add, R.id.et_customer_address_email, "mira@example.com");
        type(add, R.id.et_customer_address_phone, "9876543210");
        type(add, R.id.et_customer_address_zipcode, "400001");
        tap(add, R.id.lr_customer_add);
        assertTrue(TestStore.idleUntil(add::isFinishing));
        // Once all three are fixed the address is saved, giving the customer two addresses.
        assertEquals(2, list(stored(id).get("addresses")).size());

        controller.pause().resume();
        // Resuming reloads the list, and the wait also needs the second view holder to exist
        // before it is used.
        assertTrue(TestStore.idleUntil(() -> recycler.getAdapter().getItemCount() == 2 && recycler.findViewHolderForAdapterPosition(1) != null));
        recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lr_add_edit_customer_address_edit).performClick();
        // The edit icon opens a popup menu whose content view is a ListView; its first item leads
        // to the edit screen.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        CustomerAddressAddEditActivity edit = next(list, CustomerAddressAddEditActivity.class);
        // The edit screen opens with the stored values filled in.
        assertEquals("Mumbai", ((EditText) edit.findViewById(R.id.et_customer_address_city)).getText().toString());
        type(edit, R.id.et_customer_address_city, "Thane");
        tap(edit, R.id.lr_customer_add);
        assertTrue(TestStore.idleUntil(edit::isFinishing));
        // The edit changes the second address in place rather than adding one.
        assertEquals("Thane", map(list(stored(id).get("addresses")).get(1)).get("city"));

        // Deleting the first address leaves only the edited one, now at index 0.
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_add_edit_customer_address_delete).performClick();
        assertTrue(TestStore.idleUntil(() -> recycler.getAdapter().getItemCount() == 1));
        assertEquals("Thane", map(list(stored(id).get("addresses")).get(0)).get("city"));
    }
}
