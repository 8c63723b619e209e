/*
 * Hosts the store's main screen: it reads the saved "theme_type" preference to pick a theme and
 * either the bottom-navigation or the single-drawer layout, binds those views, fills the
 * navigation list and hands fragments and destination activity classes to the base class. The
 * starting fragment comes from the launching intent's "fragment" extra. A store theme directory of
 * "/prolist" overrides it with the product list, and home is the fallback on failure. Navigation
 * rows call back into onNavigationItemClicked, which either routes through app links or swaps the
 * fragment. The static instance and listener fields let other code reach the live screen and are
 * cleared in onDestroy.
 */
package com.ixteza;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.adapter.NavigationDrawerAdapter;
import com.ixteza.fragment.CategoryListFragment;
import com.ixteza.fragment.CollectionListFragment;
import com.ixteza.fragment.HomeFragment;
import com.ixteza.fragment.ManufacturerListFragment;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.library.HelpFAQActivity;
import com.ixteza.library.MainBaseActivity;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.adapter.NavigationDrawerBaseAdapter;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

@SuppressWarnings("All")
public class MainActivity extends MainBaseActivity implements NavigationDrawerBaseAdapter.NavigationBaseViewHolder.ClickListener {

    /**
     * Set to this activity in onCreate and handed to the drawer adapter, so row clicks arrive at
     * onNavigationItemClicked; being static, it outlives this instance unless onDestroy clears it.
     */
    public static NavigationDrawerBaseAdapter.NavigationBaseViewHolder.ClickListener listener;
    /**
     * Holds the most recently created main screen, which is why onDestroy only clears it while it
     * still points at the instance being destroyed.
     */
    private static Activity instance;

    /**
     * The static fields let go of this screen once it is destroyed, unless a newer one holds them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
            listener = null;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Assigned first because the preference store, theme helper and adapter below all
            // receive it.
            instance = this;
            mActivity = this;
            StoreSharedPreference.init(instance);
            // The theme is applied before super.onCreate and setContentView so the inflated views
            // pick it up; with no saved value the slide-navigation theme is used.
            ThemeUtils.changeToTheme(instance, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            // Only the exact value "theme_bottom_navigation_view" selects the bottom layout; the
            // default "theme_slide_navigation_view" or any other stored string gets the
            // single-drawer layout.
            if (StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view").equals("theme_bottom_navigation_view"))
                setContentView(R.layout.activity_main_bottom_navigation);
            else
                setContentView(R.layout.activity_main_single_drawer);

            // Must be set before the adapter is created a few lines below, since the adapter is
            // given this field rather than the activity.
            listener = this;

            setId();
            FragmentLayoutID = R.id.fragment_main;

            navigationDrawerAdapter = new NavigationDrawerAdapter(instance, navigationItem, listener);
            LayoutManagerUtils.setLinerLayoutManager(instance, recycleView);
            recycleView.setAdapter(navigationDrawerAdapter);
            navigationDrawerAdapter.notifyDataSetChanged();
            // Highlights the first navigation row at start, before any click has chosen one.
            navigationDrawerAdapter.toggleSelection(0);

            initializeView(navigationView, drawer, toolbar, lrToolbarCart, lrToolbarWishList, lrToolbarSearchBack, imgStoreIcon, imgToolbarWishList, tvProfileName, llHeaderProfile, recycleView, imgToolbarSearch, llFilterBottomLayout, bottomNavigationView, llBottomNavigation);

            initializeAllFragments(R.id.fragment_main,
                    new HomeFragment(),
                    new CategoryListFragment(),
                    new ProductListFragment(),
                    new CollectionListFragment(),
                    new ManufacturerListFragment(),
                    NotificationListActivity.class,
                    LoginActivity.class,
                    CartActivity.class,
                    WishListActivity.class,
                    MyOrdersActivity.class,
                    ProfileActivity.class,
                    GiftCardActivity.class,
                    ChatActivity.class,
                    ContactUsActivity.class,
                    AboutUsActivity.class,
                    HelpFAQActivity.class);
            // Home is the fallback: when the intent carries no extras, getExtras() returns null,
            // the call throws and the catch restores the home label.
            String currentFragment = getString(R.string.label_menu_home);
            try {
                currentFragment = getIntent().getExtras().getString("fragment");
            } catch (Exception e) {
                currentFragment = getString(R.string.label_menu_home);
            }

            // Only on a fresh start; when the activity is recreated with saved state, no fragment
            // is set here.
            if (savedInstanceState == null) {
                try {
                    // Stores using the product-list theme start on the product list
                    setFragment(SplashActivity.storeDTO.getmTheme().getDirectory().equals("/prolist") ? getString(R.string.label_menu_Product) : currentFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure reading the store theme, such as a missing store object, drops
                    // back to the home fragment.
                    setFragment(getString(R.string.label_menu_home));
                }
            }
        } catch (Exception e) {
            // Errors anywhere in setup are printed and not rethrown, so the activity stays open
            // with whatever was set up before the failure.
            e.printStackTrace();
        }
    }

    private void setId() {
        llFilterBottomLayout = findViewById(R.id.ll_filter_bottom_layout);
        imgToolbarSearch = findViewById(R.id.img_toolbar_search);
        recycleView = findViewById(R.id.recycle_view_navigation_drawer);
        imgToolbarWishList = findViewById(R.id.img_toolbar_wish_list);
        toolbar = findViewById(R.id.toolbar);
        navigationView = findViewById(R.id.nav_view);
        drawer = findViewById(R.id.drawer_layout);
        lrToolbarSearchBack = findViewById(R.id.lr_toolbar_search_back);
        lrToolbarWishList = findViewById(R.id.lr_toolbar_wish_list);
        lrToolbarCart = findViewById(R.id.lr_toolbar_cart);
        llHeaderProfile = findViewById(R.id.ll_header_profile);
        tvProfileName = findViewById(R.id.tv_main_profile_name);
        imgStoreIcon = findViewById(R.id.img_main_store_icon);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        llBottomNavigation = findViewById(R.id.ll_bottom_navigation);
        llMainCurrency = findViewById(R.id.ll_main_currency);
        recyclerViewCurrency = findViewById(R.id.recycle_view_currency);
        llCurrency = findViewById(R.id.ll_currency);
        tvCurrencyTitle = findViewById(R.id.tv_currency_title);
        tvHeaderCurrency = findViewById(R.id.tv_main_currency);
    }

    @Override
    public void onNavigationItemClicked(final int pos) {
        try {
            final String menu = navigationItem.get(pos).getNavigationMenu();
            // When the splash screen loaded navigation items, the menu name is routed as an app
            // link after hiding the filter bar and currency panel, and the drawer is closed; with
            // an empty list the name is treated as a fragment label instead.
            if (SplashBaseActivity.navigationItemList.size() > 0) {
                llFilterBottomLayout.setVisibility(View.GONE);
                llCurrency.setVisibility(View.GONE);
                LayoutViewUtils.setViewFromAppLinks(instance, menu);
                drawer.closeDrawer(GravityCompat.START);
            } else {
                setFragment(menu);
            }
            // The clicked row is highlighted in both branches; if anything above throws, this is
            // skipped and the previous selection stays.
            navigationDrawerAdapter.singleSelection(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
