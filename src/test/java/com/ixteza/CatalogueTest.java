/*
 * Robolectric tests that start the real app from the splash screen, pick a main-menu entry and
 * check the catalogue screens it shows (categories, products, filters, collections, brands,
 * search) against a store server living in the same JVM. Screens started by a tap are captured as
 * intents and replayed with Robolectric into the target activity class, and results are fed back
 * with receiveResult. Lists load asynchronously, so every check on list contents waits through
 * TestStore.idleUntil. Tests that add catalogue data remove it in a finally block, so the other
 * tests see the original catalogue.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixteza.fragment.CategoryListFragment;
import com.ixteza.fragment.CartFragment;
import com.ixteza.fragment.CollectionListFragment;
import com.ixteza.fragment.ManufacturerListFragment;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.library.CollectionBaseDetailActivity;
import com.ixteza.library.FilterBaseActivity;
import com.ixteza.library.ManufacturerDetailBaseActivity;
import com.ixteza.library.SearchActivity;
import com.ixteza.library.adapter.NavigationDrawerBaseAdapter;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.utils.StoreSharedPreference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = TestStore.server();
        StoreSharedPreference.init(RuntimeEnvironment.getApplication());
        // The server URL comes from the app's resources, so requests go wherever the app is built
        // to send them.
        StoreSharedPreference.putString("pref_server_url", RuntimeEnvironment.getApplication().getString(R.string.server_url));
        StoreSharedPreference.putString("pref_currency_symbol", "Rs");
        StoreSharedPreference.putString("pref_currency_rate", "1.0");
        // A fixed guest id; carts made in these tests belong to this guest.
        StoreSharedPreference.putString("id", "guest-catalogue-test");
    }

    /** Starts the app (splash, permission skipped, main screen) and taps the main menu entry. */
    private AppCompatActivity main(int menuItem) throws Exception {
        // Opens the splash screen, follows the activity it starts and opens that one too.
        Activity next = StartApp.open(StartApp.nextStarted(StartApp.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.ixteza.SplashActivity"))));
        // The permission screen is skipped only when its skip control exists, so the test works
        // whether or not that screen appears.
        if (next.findViewById(R.id.lr_permission_skip) != null) {
            next.findViewById(R.id.lr_permission_skip).performClick();
            next = StartApp.open(StartApp.nextStarted(next));
        }
        ((NavigationDrawerBaseAdapter.NavigationBaseViewHolder.ClickListener) next).onNavigationItemClicked(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        return (AppCompatActivity) next;
    }

    private static Fragment shown(AppCompatActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
    }

    private static View row(RecyclerView recyclerView, int position) {
        // Exact measure specs force a full-size layout so rows are bound; a row outside the
        // 1080×4000 area has no holder and the lookup throws.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What a pull-down gesture ends in: the layout's refresh listener. */
    private static void pullToRefresh(SwipeRefreshLayout swipeRefreshLayout) throws Exception {
        // The private field is looked up by its name, so this depends on SwipeRefreshLayout
        // keeping that name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefreshLayout)).onRefresh();
    }

    private static int count(Activity activity, int id) {
        RecyclerView recyclerView = activity.findViewById(id);
        // Reports 0 while no adapter is set, so polls made before the first load don't throw.
        return recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The captured intent is copied before its class is set, so the caller's intent is left
        // unchanged.
        return Robolectric.buildActivity(screen, new Intent(intent).setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void categoriesShowSubCategoriesAndACategoryOpensItsProducts() throws Exception {
        AppCompatActivity host = main(1);
        assertTrue(shown(host) instanceof CategoryListFragment);
        assertTrue(TestStore.idleUntil(() -> count(host, R.id.recycler_view_category) == 3));
        View apparel = row(host.findViewById(R.id.recycler_view_category), 0);
        assertEquals("Apparel", ((TextView) apparel.findViewById(R.id.tv_category_name)).getText().toString());
        apparel.findViewById(R.id.ll_category_list).performClick();
        RecyclerView subCategories = apparel.findViewById(R.id.recycle_view_sub_category);
        assertEquals(View.VISIBLE, subCategories.getVisibility());
        assertEquals(2, subCategories.getAdapter().getItemCount());
        row(subCategories, 1).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CategoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Jeans", ((CategoryDTO) intent.getSerializableExtra("category_data")).getmCategoryName());
        CollectionBaseDetailActivity detail = open(CategoryDetailActivity.class, intent);
        assertTrue(TestStore.idleUntil(() -> count(detail, R.id.recycler_view_category_detail_product) == 1));
        assertEquals("1 items", text(detail, R.id.tv_category_detail_items));
        assertEquals("Denim Jeans", ((TextView) row(detail.recyclerView, 0).findViewById(R.id.tv_product_name)).getText().toString());
    }

    @Test
    public void productListPagesSwitchesGridAndListAndFilters() throws Exception {
        List<Object> products = server.table("products");
        List<Object> extra = new ArrayList<>();
        // Copies of product 3 fill the catalogue up to 12, giving more than one page; if 12 or
        // more products already exist, nothing is added.
        for (int i = products.size(); i < 12; i++) {
            Map<String, Object> product = new LinkedHashMap<>(StoreServer.map(products.get(3)));
            product.put("_id", "catalogue-test-" + i);
            product.put("name", "Paging Mug " + i);
            extra.add(product);
        }
        synchronized (server) {
            products.addAll(extra);
        }
        try {
            AppCompatActivity host = main(2);
            ProductListFragment fragment = (ProductListFragment) shown(host);
            // The first page holds 10 of the 12; scrolling far past the end loads the remaining 2.
            assertTrue(TestStore.idleUntil(() -> fragment.productList.size() == 10));
            assertEquals("12 items", fragment.tvFilterTotalItem.getText().toString());
            row(fragment.recyclerView, 0);
            fragment.recyclerView.scrollBy(0, 10000);
            assertTrue(TestStore.idleUntil(() -> fragment.productList.size() == 12));
            Map<String, Object> added = new LinkedHashMap<>(StoreServer.map(extra.get(0)));
            added.put("_id", "catalogue-test-added");
            // The added product also goes into extra so the finally block removes it.
            extra.add(added);
            synchronized (server) {
                products.add(added);
            }
            pullToRefresh(fragment.swipeRefreshLayout);
            // A refresh shows the new total of 13 and starts again from a single page of 10.
            assertTrue(TestStore.idleUntil(() -> "13 items".equals(fragment.tvFilterTotalItem.getText().toString())));
            assertEquals(10, fragment.productList.size());

            assertTrue(fragment.layoutManager instanceof GridLayoutManager);
            // The list starts as a grid; the toggle switches both the flag and the layout manager.
            fragment.lrProductGridList.performClick();
            assertFalse(fragment.isGridLayout);
            assertFalse(fragment.layoutManager instanceof GridLayoutManager);

            host.findViewById(R.id.lr_product_filter).performClick();
            Intent filterIntent = shadowOf(host).getNextStartedActivityForResult().intent;
            FilterBaseActivity filter = open(FilterActivity.class, filterIntent);
            // The filter screen starts counting all 13 products; choosing the second value of the
            // first filter narrows the count to 1.
            assertTrue(TestStore.idleUntil(() -> "Apply (13)".equals(filter.tvFilterApply.getText().toString())));
            assertEquals(2, filter.recyclerViewFilterName.getAdapter().getItemCount());
            row(filter.recyclerViewFilterValue, 1).performClick();
            assertTrue(TestStore.idleUntil(() -> "Apply (1)".equals(filter.tvFilterApply.getText().toString())));
            assertEquals(View.VISIBLE, filter.llSelectedFilter.getVisibility());
            filter.lrFilterApply.performClick();
            // The filter's result intent is delivered to the host by hand, as Robolectric does not
            // pass results between activities on its own.
            shadowOf(host).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
            assertTrue(TestStore.idleUntil(() -> "1 items".equals(fragment.tvFilterTotalItem.getText().toString())));
            assertEquals("Classic Tee", fragment.productList.get(0).getmProductName());
            assertEquals(View.VISIBLE, fragment.flFilterItemCount.getVisibility());

            host.findViewById(R.id.lr_product_filter).performClick();
            Intent clearIntent = shadowOf(host).getNextStartedActivityForResult().intent;
            FilterBaseActivity clear = open(FilterActivity.class, clearIntent);
            // Clearing all filters and returning restores 13 items and hides the badge with the
            // filter count.
            clear.lrFilterClear.performClick();
            shadowOf(host).receiveResult(clearIntent, Activity.RESULT_OK, shadowOf(clear).getResultIntent());
            assertTrue(TestStore.idleUntil(() -> "13 items".equals(fragment.tvFilterTotalItem.getText().toString())));
            assertEquals(View.GONE, fragment.flFilterItemCount.getVisibility());
            ((NavigationDrawerBaseAdapter.NavigationBaseViewHolder.ClickListener) host).onNavigationItemClicked(0);
            shadowOf(Looper.getMainLooper()).idle();
            // Entry 0 of the menu has no filter bar.
            assertEquals(View.GONE, host.findViewById(R.id.ll_filter_bottom_layout).getVisibility());
        } finally {
            // Runs even when an assertion fails, so the padded products never remain for other
            // tests.
            synchronized (server) {
                products.removeAll(extra);
            }
        }
    }

    @Test
    public void priceRangeNarrowsTheFilterCount() throws Exception {
        // The category holds two products; the lower thumb starts at the cheapest price, 499, and
        // moving the upper thumb to 600 leaves one product.
        Intent intent = new Intent().putExtra("filters", new JSONObject().put("categoryId", "cat-apparel").toString()).putExtra("selected_filters", "{}");
        FilterBaseActivity filter = open(FilterActivity.class, intent);
        assertTrue(TestStore.idleUntil(() -> "Apply (2)".equals(filter.tvFilterApply.getText().toString())));
        assertEquals(View.VISIBLE, filter.llFilterSalePriceLayout.getVisibility());
        assertEquals(499, filter.priceRangeBar.getThumb(0).getValue());
        filter.priceRangeBar.getThumb(1).setValue(600);
        assertTrue(TestStore.idleUntil(() -> "Apply (1)".equals(filter.tvFilterApply.getText().toString())));
        assertEquals("600", filter.etFilterMaxPrice.getText().toString());
        filter.lrFilterApply.performClick();
        JSONObject selected = new JSONObject(shadowOf(filter).getResultIntent().getStringExtra("selected_filters"));
        assertEquals(600, selected.getInt("maxPrice"));
        // putExtra changes and returns the same intent; reopening with minPrice 520 and maxPrice
        // 600 must put both thumbs back at those values.
        FilterBaseActivity reopened = open(FilterActivity.class, intent.putExtra("selected_filters", selected.put("minPrice", 520).toString()));
        assertTrue(TestStore.idleUntil(() -> reopened.llFilterSalePriceLayout.getVisibility() == View.VISIBLE));
        assertEquals(520, reopened.priceRangeBar.getThumb(0).getValue());
        assertEquals(600, reopened.priceRangeBar.getThumb(1).getValue());
    }

    @Test
    public void collectionsListAndACollectionOpensItsProducts() throws Exception {
        AppCompatActivity host = main(3);
        assertTrue(shown(host) instanceof CollectionListFragment);
        assertTrue(TestStore.idleUntil(() -> count(host, R.id.recycler_view_collection) == 2));
        View summer = row(host.findViewById(R.id.recycler_view_collection), 0);
        assertEquals("Summer Picks", ((TextView) summer.findViewById(R.id.tv_collection_name)).getText().toString());
        assertEquals(2, ((RecyclerView) summer.findViewById(R.id.recycler_view_sale_product)).getAdapter().getItemCount());
        summer.findViewById(R.id.ll_home_grid_name).performClick();
        CollectionBaseDetailActivity detail = open(CollectionDetailActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(TestStore.idleUntil(() -> "2 items".equals(text(detail, R.id.tv_category_detail_items))));
        assertEquals("Summer Picks", text(detail, R.id.tv_category_detail_name));
        assertEquals(2, count(detail, R.id.recycler_view_category_detail_product));
    }

    @Test
    public void brandsListAndABrandOpensItsCategoriesAndProducts() throws Exception {
        AppCompatActivity host = main(4);
        assertTrue(shown(host) instanceof ManufacturerListFragment);
        assertTrue(TestStore.idleUntil(() -> count(host, R.id.recycler_view_manufacturer) == 3));
        row(host.findViewById(R.id.recycler_view_manufacturer), 0).performClick();
        ManufacturerDetailBaseActivity detail = open(ManufacturerDetailActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(TestStore.idleUntil(() -> detail.productList.size() == 2 && detail.categoryList.size() == 2));
        assertEquals("Urban Wear", detail.tvManufacturerName.getText().toString());
        assertEquals("T-Shirts", detail.categoryList.get(0).getmCategoryName());
        assertEquals("2 items", text(detail, R.id.tv_filter_total_item));
    }

    @Test
    public void searchShowsMatchesAndNoDataForNoMatch() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText etSearch = search.findViewById(R.id.et_search);
        etSearch.setText("jeans");
        assertTrue(TestStore.idleUntil(() -> count(search, R.id.recycler_view_search) == 1));
        assertEquals("Denim Jeans", ((TextView) row(search.findViewById(R.id.recycler_view_search), 0).findViewById(R.id.tv_product_name)).getText().toString());
        etSearch.setText("zzz");
        assertTrue(TestStore.idleUntil(() -> search.findViewById(R.id.ll_no_data_found_main).getVisibility() == View.VISIBLE));
        assertEquals(0, count(search, R.id.recycler_view_search));
    }

    @Test
    public void aGuestAddsFromAProductsRowAndHeartsFromACollectionRow() throws Exception {
        AppCompatActivity host = main(2);
        ProductListFragment fragment = (ProductListFragment) shown(host);
        assertTrue(TestStore.idleUntil(() -> fragment.productList.size() >= 5));
        int position = 0;
        // Searches for the scarf's position because paging order is not fixed; if it never
        // appears, get throws once the index passes the list.
        while (!"Wool Scarf".equals(fragment.productList.get(position).getmProductName()))
            position++;
        View scarf = row(fragment.recyclerView, position);
        TextView qty = scarf.findViewById(R.id.tv_product_qty);
        // The scarf has no images, so its placeholder is shown.
        assertEquals(View.VISIBLE, scarf.findViewById(R.id.ll_no_image_found_main).getVisibility());
        scarf.findViewById(R.id.card_view_product_add).performClick();
        assertTrue(TestStore.idleUntil(() -> "1".equals(qty.getText().toString())));
        scarf.findViewById(R.id.lr_product_qty_add).performClick();
        assertTrue(TestStore.idleUntil(() -> "2".equals(qty.getText().toString())));
        Map<String, Object> cart = StoreServer.find(server.table("carts"), "_id", StoreSharedPreference.getString("pref_cart_id", ""));
        assertEquals(2, StoreServer.find(StoreServer.list(cart.get("items")), "variantId", "v5").get("quantity"));

        ((NavigationDrawerBaseAdapter.NavigationBaseViewHolder.ClickListener) host).onNavigationItemClicked(3);
        assertTrue(TestStore.idleUntil(() -> count(host, R.id.recycler_view_collection) == 2));
        row(host.findViewById(R.id.recycler_view_collection), 0).findViewById(R.id.ll_home_grid_name).performClick();
        CollectionBaseDetailActivity detail = open(CollectionDetailActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(TestStore.idleUntil(() -> count(detail, R.id.recycler_view_category_detail_product) == 2));
        // The toolbar counts cart lines, and the only line is the scarf.
        assertEquals("1", text(detail, R.id.tv_toolbar_total_item));
        View tee = row(detail.recyclerView, 0);
        assertEquals("COLOR: Red, SIZE: M", ((TextView) tee.findViewById(R.id.tv_product_variant)).getText().toString());
        tee.findViewById(R.id.lr_product_wishlist).performClick();

        WishListActivity wishList = Robolectric.buildActivity(WishListActivity.class).setup().get();
        assertEquals("Classic Tee", ((TextView) row(wishList.findViewById(R.id.recycler_view_wishlist), 0).findViewById(R.id.tv_wishlist_product_name)).getText().toString());
        CartActivity cartActivity = Robolectric.buildActivity(CartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CartFragment cartScreen = (CartFragment) cartActivity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The cart screen must list just the scarf, still at quantity 2, which shows the wish-list
        // tap did not add to the cart.
        assertTrue(TestStore.idleUntil(() -> cartScreen.recyclerViewProducts.getAdapter() != null && cartScreen.recyclerViewProducts.getAdapter().getItemCount() == 1));
        assertEquals("Wool Scarf", ((TextView) row(cartScreen.recyclerViewProducts, 0).findViewById(R.id.tv_product_cart_name)).getText().toString());
        assertEquals("2", ((TextView) row(cartScreen.recyclerViewProducts, 0).findViewById(R.id.tv_cart_qty)).getText().toString());
    }
}
