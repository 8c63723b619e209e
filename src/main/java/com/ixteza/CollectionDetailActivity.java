/*
 * Builds the collection detail screen by inflating its layout, binding its views into fields
 * inherited from CollectionBaseDetailActivity, and handing them to the base class's initializeView
 * together with target activity classes and two item layouts. It also serves as the base class's
 * product-data listener: once registered, it binds the child views of an item view in
 * onSetProductListener. Order in onCreate matters, since views can only be found after
 * setContentView and the listener is set before initializeView receives the views.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixteza.library.CollectionBaseDetailActivity;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class CollectionDetailActivity extends CollectionBaseDetailActivity implements CollectionBaseDetailActivity.setProductDataListener {

    /**
     * Public view fields owned by this class rather than inherited; none of them is among the
     * arguments passed to initializeView.
     */
    public ImageView imgToolbarWishList, imgToolbarCart, imgToolbarItemCountBackground;
    public AppBarLayout appbarProduct;
    public FrameLayout flToolbarCartItemCount;
    public LayoutRipple lrToolbarPinCart, lrToolbarPinBack;
    public Toolbar toolbarPin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // mActivity is set before super.onCreate, so the inherited reference already points at
            // this activity while the base class's onCreate runs.
            mActivity = this;
            super.onCreate(savedInstanceState);
            // The layout must be inflated before setIDs, because findViewById only searches the
            // current content view and would return null for every id otherwise.
            setContentView(R.layout.activity_collection_detail);
            setIDs();
            // Registers this activity as the inherited listener before initializeView is handed
            // the views, so the two callbacks below are in place from the start.
            this.setProductDataListener = this;
            // Passes the bound views, the cart, wish list, filter and product detail activity
            // classes, and both the grid and list item layouts; any exception in these steps is
            // caught and printed, leaving the screen with whatever setup had finished.
            initializeView(recyclerView, llNoDataFound, llProductBottomLayout, imgProductGrid,
                    appbarLayout, tvNoDataFound, tvToolbarName, tvCategoryItems, imgToolbarBack, toolbar
                    , lrToolbarCart, lrToolbarSearchBack, lrToolbarWishList, lrProductGridList, scCategoryDetail, CartActivity.class, WishListActivity.class
                    , R.layout.item_product_grid, R.layout.item_product_list, FilterActivity.class, ProductDetailsActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views of activity_collection_detail, mostly into inherited fields, and must run
     * after setContentView.
     */
    private void setIDs() {
        //AppBar
        toolbar = findViewById(R.id.toolbar);
        toolbarPin = findViewById(R.id.toolbar_pin);
        imgCategory = findViewById(R.id.img_category_detail);
        imgToolbarBack = findViewById(R.id.img_toolbar_back);
        imgToolbarWishList = findViewById(R.id.img_toolbar_wish_list);
        imgToolbarCart = findViewById(R.id.img_toolbar_cart);
        appbarProduct = findViewById(R.id.appbar_category_detail_view);
        flToolbarCartItemCount = findViewById(R.id.fl_toolbar_pin_cart_item_count);
        llCategoryImageBlur = findViewById(R.id.ll_category_detail_blur);
        appbarCollapsing = findViewById(R.id.appbar_category_detail_collapsing);
        tvToolbarName = findViewById(R.id.tv_toolbar_name);
        tvCategoryName = findViewById(R.id.tv_category_detail_name);
        tvCategoryDescription = findViewById(R.id.tv_category_detail_description);
        tvToolbarPinName = findViewById(R.id.tv_toolbar_pin_name);
        tvToolbarCartItemCount = findViewById(R.id.tv_toolbar_pin_total_item);
        //Product list
        recyclerView = findViewById(R.id.recycler_view_category_detail_product);
        llNoDataFound = findViewById(R.id.ll_no_data_found_main);
        tvNoDataFound = findViewById(R.id.tv_no_data_found_button_text);
        lrProductGridList = findViewById(R.id.lr_product_grid_list);
        llProductBottomLayout = findViewById(R.id.ll_filter_bottom_layout);
        imgProductGrid = findViewById(R.id.img_product_grid_list);
        appbarLayout = findViewById(R.id.appbar);
        scCategoryDetail = findViewById(R.id.sc_category_detail);
        lrToolbarCart = findViewById(R.id.lr_toolbar_cart);
        lrToolbarSearchBack = findViewById(R.id.lr_toolbar_search_back);
        lrToolbarWishList = findViewById(R.id.lr_toolbar_wish_list);
        lrShare = findViewById(R.id.lr_category_detail_share);
        lrToolbarPinCart = findViewById(R.id.lr_toolbar_pin_cart);
        lrToolbarPinBack = findViewById(R.id.lr_toolbar_pin_search_back);
        lrProductGridList = findViewById(R.id.lr_product_grid_list);
        tvCategoryItems = findViewById(R.id.tv_category_detail_items);
        // The stored theme type defaults to theme_slide_navigation_view when none is saved; only
        // the exact value theme_bottom_navigation_view centres the bottom bar, so with no stored
        // theme its gravity stays as the layout defines it.
        if (StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view").equals("theme_bottom_navigation_view"))
            llProductBottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Binds one product item view's children into inherited fields. These are single references,
     * so each call replaces the last: after binding item A then item B they all point into B. An
     * id missing from the inflated item layout, grid or list, leaves its field null.
     */
    @Override
    public void onSetProductListener(View view) {
        tvName = view.findViewById(R.id.tv_product_name);
        tvProductSellPrice = view.findViewById(R.id.tv_product_sale_price);
        tvProductListPrice = view.findViewById(R.id.tv_product_list_price);
        tvProductDiscount = view.findViewById(R.id.tv_product_discount);
        imgProductMain = view.findViewById(R.id.img_product_main);
        imgRelatedProduct = view.findViewById(R.id.img_product_related_product);
        lrRelatedProduct = view.findViewById(R.id.lr_product_related_product);
        lrWishList = view.findViewById(R.id.lr_product_wishlist);
        imgWishlist = view.findViewById(R.id.img_product_wishlist);
        tvProductVariant = view.findViewById(R.id.tv_product_variant);
        rlProductQty = view.findViewById(R.id.rl_product_qty);
        lrProductQtyRemove = view.findViewById(R.id.lr_product_qty_remove);
        lrProductQtyAdd = view.findViewById(R.id.lr_product_qty_add);
        tvItemQty = view.findViewById(R.id.tv_product_qty);
        imgQtyRemove = view.findViewById(R.id.img_product_qty_remove);
        cardViewProductAdd = view.findViewById(R.id.card_view_product_add);
        rlProductQtyAdd = view.findViewById(R.id.rl_product_qty_add);
        tvAddLabel = view.findViewById(R.id.tv_product_add_label);
        rlDarkColor = view.findViewById(R.id.rl_product_dark_color);
        imgDarkColor = view.findViewById(R.id.img_product_dark_color);
        imgQtyAdd = view.findViewById(R.id.img_product_qty_add);
        cardViewQtyRemove = view.findViewById(R.id.card_view_product_qty_remove);
        cardViewQtyAdd = view.findViewById(R.id.card_view_product_qty_add);
        flProductAddToCart = view.findViewById(R.id.fl_product_add_to_cart);
    }

    /**
     * Binds nothing, so calls through this listener method have no effect in this activity.
     */
    @Override
    public void onCartViewsSetListener(View view) {

    }
}
