/*
 * Hosts the main navigation. initializeAllFragments fixes a target for each menu slot, and
 * setFragment maps a label from array_menu_labels to that slot, swapping a fragment into the
 * container or starting an activity. The drawer header, toolbar buttons, bottom bar and currency
 * list all navigate through setFragment by label. The drawer and label fields are static, and
 * targetFragment lets a label be queued for the next onResume. initializeAllFragments must run
 * before any navigation, since setFragment indexes menuTargets.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.library.adapter.NavigationDrawerBaseAdapter;
import com.ixteza.library.dto.NavigationDTO;
import com.ixteza.library.dto.StoreDTO;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainBaseActivity extends AppCompatActivity {
    /**
     * Static so the currency list and other code can open or close the drawer without a reference
     * to this activity.
     */
    public static DrawerLayout drawer;
    /**
     * targetFragment holds a label to show on the next onResume; the empty string means none is
     * pending.
     */
    public static String targetFragment = "", HomeLabel, CategoryLabel, ProductLabel, CollectionLabel, BrandLabel;
    public Activity mActivity;
    public int FragmentLayoutID;
    public NavigationView navigationView;
    public Toolbar toolbar;
    public LayoutRipple lrToolbarCart, lrToolbarWishList, lrToolbarSearchBack;
    public ImageView imgStoreIcon, imgToolbarWishList, imgToolbarSearch;
    public TextView tvProfileName, tvCurrencyTitle, tvHeaderCurrency;
    public LinearLayout llHeaderProfile, llFilterBottomLayout, llBottomNavigation, llMainCurrency, llCurrency;
    public RecyclerView recycleView, recyclerViewCurrency;
    public BottomNavigationView bottomNavigationView;
    public NavigationDrawerBaseAdapter navigationDrawerAdapter;
    /**
     * Drawer rows: the list cached by SplashBaseActivity when it has entries, otherwise one row
     * per menu label.
     */
    public List<NavigationDTO> navigationItem = new ArrayList<>();
    public List<String> menuLabels;
    /**
     * Same index order as menuLabels: 0 home through 4 brand are fragments, and 5 onward are
     * activity classes from notification to help.
     */
    public Object[] menuTargets;
    /**
     * Label of the fragment on screen. Only fragment targets update it, so the currency switch can
     * rebuild that fragment.
     */
    public String currentLabel = "";

    /**
     * navigationDrawerAdapter and the currency views (llMainCurrency, llCurrency,
     * tvHeaderCurrency, recyclerViewCurrency) are used from fields, so a subclass must set them
     * before calling this. The label array must hold at least 11 entries, since index 10 is read
     * later.
     */
    public void initializeView(NavigationView navigationView, DrawerLayout drawer, Toolbar toolbar, LayoutRipple lrToolbarCart, LayoutRipple lrToolbarWishList, LayoutRipple lrToolbarSearchBack, ImageView imgStoreIcon, ImageView imgToolbarWishList, TextView tvProfileName, LinearLayout llHeaderProfile, RecyclerView recycleView, ImageView imgToolbarSearch, LinearLayout llFilterBottomLayout, BottomNavigationView bottomNavigationView, LinearLayout llBottomNavigation) {
        mActivity = this;
        MainBaseActivity.drawer = drawer;
        menuLabels = Arrays.asList(getResources().getStringArray(R.array.array_menu_labels));
        HomeLabel = menuLabels.get(0);
        CategoryLabel = menuLabels.get(1);
        ProductLabel = menuLabels.get(2);
        CollectionLabel = menuLabels.get(3);
        BrandLabel = menuLabels.get(4);
        navigationItem.clear();
        if (SplashBaseActivity.navigationItemList.size() > 0)
            navigationItem.addAll(SplashBaseActivity.navigationItemList);
        else
            for (String label : menuLabels)
                navigationItem.add(new NavigationDTO(label));
        navigationDrawerAdapter.notifyDataSetChanged();
        lrToolbarSearchBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                // The toolbar's search-back control opens the drawer from the start edge.
                MainBaseActivity.drawer.openDrawer(GravityCompat.START);
            }
        });
        lrToolbarCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                setFragment(menuLabels.get(7));
            }
        });
        // The wish list button shows only when the splash data listed the WISHLIST addon.
        lrToolbarWishList.setVisibility(SplashBaseActivity.addonStaticList.contains("WISHLIST") ? View.VISIBLE : View.GONE);
        lrToolbarWishList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                setFragment(menuLabels.get(8));
            }
        });
        imgToolbarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClassName(MainBaseActivity.this, "com.ixteza.library.SearchActivity"));
            }
        });
        llHeaderProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users get label 10 (profile), others label 6 (login).
                setFragment(menuLabels.get(StoreSharedPreference.getBoolean("LoginStatus", false) ? 10 : 6));
            }
        });
        if (bottomNavigationView != null) {
            // The first five labels become bottom items with ids 0 to 4. A selection goes back
            // through setFragment by title, so the titles must match menuLabels.
            for (int i = 0; i < 5; i++)
                bottomNavigationView.getMenu().add(0, i, i, menuLabels.get(i));
            bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    setFragment(item.getTitle().toString());
                    return true;
                }
            });
        }
        setCurrencyView();
    }

    public void initializeAllFragments(int fragmentLayoutID, Fragment home, Fragment category, Fragment product, Fragment collection, Fragment brand, Class notification, Class login, Class cart, Class wishList, Class myOrders, Class profile, Class giftCard, Class chat, Class contactUs, Class aboutUs, Class help) {
        FragmentLayoutID = fragmentLayoutID;
        menuTargets = new Object[]{home, category, product, collection, brand, notification, login, cart, wishList, myOrders, profile, giftCard, chat, contactUs, aboutUs, help};
    }

    public void setFragment(String label) {
        try {
            // An unknown label gives -1, which becomes 0, so it falls back to home; e.g.
            // currentLabel "" before any fragment was shown opens home.
            int index = Math.max(0, menuLabels.indexOf(label));
            if (menuTargets[index] instanceof Fragment) {
                currentLabel = menuLabels.get(index);
                // A new instance of the stored fragment's class is made each time, so that class
                // needs a public no-arg constructor; the passed fragment serves only for its type.
                // commitAllowingStateLoss lets the swap run even after state was saved.
                getSupportFragmentManager().beginTransaction().replace(FragmentLayoutID, (Fragment) menuTargets[index].getClass().newInstance()).commitAllowingStateLoss();
            } else {
                // Non-fragment slots are expected to hold an activity Class; anything else throws,
                // and the catch only logs it.
                startActivity(new Intent(this, (Class) menuTargets[index]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCurrencyView() {
        final List<StoreDTO.CurrencyDTO> currencyList = SplashBaseActivity.storeDTO != null ? SplashBaseActivity.storeDTO.getmListCurrency() : null;
        // With no store data or fewer than two currencies there is nothing to choose, so the
        // selector is hidden.
        if (currencyList == null || currencyList.size() < 2) {
            llMainCurrency.setVisibility(View.GONE);
            return;
        }
        tvHeaderCurrency.setText(StoreSharedPreference.getString("pref_currency_symbol", ""));
        llMainCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llCurrency.setVisibility(llCurrency.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        recyclerViewCurrency.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCurrency.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView textView = new TextView(parent.getContext());
                // Padding is in pixels: 40 at the sides, 20 top and bottom.
                textView.setPadding(40, 20, 40, 20);
                return new RecyclerView.ViewHolder(textView) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                final StoreDTO.CurrencyDTO currency = currencyList.get(position);
                ((TextView) holder.itemView).setText(currency.getmCode() + " (" + currency.getmSymbol() + ")");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StoreSharedPreference.putString("pref_currency_symbol", currency.getmSymbol());
                        // The rate is stored as text beside the symbol.
                        StoreSharedPreference.putString("pref_currency_rate", "" + currency.getmRate());
                        tvHeaderCurrency.setText(currency.getmSymbol());
                        llCurrency.setVisibility(View.GONE);
                        MainBaseActivity.drawer.closeDrawer(GravityCompat.START);
                        // Rebuilds the shown fragment after the currency change; with no fragment
                        // shown yet, this opens home.
                        setFragment(currentLabel);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return currencyList.size();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // When logged out, the header shows the login label at index 6 instead of a name.
            tvProfileName.setText(StoreSharedPreference.getBoolean("LoginStatus", false) ? StoreSharedPreference.getString("fullname", "") : menuLabels.get(6));
            if (!targetFragment.equals("")) {
                setFragment(targetFragment);
                // Cleared after use so a queued label is applied only once.
                targetFragment = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
