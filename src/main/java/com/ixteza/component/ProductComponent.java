/*
 * Fills the home screen's product sections (new arrivals with one featured product, up to four
 * on-sale products, and up to fifteen trending products) from lists of ProductDTO. Views and the
 * current activities are held in static fields, so each init method must run on the inflated home
 * layout before its matching set method. The set methods pick which sections are visible, attach a
 * ProductListAdapter with a horizontal or grid layout manager, and wire taps to either the product
 * detail screen or a ProductListFragment. Most exceptions are caught and printed, and on failure
 * the affected section is usually hidden.
 */
package com.ixteza.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixteza.ProductDetailsActivity;
import com.ixteza.R;
import com.ixteza.SplashActivity;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.fragment.HomeFragment;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.library.adapter.ImagesListAdapter;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

public class ProductComponent implements Constants {
    /**
     * Shared by every method here; each init call overwrites it, so it holds the activity from the
     * most recent init call and is used for adapters, colours and starting activities.
     */
    private static Activity mActivity;
    private static FragmentActivity mFragmentActivity;
    private static LinearLayout llNewArrival, llNewArrivalTitle, llSingleNewArrival, llTrendingProduct, llTrendingProductTitle;
    private static RecyclerView recyclerViewProductNewArrival, recyclerViewSingleArrivalImages, recyclerViewSaleProduct;
    private static TextView tvSingleArrivalName, tvSingleArrivalDiscountPrice, tvSingleArrivalListPrice, tvSingleArrivalSellPrice, tvViewAll;
    private static RelativeLayout llSaleProductTitle;
    private static LayoutRipple lrSingleArrivalView, lrViewAllSaleProduct;

    /**
     * Binds the new-arrival views and the trending container from the given layout; must run
     * before setNewArrivalProductData and setTrendingProductData, which use these fields without
     * null checks.
     */
    public static void initNewArrivalProductViews(Activity activity, FragmentActivity fragmentActivity, View view) {
        mActivity = activity;
        mFragmentActivity = fragmentActivity;
        llNewArrival = (LinearLayout) view.findViewById(R.id.ll_home_new_arrival);
        llNewArrivalTitle = (LinearLayout) view.findViewById(R.id.ll_home_new_arrival_title);
        recyclerViewProductNewArrival = (RecyclerView) view.findViewById(R.id.recycler_view_product_new_arrival);
        recyclerViewSingleArrivalImages = (RecyclerView) view.findViewById(R.id.recycler_view_single_new_arrival_images);
        tvSingleArrivalName = (TextView) view.findViewById(R.id.tv_home_single_new_arrival_name);
        tvSingleArrivalSellPrice = (TextView) view.findViewById(R.id.tv_home_single_new_arrival_sale_price);
        tvSingleArrivalListPrice = (TextView) view.findViewById(R.id.tv_home_single_new_arrival_list_price);
        tvSingleArrivalDiscountPrice = (TextView) view.findViewById(R.id.tv_home_single_new_arrival_discount_price);
        llSingleNewArrival = (LinearLayout) view.findViewById(R.id.ll_home_single_new_arrival);
        lrSingleArrivalView = (LayoutRipple) view.findViewById(R.id.lr_home_single_new_arrival_view);

        llTrendingProduct = (LinearLayout) view.findViewById(R.id.ll_home_trending_product);
    }

    public static void initOnSaleProductViews(Activity activity, FragmentActivity fragmentActivity, View view) {
        mActivity = activity;
        mFragmentActivity = fragmentActivity;
        llSaleProductTitle = (RelativeLayout) view.findViewById(R.id.ll_home_sale_product_title);
        recyclerViewSaleProduct = (RecyclerView) view.findViewById(R.id.recycler_view_sale_product);
        lrViewAllSaleProduct = (LayoutRipple) view.findViewById(R.id.lr_home_view_all_sale_product);
        tvViewAll = (TextView) view.findViewById(R.id.tv_home_view_all_sale_product);
    }

    public static void initTrendingProductViews(Activity activity, FragmentActivity fragmentActivity, View view) {
        mActivity = activity;
        mFragmentActivity = fragmentActivity;
        llTrendingProductTitle = (LinearLayout) view.findViewById(R.id.ll_home_trending_product);
    }

    /**
     * Shows new arrivals. When there are two or more products, the first one with more than one
     * image becomes the featured block and is taken out of the list given to the adapter; for
     * example, with [A with 1 image, B with 3, C], B is featured and the list shows A and C. A
     * null or empty list leaves every view's visibility as it was.
     */
    public static void setNewArrivalProductData(final NestedScrollView scrollView, final View view, final List<ProductDTO> productList) {
        try {
            ProgressUtils.initProgressbar(mActivity, view, scrollView);
            // Works on a copy so that removing the featured product never changes the caller's
            // list.
            final List<ProductDTO> tempProductList = new ArrayList<>();
            if (productList != null && productList.size() > 0) {
                tempProductList.addAll(productList);
                llNewArrival.setVisibility(View.VISIBLE);
                llNewArrivalTitle.setVisibility(View.VISIBLE);
                recyclerViewProductNewArrival.setVisibility(View.VISIBLE);
                // With a single product there is no featured block; that product goes only into
                // the list.
                if (tempProductList.size() > 1) {
                    for (final ProductDTO productData : tempProductList) {
                        int imageSize = productData.getmListProductImages() != null ? productData.getmListProductImages().size() : 0;
                        if (imageSize > 1) {
                            LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice(), productData.getmProductListPrice(), tvSingleArrivalSellPrice, tvSingleArrivalListPrice, tvSingleArrivalDiscountPrice);
                            llSingleNewArrival.setVisibility(View.VISIBLE);
                            tvSingleArrivalName.setText("" + productData.getmProductName());
                            recyclerViewSingleArrivalImages.setVisibility(View.VISIBLE);
                            ImagesListAdapter imagesListAdapter = new ImagesListAdapter(mActivity, productData.getmListProductImages());
                            LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewSingleArrivalImages);
                            recyclerViewSingleArrivalImages.setAdapter(imagesListAdapter);
                            // Removing from the list during a for-each loop is only tolerated
                            // because the loop breaks right after; continuing to iterate would
                            // throw ConcurrentModificationException.
                            tempProductList.remove(productData);
                            boolean allowPurchase = SplashActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase();
                            // INVISIBLE rather than GONE keeps the price rows' space, so the
                            // layout does not shift when prices are hidden because the display
                            // setting or store purchasing is off.
                            int priceVisibility = (SplashActivity.displaySettingDTO.showProductPrice && allowPurchase) ? View.VISIBLE : View.INVISIBLE;
                            tvSingleArrivalDiscountPrice.setVisibility(priceVisibility);
                            tvSingleArrivalSellPrice.setVisibility(priceVisibility);
                            tvSingleArrivalListPrice.setVisibility(priceVisibility);
                            llSingleNewArrival.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    redirectToProduct(productData);
                                }
                            });
                            lrSingleArrivalView.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                                @Override
                                public void onComplete(LayoutRipple rippleView) {
                                    redirectToProduct(productData);
                                }
                            });
                            break;
                        }
                    }
                }

                ProductListAdapter productListAdapter = new ProductListAdapter(mActivity, view, tempProductList, 6, 1);
                // The stored theme decides the layout: the bottom-navigation theme gets a grid and
                // turns the progress bar off here, and any other value, including the default,
                // gets a horizontal row.
                String themeCode = StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view");
                if (themeCode.equals("theme_bottom_navigation_view")) {
                    LayoutManagerUtils.setGridLayoutManager(mActivity, recyclerViewProductNewArrival, false);
                    ProgressUtils.setProgressbar(false);
                } else {
                    LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewProductNewArrival);
                }
                recyclerViewProductNewArrival.setAdapter(productListAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the product detail screen with the tapped product under the "product_data" extra, then
     * applies the shared transition animation to the current activity.
     */
    private static void redirectToProduct(ProductDTO productData) {
        Intent intent = new Intent(mActivity, ProductDetailsActivity.class);
        intent.putExtra("product_data", productData);
        mActivity.startActivity(intent);
        Utils.setActivityTransitionAnimation(mActivity);
    }

    /**
     * Shows at most the first four sale products; for example, ten products give items 0 to 3. An
     * empty or null list hides the title, list and view-all button. Requires
     * initOnSaleProductViews to have run, because the view-all listener is set outside the try
     * block.
     */
    public static void setSaleProductData(final View view, final List<ProductDTO> productList) {
        try {
            List<ProductDTO> tempProductList = new ArrayList<>();
            int productSize = productList != null ? productList.size() : 0;
            if (productSize > 0) {
                if (productSize > 4) {
                    productSize = 4;
                }
                for (int i = 0; i < productSize; i++)
                    tempProductList.add(productList.get(i));

                llSaleProductTitle.setVisibility(View.VISIBLE);
                recyclerViewSaleProduct.setVisibility(View.VISIBLE);
                lrViewAllSaleProduct.setVisibility(View.VISIBLE);
                ProductListAdapter productListAdapter = new ProductListAdapter(mActivity, view, tempProductList, 7, 1);
                LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewSaleProduct);
                recyclerViewSaleProduct.setAdapter(productListAdapter);
            } else {
                recyclerViewSaleProduct.setVisibility(View.GONE);
                llSaleProductTitle.setVisibility(View.GONE);
                lrViewAllSaleProduct.setVisibility(View.GONE);
            }
            // The view-all text takes the stored button colour, falling back to the accent colour
            // when no preference is saved.
            int buttonColor = StoreSharedPreference.getInt("pref_color_button_string", ContextCompat.getColor(mActivity, R.color.colorAccent));
            tvViewAll.setTextColor(buttonColor);
        } catch (Exception e) {
            e.printStackTrace();
            recyclerViewSaleProduct.setVisibility(View.GONE);
            llSaleProductTitle.setVisibility(View.GONE);
            lrViewAllSaleProduct.setVisibility(View.GONE);
        }
        // Registered even when the section is hidden; a tap opens the product list filtered to
        // on-sale products, using the home fragment's class name in the call to changeFragment.
        lrViewAllSaleProduct.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                Bundle bundle = new Bundle();
                bundle.putString("product_type", "product_type_product_on_sale");
                Utils.changeFragment(R.id.fragment_main, new ProductListFragment(), mFragmentActivity.getSupportFragmentManager(), bundle, HomeFragment.class.getName());
            }
        });
    }

    /**
     * Inflates a fresh collection block, fills it with up to fifteen trending products and appends
     * it to the trending container. Returns true on the normal path and on a failure while
     * building the block; only when progress-bar setup throws does it return the sortProductData
     * argument instead.
     */
    public static boolean setTrendingProductData(final View view, final boolean showProductLoader, final boolean sortProductData, final NestedScrollView scrollView, final View progressView, final List<ProductDTO> productList) {
        boolean isProductEmpty = true;
        try {
            ProgressUtils.initProgressbar(mActivity, progressView, scrollView);
            // When no loader is wanted, the progress bar just set up is turned off straight away.
            if (!showProductLoader)
                ProgressUtils.setProgressbar(false);
        } catch (Exception e) {
            e.printStackTrace();
            llTrendingProduct.setVisibility(View.GONE);
            // The progress bar could not be set up: hand back the caller's flag
            return sortProductData;
        }
        try {
            // The locals below share the static fields' names but point into this newly inflated
            // block, so the on-sale section's views are untouched.
            View parentView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.component_collection_view, null, false);
            RelativeLayout llSaleProductTitle = (RelativeLayout) parentView.findViewById(R.id.ll_home_sale_product_title);
            RecyclerView recyclerViewSaleProduct = (RecyclerView) parentView.findViewById(R.id.recycler_view_sale_product);
            LayoutRipple lrViewAllSaleProduct = (LayoutRipple) parentView.findViewById(R.id.lr_home_view_all_sale_product);
            TextView tvViewAll = (TextView) parentView.findViewById(R.id.tv_home_view_all_sale_product);
            TextView tvTitle = (TextView) parentView.findViewById(R.id.tv_home_sale_product_title);
            // The title comes from preferences and is blank when none is stored.
            tvTitle.setText(StoreSharedPreference.getString("pref_trending_product_title", ""));
            List<ProductDTO> tempProductList = new ArrayList<>();
            int productSize = productList != null ? productList.size() : 0;
            if (productSize > 0) {
                if (productSize > 15)
                    productSize = 15;
                for (int i = 0; i < productSize; i++) {
                    ProductDTO productData = productList.get(i);
                    // Copies each product's id into pId on the caller's own DTO objects, since the
                    // list holds references, not copies.
                    productData.setpId(productData.getmProductId());
                    tempProductList.add(productData);
                }

                llSaleProductTitle.setVisibility(View.VISIBLE);
                recyclerViewSaleProduct.setVisibility(View.VISIBLE);
                lrViewAllSaleProduct.setVisibility(View.VISIBLE);
                ProductListAdapter productListAdapter = new ProductListAdapter(mActivity, view, tempProductList, 7, 1);
                LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewSaleProduct);
                recyclerViewSaleProduct.setAdapter(productListAdapter);
            } else {
                recyclerViewSaleProduct.setVisibility(View.GONE);
                llSaleProductTitle.setVisibility(View.GONE);
                lrViewAllSaleProduct.setVisibility(View.GONE);
            }
            lrViewAllSaleProduct.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Bundle bundle = new Bundle();
                    bundle.putString("product_type", "product_type_trending_product");
                    Utils.changeFragment(R.id.fragment_main, new ProductListFragment(), mFragmentActivity.getSupportFragmentManager(), bundle, HomeFragment.class.getName());
                }
            });
            int buttonColor = StoreSharedPreference.getInt("pref_color_button_string", ContextCompat.getColor(mActivity, R.color.colorAccent));
            tvViewAll.setTextColor(buttonColor);

            // addView appends, so each call adds another block to the container instead of
            // replacing the previous one.
            llTrendingProduct.addView(parentView);
            llTrendingProduct.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            llTrendingProduct.setVisibility(View.GONE);
        }
        return isProductEmpty;
    }
}
