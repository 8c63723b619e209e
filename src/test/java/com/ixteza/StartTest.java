/*
 * Robolectric tests of start-up and the home screen against the shared server that
 * TestStore.server() returns. They cover the splash screen saving store settings into
 * StoreSharedPreference, the permission screen, the layout chosen by theme, home content, the
 * navigation menu, the currency switch and the subscribe form. Most tests reach the main screen
 * through startApp, which opens the splash, skips the permission screen and opens what that
 * starts. Tests that change the server's store data put the old value back in a finally block,
 * because the same server object and its data last for the whole run.
 */
package com.ixteza;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ixteza.fragment.CategoryListFragment;
import com.ixteza.fragment.CollectionListFragment;
import com.ixteza.fragment.HomeFragment;
import com.ixteza.fragment.ManufacturerListFragment;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.library.HelpFAQActivity;
import com.ixteza.library.MainBaseActivity;
import com.ixteza.library.SearchActivity;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.adapter.NavigationDrawerBaseAdapter;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.views.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The same server for every test. Tests edit its data maps in place, and the splash reads them
     * on its next load.
     */
    private StoreServer server;

    @Before
    public void start() throws Exception {
        // Also settles what earlier tests left running (see TestStore.server), so it comes before
        // the preferences are initialised.
        server = TestStore.server();
        StoreSharedPreference.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the intent the splash screen starts, waiting up to 5 seconds, or null if it starts
     * nothing in that time.
     */
    private Intent splash() throws Exception {
        return StartApp.nextStarted(StartApp.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)));
    }

    @Test
    public void splashLoadsStoreThenPermissionOnFirstStartThenMain() throws Exception {
        // The first splash goes to the permission screen. The last assert shows that a second
        // splash in the same test goes straight to MainActivity, although the permission screen
        // was never opened. The asserts between them check the settings the splash saved from the
        // server's store data.
        assertEquals(PermissionGetActivity.class.getName(), splash().getComponent().getClassName());
        assertEquals("store1", StoreSharedPreference.getString("pref_store_id", ""));
        assertEquals("http://127.0.0.1:3070", StoreSharedPreference.getString("pref_server_url", ""));
        assertEquals("Rs", StoreSharedPreference.getString("pref_currency_symbol", ""));
        assertEquals(Color.parseColor("#3F51B5"), StoreSharedPreference.getInt("pref_color_button_string", 0));
        assertEquals("theme_slide_navigation_view", StoreSharedPreference.getString("theme_type", ""));
        // addonStaticList, moduleStaticList and storeDTO are static fields, so they hold what the
        // most recent splash loaded.
        assertTrue(SplashBaseActivity.addonStaticList.contains("WISHLIST") && SplashBaseActivity.moduleStaticList.contains("SLIDERS"));
        assertTrue(SplashBaseActivity.storeDTO.getmSettingsData().getmPayment().getMethods().isCashOnDelivery());
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void permissionNextAsksThenLeadsOnAndSkipLeadsOn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionGetActivity.class);
        Activity activity = StartApp.open(intent);
        // Skip goes on to MainActivity and stores false. The read defaults to true, so the assert
        // fails if nothing was stored.
        activity.findViewById(R.id.lr_permission_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(StoreSharedPreference.getBoolean("pref_permission_grant_status", true));
        // A fresh instance of the same screen, so the skip above leaves no state in it. Next asks
        // for storage permission.
        activity = StartApp.open(intent);
        activity.findViewById(R.id.lr_permission_next).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Robolectric gives no answer to the request, so the test calls the result back itself,
        // with request code 1 and a grant. The app then moves on and stores true.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(StoreSharedPreference.getBoolean("pref_permission_grant_status", false));
    }

    /**
     * Reaches the main screen the way a first start does: splash, permission screen, Skip, then
     * whatever Skip starts. The cast fails if that is not a MainBaseActivity.
     */
    private MainBaseActivity startApp() throws Exception {
        Activity permission = StartApp.open(splash());
        permission.findViewById(R.id.lr_permission_skip).performClick();
        return (MainBaseActivity) StartApp.open(StartApp.nextStarted(permission));
    }

    private static Fragment shown(MainBaseActivity main) {
        // The fragment the main container holds now. Tests compare its class to tell which menu
        // page is showing.
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_main);
    }

    private static boolean homeLoaded(MainBaseActivity main) {
        // The home data has arrived once the new-arrival list has an adapter. Tests poll this
        // because the data comes back asynchronously from the server.
        RecyclerView newArrival = main.findViewById(R.id.recycler_view_product_new_arrival);
        return newArrival != null && newArrival.getAdapter() != null;
    }

    @Test
    public void defaultThemeGetsDrawerAndBottomNavigationThemeGetsItsLayout() throws Exception {
        MainBaseActivity main = startApp();
        assertTrue(main.findViewById(R.id.bottom_navigation) == null && main.findViewById(R.id.drawer_layout) != null);
        // Edits the shared server data so the next splash loads the bottom-navigation theme. The
        // finally block restores the default even if opening fails, so later tests still get the
        // drawer layout.
        Map<String, Object> theme = StoreServer.map(StoreServer.map(server.data.get("store")).get("theme"));
        theme.put("type", "theme_bottom_navigation_view");
        try {
            // As in the first test, a second splash goes straight to the main screen, so the cast
            // holds.
            main = (MainBaseActivity) StartApp.open(splash());
        } finally {
            theme.put("type", "theme_slide_navigation_view");
        }
        assertTrue(main.findViewById(R.id.bottom_navigation).isShown());
    }

    @Test
    public void homeShowsSliderBlocksCategoriesAndCollections() throws Exception {
        MainBaseActivity main = startApp();
        // Waits up to 15 seconds for the home data. A false here means the server's answer never
        // reached the list.
        assertTrue(StartApp.idle(() -> homeLoaded(main), 15000));
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.ll_pager_layout).isShown());
        assertTrue(((RecyclerView) main.findViewById(R.id.recycler_view_product_new_arrival)).getAdapter().getItemCount() > 0);
        assertTrue(((RecyclerView) main.findViewById(R.id.recycler_view_category)).getAdapter().getItemCount() > 0);
        assertTrue(main.findViewById(R.id.ll_collection_view_1).isShown());
        // The expected name has to match the testimonial in the server's store data.
        assertEquals("Asha", ((TextView) main.findViewById(R.id.tv_home_testimonial_user_name)).getText().toString());
        main.findViewById(R.id.ll_search_layout).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sliderWithoutAnIdStillPagesThroughItsSlides() throws Exception {
        Map<String, Object> store = StoreServer.map(server.data.get("store"));
        // Walks store, customData, customPages[0], sliders[0], customData, slider in the server
        // data, then drops that slider's sliderId so home loads a slider with no id.
        Map<String, Object> slider = StoreServer.map(StoreServer.map(StoreServer.map(StoreServer.list(StoreServer.map(StoreServer.list(StoreServer.map(
                store.get("customData")).get("customPages")).get(0)).get("sliders")).get(0)).get("customData")).get("slider"));
        slider.remove("sliderId");
        MainBaseActivity main;
        try {
            main = startApp();
            assertTrue(StartApp.idle(() -> homeLoaded(main), 15000));
        } finally {
            // The id is put back only after home has loaded, because the app reads it during that
            // load. The value written must match the data's original id.
            slider.put("sliderId", "premium-exploration");
        }
        ViewPager pager = main.findViewById(R.id.pager_home_slider);
        // Measures and lays out the pager by hand at 480 by 300 so it has a size and builds its
        // pages. The test passes if paging to the first slide does not throw and the pager stays
        // visible.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 300);
        pager.setCurrentItem(0, false);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void trendingViewAllListsEveryProductMostReviewedFirst() throws Exception {
        MainBaseActivity main = startApp();
        assertTrue(StartApp.idle(() -> homeLoaded(main), 15000));
        // Looks the link up inside the trending block, so a view with the same id in another block
        // is not the one clicked.
        main.findViewById(R.id.ll_home_trending_product).findViewById(R.id.lr_home_view_all_sale_product).performClick();
        assertTrue(StartApp.idle(() -> shown(main) instanceof ProductListFragment && ((ProductListFragment) shown(main)).productList.size() > 0, 15000));
        List<ProductDTO> products = ((ProductListFragment) shown(main)).productList;
        // The list must hold every row of the server's products table, with p1 first.
        assertEquals(server.table("products").size(), products.size());
        assertEquals("p1", products.get(0).get_id());
    }

    @Test
    public void aDestroyedMainScreenIsNoLongerHeld() throws Exception {
        startApp();
        // A second MainActivity is built and destroyed on its own. After destroy the static
        // listener must be null, so the screen is not kept reachable through that field.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(null, MainActivity.listener);
    }

    @Test
    public void eachMenuEntryOpensItsScreen() throws Exception {
        MainBaseActivity main = startApp();
        // Entry i of this array is the screen that menu item i opens. The first five are fragments
        // shown in the main container, and the rest are started activities; the ternary in the
        // assert picks the matching check.
        Class[] screens = {HomeFragment.class, CategoryListFragment.class, ProductListFragment.class, CollectionListFragment.class, ManufacturerListFragment.class,
                NotificationListActivity.class, LoginActivity.class, CartActivity.class, WishListActivity.class, MyOrdersActivity.class, ProfileActivity.class,
                GiftCardActivity.class, ChatActivity.class, ContactUsActivity.class, AboutUsActivity.class, HelpFAQActivity.class};
        // 16 is the array's length, so adding an entry means changing both.
        for (int i = 0; i < 16; i++) {
            ((NavigationDrawerBaseAdapter.NavigationBaseViewHolder.ClickListener) main).onNavigationItemClicked(i);
            // Runs what the click posted to the main thread before the check.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each activity entry is
            // compared only with what its own click started.
            assertEquals(screens[i].getName(), i < 5 ? shown(main).getClass().getName() : shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void prolistStoreStartsOnProductList() throws Exception {
        startApp();
        Map<String, Object> theme = StoreServer.map(StoreServer.map(server.data.get("store")).get("theme"));
        // With the /prolist directory, the next splash opens the product list as the first
        // fragment. The finally block puts /default back.
        theme.put("directory", "/prolist");
        MainBaseActivity main;
        try {
            main = (MainBaseActivity) StartApp.open(splash());
        } finally {
            theme.put("directory", "/default");
        }
        assertTrue(shown(main) instanceof ProductListFragment);
    }

    @Test
    public void currencySwitchChangesShownPrices() throws Exception {
        MainBaseActivity main = startApp();
        assertTrue(StartApp.idle(() -> homeLoaded(main), 15000));
        main.findViewById(R.id.ll_main_currency).performClick();
        RecyclerView currencies = main.findViewById(R.id.recycle_view_currency);
        // measure(0, 0) asks for an unspecified size. The 500 by 500 layout then creates the rows,
        // so getChildAt(1), the second currency, exists to click.
        currencies.measure(0, 0);
        currencies.layout(0, 0, 500, 500);
        currencies.getChildAt(1).performClick();
        assertEquals("$", StoreSharedPreference.getString("pref_currency_symbol", ""));
        // The rate is stored as a string, so it is parsed and compared within a tolerance of 1e-6.
        assertEquals(0.0125f, Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "")), 1e-6);
        // The home list reloads after the switch. The check passes once any text in the
        // new-arrival list contains $.
        assertTrue(StartApp.idle(() -> homeLoaded(main) && text(main.findViewById(R.id.recycler_view_product_new_arrival)).contains("$"), 15000));
    }

    /**
     * Joins the text of a view and of every view below it, depth first and separated by spaces;
     * views that are not TextViews add nothing of their own. Full class names are needed because
     * the TextView imported here is com.ixteza.library.views.TextView.
     */
    private static String text(View view) {
        StringBuilder text = new StringBuilder(view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText() : "");
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                text.append(' ').append(text(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    @Test
    public void subscribeValidatesEmailAndStoresIt() throws Exception {
        MainBaseActivity main = startApp();
        EditText email = main.findViewById(R.id.et_home_subscribe);
        // Both an empty and a malformed address must set an error on the field. Clearing the error
        // first makes each round's assert depend on its own click.
        for (String bad : new String[]{"", "not-an-email"}) {
            email.setText(bad);
            email.setError(null);
            main.findViewById(R.id.lr_home_subscribe).performClick();
            assertNotNull(email.getError());
        }
        email.setText("reader@example.com");
        main.findViewById(R.id.lr_home_subscribe).performClick();
        // Polls the server's subscribers table until the address appears, then waits for the app
        // to empty the field.
        List<Object> subscribers = server.table("subscribers");
        assertTrue(StartApp.idle(() -> StoreServer.find(subscribers, "email", "reader@example.com") != null, 15000));
        assertTrue(StartApp.idle(() -> email.getText().length() == 0, 15000));
    }
}
