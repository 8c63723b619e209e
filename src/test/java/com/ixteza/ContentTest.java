/*
 * Drives the contact, about and help screens and the inquiry form under Robolectric against a
 * local store server whose URL is written into shared preferences before each test. setUp points
 * the app at that server and a store id. pageShown waits for a screen's WebView to receive HTML
 * and returns it. fillInquiry builds the quote screen for a product, fills and submits it, and
 * inquiryFrom reads the server's inquiries table. The inquiry tests check both the rejected path,
 * where nothing reaches the table, and the stored path.
 */
package com.ixteza;

import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.webkit.WebView;

import com.ixteza.library.HelpFAQActivity;
import com.ixteza.library.utils.StoreSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * Server handle taken from TestStore in setUp; inquiryFrom locks on it while reading a table.
     */
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = TestStore.server();
        // init has to run before the putString calls, which write the server URL that pageShown
        // expects as base URL and the store id that a stored inquiry is checked to carry.
        StoreSharedPreference.init(RuntimeEnvironment.getApplication());
        StoreSharedPreference.putString("pref_server_url", "http://127.0.0.1:3070");
        StoreSharedPreference.putString("pref_store_id", "store1");
    }

    /**
     * Contact, about and help screens all use the web_view_about_us id, so this one helper serves
     * each of them. Content comes from the server asynchronously, so it waits until
     * loadDataWithBaseURL has been recorded; a null last load means no page yet.
     */
    private static String pageShown(android.app.Activity activity) throws InterruptedException {
        WebView webView = activity.findViewById(R.id.web_view_about_us);
        assertTrue(TestStore.idleUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null));
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        // The base URL must be the server URL, so relative links in the returned HTML resolve
        // against the store server.
        assertEquals("http://127.0.0.1:3070", page.baseUrl);
        return page.data;
    }

    @Test
    public void contactPageShowsTheStoreTextAndOpensTheInquiryForm() throws Exception {
        // setup() takes the activity through create, start and resume, which starts the content
        // request.
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertTrue(pageShown(activity).contains("Call us on 1800 100 200"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_send_inquiry_layout).getVisibility());
        activity.findViewById(R.id.lr_send_inquiry).performClick();
        // getNextStartedActivity only pops the recorded intent without launching it, so the test
        // checks the target class and the title extra passed to the quote screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetQuoteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Send Inquiry", next.getStringExtra("title"));
    }

    @Test
    public void aboutAndHelpPagesShowTheStoreText() throws Exception {
        // Each activity is built on its own; both texts can only appear if the page was fetched
        // from the server.
        assertTrue(pageShown(Robolectric.buildActivity(AboutUsActivity.class).setup().get()).contains("A family shop"));
        assertTrue(pageShown(Robolectric.buildActivity(HelpFAQActivity.class).setup().get()).contains("How long does delivery take?"));
    }

    /**
     * The product_name extra becomes the inquiry subject that completeInquiryIsStoredByTheStore
     * checks. Phone and description are fixed, valid values, so only name and email decide whether
     * validation passes.
     */
    private GetQuoteActivity fillInquiry(String name, String email) {
        GetQuoteActivity activity = Robolectric.buildActivity(GetQuoteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GetQuoteActivity.class).putExtra("product_name", "Blue Shirt")).setup().get();
        ((TextInputEditText) activity.findViewById(R.id.et_get_quote_name)).setText(name);
        ((TextInputEditText) activity.findViewById(R.id.et_get_quote_email)).setText(email);
        ((TextInputEditText) activity.findViewById(R.id.et_get_quote_phone)).setText("9876543210");
        ((TextInputEditText) activity.findViewById(R.id.et_get_quote_desc)).setText("Do you have it in XL?");
        // Submitting validates the fields at once; a request goes out only if they pass.
        activity.findViewById(R.id.lr_get_quote_submit).performClick();
        return activity;
    }

    private Map<String, Object> inquiryFrom(String email) {
        synchronized (server) {
            // find returns null when no row has that email, which the rejection test relies on.
            return StoreServer.find(server.table("inquiries"), "email", email);
        }
    }

    @Test
    public void inquiryWithAnEmptyNameOrBadEmailShowsTheErrorsAndSendsNothing() throws Exception {
        GetQuoteActivity activity = fillInquiry("", "not-an-email");
        assertNotNull(((TextInputLayout) activity.findViewById(R.id.text_input_get_quote_name)).getError());
        assertNotNull(((TextInputLayout) activity.findViewById(R.id.text_input_get_quote_email)).getError());
        // Phone holds a valid value, so a null error here shows that validation flags each field
        // on its own.
        assertNull(((TextInputLayout) activity.findViewById(R.id.text_input_get_quote_phone)).getError());
        // There is no condition to wait for when nothing should be sent, so a fixed 300 ms pause
        // gives a wrongly sent request time to reach the server before checking that the table has
        // no such row.
        Thread.sleep(300);
        assertNull(inquiryFrom("not-an-email"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void completeInquiryIsStoredByTheStore() throws Exception {
        GetQuoteActivity activity = fillInquiry("Asha Rao", "asha@content.test");
        // The activity finishes only after a successful send, so waiting for that ensures the row
        // exists before it is read.
        assertTrue(TestStore.idleUntil(activity::isFinishing));
        Map<String, Object> inquiry = inquiryFrom("asha@content.test");
        assertEquals("Asha Rao", inquiry.get("name"));
        // The subject comes from the product_name extra, and the store from the pref_store_id set
        // in setUp.
        assertEquals("Blue Shirt", inquiry.get("subject"));
        assertEquals("store1", inquiry.get("store"));
        assertEquals("Your inquiry has been sent", ShadowToast.getTextOfLatestToast());
    }
}
