/*
 * Shows a manufacturer's detail page with its category chips and product list, wiring the layout's
 * views into base-class fields and passing them, two adapters and the cart and filter activity
 * classes to initializeView. It registers itself as the base class's list/grid listener. Each call
 * to onListGridChangeListener rebuilds the product adapter over the same productList and swaps the
 * layout manager to match isGridLayout.
 */
package com.ixteza;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.adapter.CategorySlugListAdapter;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.library.ManufacturerDetailBaseActivity;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class ManufacturerDetailActivity extends ManufacturerDetailBaseActivity implements ManufacturerDetailBaseActivity.ListGridChangeListener {

    /**
     * The product adapter currently attached to recyclerView; it is replaced, not updated, on
     * every list/grid toggle.
     */
    private ProductListAdapter mAdapter;
    private Activity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            mActivity = this;
            super.onCreate(savedInstanceState);
            // setIDs must follow setContentView, or every lookup would find nothing.
            setContentView(R.layout.activity_manufaturer_detail);
            setIDs();
            // Registered before initializeView so the base class already has a listener when it
            // starts.
            listGridChangeListener = this;

            CategorySlugListAdapter categorySlugListAdapter = new CategorySlugListAdapter(this, categoryList);
            // The last argument, 1, is the same value the grid branch of onListGridChangeListener
            // uses, so the first adapter is built the way a grid toggle builds it; this class sets
            // no layout manager at this point.
            mAdapter = new ProductListAdapter(mActivity, null, productList, 0, 1);

            initializeView(mAdapter, categorySlugListAdapter, toolbar, toolbarPin, imgManufacturer, imgToolbarBack, imgToolbarWishList, imgToolbarCart, imgToolbarItemCountBackground, tvManufacturerName, tvManufacturerLink, tvManufacturerDescription, tvToolbarPinName, tvToolbarCartItemCount, tvNoDataFound, tvToolbarName, lrToolbarCart, lrToolbarWishList, lrShare, lrToolbarPinCart, lrToolbarPinBack, lrProductGridList, appbarProduct, flToolbarCartItemCount, recyclerView, recyclerViewCategory, llNoDataFound, llProductBottomLayout, llProgressbarMain, imgProductGrid, CartActivity.class, FilterActivity.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only finds views; it must run after setContentView, and any ID missing from the inflated
     * layout leaves its field null.
     */
    public void setIDs() {
        toolbar = findViewById(R.id.toolbar);
        imgManufacturer = findViewById(R.id.img_manufacturer_detail);
        imgToolbarBack = findViewById(R.id.img_toolbar_back);
        imgToolbarWishList = findViewById(R.id.img_toolbar_wish_list);
        imgToolbarCart = findViewById(R.id.img_toolbar_cart);
        tvManufacturerName = findViewById(R.id.tv_product_manufacturer_name);
        tvManufacturerLink = findViewById(R.id.tv_product_manufacturer_link);
        tvManufacturerDescription = findViewById(R.id.tv_product_collection_description);
        tvToolbarPinName = findViewById(R.id.tv_toolbar_pin_name);
        appbarProduct = findViewById(R.id.appbar_product_details_view);
        toolbarPin = findViewById(R.id.toolbar_pin);
        tvToolbarCartItemCount = findViewById(R.id.tv_toolbar_pin_total_item);
        flToolbarCartItemCount = findViewById(R.id.fl_toolbar_pin_cart_item_count);
        imgToolbarItemCountBackground = findViewById(R.id.img_toolbar_pin_cart_item_count_background);
        lrToolbarCart = findViewById(R.id.lr_toolbar_cart);
        lrToolbarWishList = findViewById(R.id.lr_toolbar_wish_list);
        lrShare = findViewById(R.id.lr_product_share_collection);
        lrToolbarPinCart = findViewById(R.id.lr_toolbar_pin_cart);
        lrToolbarPinBack = findViewById(R.id.lr_toolbar_pin_search_back);
        lrProductGridList = findViewById(R.id.lr_product_grid_list);
        recyclerView = findViewById(R.id.recycler_view_product);
        recyclerViewCategory = findViewById(R.id.recycler_view_manufacturer_category);
        llProductBottomLayout = findViewById(R.id.ll_filter_bottom_layout);
        llProgressbarMain = findViewById(R.id.ll_progressbar_main);
        tvNoDataFound = findViewById(R.id.tv_no_data_found_button_text);
        llNoDataFound = findViewById(R.id.ll_no_data_found_main);
        imgProductGrid = findViewById(R.id.img_product_grid_list);
        tvToolbarName = findViewById(R.id.tv_toolbar_name);
    }

    @Override
    public void onListGridChangeListener() {
        // isGridLayout is read, not changed, here: true gives an adapter with 1 and a grid layout
        // manager, false gives 0 and a linear one. For example, a call while isGridLayout is false
        // yields a new adapter built with 0 in a linear list.
        if (isGridLayout) {
            mAdapter = new ProductListAdapter(mActivity, null, productList, 0, 1);
            // The returned manager is kept in the base class's layoutManager field, so later code
            // sees the current layout.
            layoutManager = LayoutManagerUtils.setGridLayoutManager(mActivity, recyclerView, true);
        } else {
            mAdapter = new ProductListAdapter(mActivity, null, productList, 0, 0);
            layoutManager = LayoutManagerUtils.setLinerLayoutManager(mActivity, recyclerView);
        }
        recyclerView.setAdapter(mAdapter);
    }
}
