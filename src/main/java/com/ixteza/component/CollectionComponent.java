/*
 * Fills a home screen's collection sections from a list of CollectionDTOs, using views that the
 * init*CollectionViews methods cache in static fields. Each init method stores the activity, looks
 * up one section's views and sets a flag, and setCollectionData fills only the first-collection
 * and pager sections whose flags are set, so those inits must run first. setCollectionData works
 * on a copy of the list. It puts the head collection in a banner, sorts the rest by product count
 * and gives up to four of them to setCollectionProduct, consuming each from the copy's head.
 * Whatever remains pages through a ViewPager. The positional setCollectionProductData builds one
 * product card that opens ProductDetailsActivity when tapped.
 */
package com.ixteza.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixteza.ProductDetailsActivity;
import com.ixteza.R;
import com.ixteza.SplashActivity;
import com.ixteza.adapter.CollectionThirdPagerAdapter;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.fragment.HomeFragment;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.library.dto.CollectionDTO;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.CirclePageIndicator;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * CollectionComponent class for all the component for the collection.
 */
public class CollectionComponent implements Constants {

    /**
     * The four slots that setCollectionData fills in this order, each receiving one inflated
     * collection view from setCollectionProduct.
     */
    private static LinearLayout llCollectionView1, llCollectionView2, llCollectionView3, llCollectionView4;
    /**
     * Shared by all methods here, and each init method overwrites it. The last init call therefore
     * decides which activity inflates views and starts activities.
     */
    private static Activity mActivity;

    // First Collection
    private static LinearLayout llCollectionMain;
    private static ImageView imgCollectionMain;
    private static RecyclerView recyclerViewCollectionMain;
    /**
     * Set to true by the matching init method and not cleared in this class. setCollectionData
     * fills the banner and slots only when this flag is set.
     */
    private static boolean initFirstCollection;
    private static CollectionDTO firstCollection = new CollectionDTO();

    // Second Collection
    private static TextView tvSecondCollectionName, tvSecondCollectionDescription;
    private static ImageView imgSecondCollection;
    private static LinearLayout llCollectionSecondLayout, llCollectionFirstProduct, llCollectionSecondSubProduct, llCollectionFirstSubProduct;
    private static boolean isSecondCollectionVisible, initSecondCollection;

    // Third Collection
    private static ViewPager pagerThirdCollection;
    private static FrameLayout rlThirdCollection;
    private static CirclePageIndicator mIndicator;
    private static boolean initThirdCollection;

    // Four Collection
    private static LinearLayout llCollectionFourLayout;
    private static TextView tvCollectionFourTitle;
    private static RecyclerView recyclerViewCollectionFourProducts;
    private static boolean initFourthCollection;

    // Fifth Collection
    private static TextView tvFifthCollectionName;
    private static ImageView imgFifthCollection;
    private static LinearLayout llFifthCollectionLayout;
    private static boolean initFifthCollection;
    private static CollectionDTO fifthCollection = new CollectionDTO();
   /**
    * Only initFirstCollectionViews sets this. The View all ripple in setCollectionProduct uses its
    * fragment manager, so that init must have run before a user taps it.
    */
   private static FragmentActivity mFragmentActivity;

    /**
     * Method for initialize first collection views.
     *
     * @param mActivity Activity of current context.
     * @param view      View on which initialization has done.
     * @param mFragmentActivity Fragment activity used for fragment changes.
     */
    public static void initFirstCollectionViews(Activity mActivity, View view, FragmentActivity mFragmentActivity) {
        CollectionComponent.mActivity = mActivity;
        CollectionComponent.mFragmentActivity = mFragmentActivity;

        // Enables the banner and the four slots in setCollectionData.
        initFirstCollection = true;

        // Collection main views
        llCollectionMain = (LinearLayout) view.findViewById(R.id.ll_home_collection_main);
        imgCollectionMain = (ImageView) view.findViewById(R.id.img_collection_main);
        recyclerViewCollectionMain = (RecyclerView) view.findViewById(R.id.recycler_view_collection_main);

        // Collection first 4 layout
        llCollectionView1 = (LinearLayout) view.findViewById(R.id.ll_collection_view_1);
        llCollectionView2 = (LinearLayout) view.findViewById(R.id.ll_collection_view_2);
        llCollectionView3 = (LinearLayout) view.findViewById(R.id.ll_collection_view_3);
        llCollectionView4 = (LinearLayout) view.findViewById(R.id.ll_collection_view_4);

    }


    /**
     * Method for initialize second collection views.
     *
     * @param mActivity Activity of current context.
     * @param view      View on which initialization has done.
     */
    public static void initSecondCollectionViews(Activity mActivity, View view) {
        CollectionComponent.mActivity = mActivity;

        initSecondCollection = true;

        // These views back the three product positions used by setCollectionProductData.
        llCollectionSecondLayout = (LinearLayout) view.findViewById(R.id.ll_home_collection_second_layout);
        tvSecondCollectionName = (TextView) view.findViewById(R.id.tv_home_second_collection_name);
        tvSecondCollectionDescription = (TextView) view.findViewById(R.id.tv_home_second_collection_description);
        imgSecondCollection = (ImageView) view.findViewById(R.id.img_home_second_collection);
        llCollectionFirstProduct = (LinearLayout) view.findViewById(R.id.ll_home_collection_first_product);
        llCollectionFirstSubProduct = (LinearLayout) view.findViewById(R.id.ll_home_collection_first_sub_product);
        llCollectionSecondSubProduct = (LinearLayout) view.findViewById(R.id.ll_home_collection_second_sub_product);
    }

    /**
     * Method for initialize third collection views.
     *
     * @param mActivity Activity of current context.
     * @param view      View on which initialization has done.
     */
    public static void initThirdCollectionViews(Activity mActivity, View view) {
        CollectionComponent.mActivity = mActivity;

        // Enables the pager section, which receives every collection not consumed by the sections
        // above it.
        initThirdCollection = true;

        pagerThirdCollection = (ViewPager) view.findViewById(R.id.pager_third_collection);
        rlThirdCollection = (FrameLayout) view.findViewById(R.id.rl_third_collection);
        mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator_pager);

    }

    /**
     * Method for initialize four collection views.
     *
     * @param mActivity Activity of current context.
     * @param view      View on which initialization has done.
     */
    public static void initFourCollectionViews(Activity mActivity, View view) {
        CollectionComponent.mActivity = mActivity;

        initFourthCollection = true;

        llCollectionFourLayout = (LinearLayout) view.findViewById(R.id.ll_home_collection_four_title);
        tvCollectionFourTitle = (TextView) view.findViewById(R.id.tv_home_collection_four_title);
        recyclerViewCollectionFourProducts = (RecyclerView) view.findViewById(R.id.recycler_view_collection_four_products);

    }

    /**
     * Method for initialize fifth collection views.
     *
     * @param mActivity Activity of current context.
     * @param view      View on which initialization has done.
     */
    public static void initFifthCollectionViews(Activity mActivity, View view) {
        CollectionComponent.mActivity = mActivity;

        initFifthCollection = true;

        llFifthCollectionLayout = (LinearLayout) view.findViewById(R.id.ll_home_collection_fifth_layout);
        tvFifthCollectionName = (TextView) view.findViewById(R.id.tv_home_fifth_collection_name);
        imgFifthCollection = (ImageView) view.findViewById(R.id.img_home_fifth_collection);
    }

    /**
     * Method for display product list for collection.
     *
     * @param isLoaded       boolean flag for progress bar is closed or not
     * @param scrollView     scroll view of screen.
     * @param parentView     parent view on which progress bar will show.
     * @param mListCollection list of collection for display of products
     * @return boolean flag for screen progress bar closed or not.
     */
    public static boolean setCollectionData(boolean isLoaded, NestedScrollView scrollView, View parentView, List<CollectionDTO> mListCollection) {

        // Work on a copy, because collections are removed from its head as sections consume them,
        // and the caller's list must stay intact.
        List<CollectionDTO> mListCollections = new ArrayList<>();

        try {
            // The progress bar is set up and hidden only on the first load. A caller passing true
            // skips this step and gets true back.
            if (!isLoaded) {
                ProgressUtils.initProgressbar(mActivity, parentView, scrollView);
                ProgressUtils.setProgressbar(false);
                isLoaded = true;
            }
            ThemeUtils.init(mActivity);

            // A null or empty list leaves every section as it was.
            if (mListCollection != null && mListCollection.size() > 0) {
                mListCollections.addAll(mListCollection);

                // first collection
                try {
                    // Without the first-collection views nothing is removed or sorted, so the
                    // whole list goes to the pager in its given order.
                    if (initFirstCollection) {
                        CollectionDTO mFirstCollectionData = mListCollections.get(0);
                        // A head collection with no products is left in the copy and is sorted
                        // below like any other.
                        if (mFirstCollectionData.getmCollectionProductList() != null && mFirstCollectionData.getmCollectionProductList().size() > 0) {

                            try {
                                llCollectionMain.setVisibility(View.VISIBLE);

                                // Description may carry a background color as "COLOR:<value>;..."
                                String mDesc = mFirstCollectionData.getmCollectionDescription();
                                // A null description throws here. The inner catch then skips the
                                // image, the adapter and the removal, which leaves this collection
                                // in the copy.
                                if (!mDesc.equals("") && mDesc.contains("COLOR")) {
                                    // Pattern.quote makes split treat the separator literally
                                    // instead of as a regular expression.
                                    String[] mArrayColor = mDesc.split(Pattern.quote(";"));
                                    // Takes the text after the first colon of the first segment.
                                    // For example, "COLOR:#FF0000;Summer" becomes "COLOR:#FF0000",
                                    // then "#FF0000", which Color.parseColor accepts; an
                                    // unparsable value throws into the inner catch.
                                    String[] mArrRawColor = mArrayColor[0].split(Pattern.quote(":"));
                                    String mColor = mArrRawColor[1];
                                    llCollectionMain.setBackgroundColor(Color.parseColor(mColor));
                                }

                                List<MediaFileDTO> mListMedia = mFirstCollectionData.getmListCollectionImages();
                                // With two or more images the second one is shown, and with
                                // exactly one the first. With none the banner image is left
                                // unchanged.
                                if (mListMedia.size() > 1) {
                                    CloudinaryImageSetUtils.SetImageLayout(mActivity, imgCollectionMain, mListMedia.get(1), 0, 0);
                                } else {
                                    if (mListMedia.size() > 0) {
                                        CloudinaryImageSetUtils.SetImageLayout(mActivity, imgCollectionMain, mListMedia.get(0), 0, 0);
                                    }
                                }

                                ProductListAdapter mHomeAdapterList = new ProductListAdapter(mActivity, parentView, mFirstCollectionData.getmCollectionProductList(), 6, 1);
                                LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewCollectionMain);
                                recyclerViewCollectionMain.setAdapter(mHomeAdapterList);
                                // The collection is removed only after every step above has
                                // succeeded. After any earlier exception it stays in the copy, so
                                // the slots or the pager can still use it.
                                mListCollections.remove(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Sorts largest product count first, e.g. counts 3, 10 and 5 become 10, 5,
                        // 3. A collection with a null product list can make the comparator throw,
                        // and the outer catch then skips all four slots.
                        Collections.sort(mListCollections, new Comparator<CollectionDTO>() {
                            @Override
                            public int compare(CollectionDTO left, CollectionDTO right) {
                                return (right.getmCollectionProductList().size() - left.getmCollectionProductList().size());
                            }
                        });

                        // Each block takes the current head and removes it once placed. Because
                        // the copy is sorted largest first, an empty head means every remaining
                        // collection is empty, so later slots skip too and those collections stay
                        // for the pager.
                        if (mListCollections.size() > 0) {
                            List<ProductDTO> mListProducts = mListCollections.get(0).getmCollectionProductList();
                            if (mListProducts != null && mListProducts.size() > 0) {
                                setCollectionProduct(parentView, mListCollections.get(0), llCollectionView1, mListProducts);
                                mListCollections.remove(0);
                            }
                        }
                        if (mListCollections.size() > 0) {
                            List<ProductDTO> mListProducts = mListCollections.get(0).getmCollectionProductList();
                            if (mListProducts != null && mListProducts.size() > 0) {
                                setCollectionProduct(parentView, mListCollections.get(0), llCollectionView2, mListProducts);
                                mListCollections.remove(0);
                            }
                        }
                        if (mListCollections.size() > 0) {
                            List<ProductDTO> mListProducts = mListCollections.get(0).getmCollectionProductList();
                            if (mListProducts != null && mListProducts.size() > 0) {
                                setCollectionProduct(parentView, mListCollections.get(0), llCollectionView3, mListProducts);
                                mListCollections.remove(0);
                            }
                        }
                        if (mListCollections.size() > 0) {
                            List<ProductDTO> mListProducts = mListCollections.get(0).getmCollectionProductList();
                            if (mListProducts != null && mListProducts.size() > 0) {
                                setCollectionProduct(parentView, mListCollections.get(0), llCollectionView4, mListProducts);
                                mListCollections.remove(0);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // third collection
                try {
                    if (initThirdCollection) {
                        // Counts what remains after the banner and slots, empty collections
                        // included.
                        int count = mListCollections.size();
                        if (count > 0) {
                            rlThirdCollection.setVisibility(View.VISIBLE);

                            CollectionThirdPagerAdapter adapter = new CollectionThirdPagerAdapter(mActivity, mListCollections);
                            pagerThirdCollection.setAdapter(adapter);

                            // setPadding and setPageMargin take pixels, so the physical size of
                            // this spacing varies across screen densities.
                            pagerThirdCollection.setPadding(60, 0, 60, 0);
                            pagerThirdCollection.setPageMargin(30);

                            // The indicator appears only when there is more than one page to move
                            // between.
                            if (count > 1) {
                                mIndicator.setVisibility(View.VISIBLE);
                                mIndicator.setViewPager(pagerThirdCollection);
                                // The stored button colour, or the accent colour when none is
                                // stored, is used for both fill and stroke.
                                final int color = StoreSharedPreference.getInt("pref_color_button_string", mActivity.getResources().getColor(R.color.colorAccent));
                                mIndicator.setFillColor(color);
                                mIndicator.setStrokeColor(color);
                            } else {
                                mIndicator.setVisibility(View.GONE);
                            }

                        } else {
                            // Nothing is left after the earlier sections, so the pager section is
                            // hidden.
                            rlThirdCollection.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while building the pager hides the section rather than leaving
                    // it partly set up.
                    rlThirdCollection.setVisibility(View.GONE);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is false only when the caller passed false and the progress setup threw.
        return isLoaded;
    }


    /**
     * Method for display collection in single layout.
     *
     * @param view         View on which initialization has done.
     * @param collection   Collection model class.
     * @param mLayout      View on which collection will be display
     * @param mListProduct list of product for collection.
     */
    private static void setCollectionProduct(View view, final CollectionDTO collection, LinearLayout mLayout, List<ProductDTO> mListProduct) {

        try {
            // Clearing first means a repeated call replaces the slot's content instead of stacking
            // a second collection view.
            if (mLayout != null)
                mLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, and attached to mLayout at the end only if every step
            // before it succeeds.
            @SuppressLint("InflateParams")
            View mItemLayout = inflater.inflate(R.layout.component_collection_view, null, false);

            RelativeLayout mTitleLayout = (RelativeLayout) mItemLayout.findViewById(R.id.ll_home_sale_product_title);
            RecyclerView mRecyclerView = (RecyclerView) mItemLayout.findViewById(R.id.recycler_view_sale_product);
            LayoutRipple mRippleView = (LayoutRipple) mItemLayout.findViewById(R.id.lr_home_view_all_sale_product);
            TextView mTvViewAll = (TextView) mItemLayout.findViewById(R.id.tv_home_view_all_sale_product);

            TextView mTvName = (TextView) mItemLayout.findViewById(R.id.tv_home_sale_product_title);
            mTvName.setText(collection.getmCollectionName());

            List<ProductDTO> mListProducts = new ArrayList<>();
            // Copies at most the first 15 products, e.g. 40 products show 15 and 8 show all 8. A
            // null list counts as empty.
            int count = 0;
            if (mListProduct != null)
                count = mListProduct.size();
            if (count > 0) {
                if (count > 15)
                    count = 15;
                for (int i = 0; i < count; i++) {
                    mListProducts.add(mListProduct.get(i));
                }

                mTitleLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mRippleView.setVisibility(View.VISIBLE);

                ProductListAdapter mHomeAdapterList = new ProductListAdapter(mActivity, view, mListProducts, 7, 1);
                LayoutManagerUtils.setHorizontalLayoutManager(mActivity, mRecyclerView);
                mRecyclerView.setAdapter(mHomeAdapterList);

            } else {
                // With no products the title, list and View all link are hidden, yet the inflated
                // view is still added and the slot is made visible.
                mRecyclerView.setVisibility(View.GONE);
                mTitleLayout.setVisibility(View.GONE);
                mRippleView.setVisibility(View.GONE);
            }
            // The listener is attached even when the ripple is hidden. It opens
            // ProductListFragment in R.id.fragment_main, with a bundle that marks the type as a
            // collection and carries the full collection rather than the 15-item copy.
            mRippleView.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("product_type", "product_type_collection");
                    mBundle.putSerializable("collection_products", collection);
                    Utils.changeFragment(R.id.fragment_main, new ProductListFragment(), mFragmentActivity.getSupportFragmentManager(), mBundle, HomeFragment.class.getName());
                }
            });

            // The View all text takes the stored button colour, or the accent colour when none is
            // stored.
            mTvViewAll.setTextColor(StoreSharedPreference.getInt("pref_color_button_string", ContextCompat.getColor(mActivity, R.color.colorAccent)));
            mLayout.addView(mItemLayout);
            mLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the whole slot is hidden.
            mLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Method for set first three products of collection for display product data.
     *
     * @param mListProduct list of collection products.
     */
    private static void setCollectionProductData(List<ProductDTO> mListProduct) {
        // Only indices 0 to 2 map to a slot. The loop visits later products, but the switch
        // ignores them, so a list of five fills three slots.
        if (mListProduct != null && mListProduct.size() > 0) {
            for (int i = 0; i < mListProduct.size(); i++) {
                final ProductDTO mProduct = mListProduct.get(i);
                switch (i) {
                    case 0:
                        // Index 0 gets the large card layout from the positional overload, while
                        // indices 1 and 2 get the compact one.
                        setCollectionProductData(i, llCollectionFirstProduct, mProduct);
                        break;
                    case 1:
                        setCollectionProductData(i, llCollectionFirstSubProduct, mProduct);
                        break;
                    case 2:
                        setCollectionProductData(i, llCollectionSecondSubProduct, mProduct);
                        break;
                }
            }
        }
    }

    /**
     * Method for display each of product of collection with other details like name, image, price.
     *
     * @param position     position of product.
     * @param llFullLayout main layout for collection product.
     * @param productData  product data model class.
     */
    private static void setCollectionProductData(int position, LinearLayout llFullLayout, final ProductDTO productData) {
        try {
            // Clears the slot so that a repeated call does not stack cards.
            llFullLayout.removeAllViews();
            // Placing any product makes the whole second-collection block visible.
            llCollectionSecondLayout.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams")
            View mItemLayout = inflater.inflate(R.layout.item_product_grid, null, false);

            TextView mTvProductName = (TextView) mItemLayout.findViewById(R.id.tv_product_name);
            TextView mTvSalePrice = (TextView) mItemLayout.findViewById(R.id.tv_product_sale_price);
            TextView mTvListPrice = (TextView) mItemLayout.findViewById(R.id.tv_product_list_price);
            TextView mTvDiscount = (TextView) mItemLayout.findViewById(R.id.tv_product_discount);
            ImageView mProductImage = (ImageView) mItemLayout.findViewById(R.id.img_product_main);

            LayoutRipple mLayoutRippleRelate = (LayoutRipple) mItemLayout.findViewById(R.id.lr_product_related_product);
            LayoutRipple mLayoutRippleWishlist = (LayoutRipple) mItemLayout.findViewById(R.id.lr_product_wishlist);
            final LinearLayout mLLcard = (LinearLayout) mItemLayout.findViewById(R.id.ll_product_details);

            // The related-product and wishlist actions are hidden in this card.
            mLayoutRippleRelate.setVisibility(View.GONE);
            mLayoutRippleWishlist.setVisibility(View.GONE);

            mTvProductName.setText(productData.getmProductName());

            LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice(),
                    productData.getmProductListPrice(), mTvSalePrice, mTvListPrice, mTvDiscount);

            // Image loading has its own catch, so a failed image still leaves the name, prices and
            // click handler in place.
            try {
                List<MediaFileDTO> mListMedia = productData.getmListProductImages();
                CloudinaryImageSetUtils.SetImageLayout(mActivity, mListMedia, mProductImage, false, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Position 0 is the featured card, sized by the dmn_dp_200 dimension. Other positions
            // use dmn_dp_50, let the card wrap its height across the full width, and use smaller
            // text.
            if (position == 0) {
                mProductImage.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_200);
                mProductImage.getLayoutParams().width = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_200);
                mProductImage.requestLayout();
            } else {
                mProductImage.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_50);
                mProductImage.getLayoutParams().width = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_50);
                mProductImage.requestLayout();

                mLLcard.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mLLcard.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mLLcard.requestLayout();

                mTvProductName.setTextSize(12);
                mTvSalePrice.setTextSize(12);
                mTvListPrice.setTextSize(10);
                mTvDiscount.setTextSize(12);
            }

            int mProductPriceVisibility = View.VISIBLE;
            // Prices are hidden when the global display settings turn them off. If those settings
            // are null this line throws, and the catch below hides the slot.
            if (!SplashActivity.displaySettingDTO.showProductPrice) {
                mProductPriceVisibility = View.GONE;
            }

            mTvDiscount.setVisibility(mProductPriceVisibility);
            mTvSalePrice.setVisibility(mProductPriceVisibility);
            mTvListPrice.setVisibility(mProductPriceVisibility);

            // Tapping the card opens ProductDetailsActivity with the product under the extra key
            // product_data. Launch failures are only logged.
            mItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(mActivity, ProductDetailsActivity.class);
                        intent.putExtra("product_data", productData);
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Added last, so a failure anywhere above leaves the slot empty and then hidden.
            llFullLayout.addView(mItemLayout);
        } catch (Exception e) {
            e.printStackTrace();
            llFullLayout.setVisibility(View.GONE);
        }
    }

}
