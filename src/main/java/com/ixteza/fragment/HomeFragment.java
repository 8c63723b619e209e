/*
 * Builds the home screen by inflating its layout, binding its widgets into inherited fields, and
 * setting up the slider, product, category and collection sections through static component
 * helpers. It then calls initializeView with the list fragments and activity classes the screen
 * uses. It registers itself as the base class's ComponentListener. Each listener callback forwards
 * its arguments to the matching static component method and returns that method's result
 * unchanged. The only shared state is the set of inherited widget and listener fields that this
 * class fills.
 */
package com.ixteza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.ProfileActivity;
import com.ixteza.R;
import com.ixteza.component.CategoryComponent;
import com.ixteza.component.CollectionComponent;
import com.ixteza.component.ProductComponent;
import com.ixteza.component.SliderComponent;
import com.ixteza.library.SearchActivity;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.dto.CollectionDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.fragment.HomeBaseFragment;

import java.util.List;

public class HomeFragment extends HomeBaseFragment implements HomeBaseFragment.ComponentListener {
    /**
     * Inflates fragment_home without attaching it to the container. It returns the inherited
     * rootView field, not the local view inflated here, so the returned view comes from whatever
     * set that field.
     */
    @Nullable
    @Override
    public View HomeCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(R.layout.fragment_home, container, false);
            // The inherited widget fields must be filled before the component set-up and
            // initializeView run below, so this call has to come first.
            setIDs(view);

//        get ComponentListener instance
            componentListener = this;

//        Slider view
            SliderComponent.initSliderViews(getActivity(), view);

//        new arrival product view
            ProductComponent.initNewArrivalProductViews(getActivity(), getActivity(), view);

//        on sale product view
            ProductComponent.initOnSaleProductViews(getActivity(), getActivity(), view);

//        trending product view
            ProductComponent.initTrendingProductViews(getActivity(), getActivity(), view);

//        category view
            CategoryComponent.initCategoryViews(getActivity(), view);

//        collection views categories
            CollectionComponent.initFirstCollectionViews(getActivity(), view, getActivity());
            // Only the first collection initializer takes the activity as a third argument; the
            // second to fifth take just the activity and the view.
            CollectionComponent.initSecondCollectionViews(getActivity(), view);
            CollectionComponent.initThirdCollectionViews(getActivity(), view);
            CollectionComponent.initFourCollectionViews(getActivity(), view);
            CollectionComponent.initFifthCollectionViews(getActivity(), view);

//        setup views
            initializeView(view, R.id.fragment_main, new ProductListFragment(), new CategoryListFragment(), SearchActivity.class, ProfileActivity.class);
        } catch (Exception e) {
            // Any exception from inflation or set-up is printed and swallowed, and the method
            // still returns rootView.
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Each lookup searches only the inflated home view. An id missing from that layout leaves its
     * field null without raising an error.
     */
    private void setIDs(View view) {
        llTestimonial = view.findViewById(R.id.ll_home_testimonial);
        llSubCategoryLayout = view.findViewById(R.id.ll_home_subcategory_title);
        scrollViewHome = view.findViewById(R.id.sc_home);
        imgNoDataFound = view.findViewById(R.id.img_no_data_found);
        imgSocialLinksFacebook = view.findViewById(R.id.img_home_social_links_facebook);
        imgSocialLinksTwitter = view.findViewById(R.id.img_home_social_links_twitter);
        llNewArrival = view.findViewById(R.id.ll_home_new_arrival);
        llSearchLayout = view.findViewById(R.id.ll_search_layout);
        rlThirdCollection = view.findViewById(R.id.rl_third_collection);
        tvSaleProductTitle = view.findViewById(R.id.tv_home_sale_product_title);
        tvNewArrivalTitle = view.findViewById(R.id.tv_home_new_arrival_title);
        tvTestimonialUserName = view.findViewById(R.id.tv_home_testimonial_user_name);
        tvTestimonialDescription = view.findViewById(R.id.tv_home_testimonial_description);
        tvSubscribe = view.findViewById(R.id.tv_home_subscribe);
        tvSingleArrivalView = view.findViewById(R.id.tv_home_single_new_arrival_view);
        lrSecondCollectionViewMore = view.findViewById(R.id.lr_home_second_collection_view_more);
        lrSubscribe = view.findViewById(R.id.lr_home_subscribe);
        cardViewSubscribe = view.findViewById(R.id.card_view_home_subscribe);
        cardViewNewArrivalView = view.findViewById(R.id.card_view_home_single_new_arrival_view);
        lrSingleArrivalView = view.findViewById(R.id.lr_home_single_new_arrival_view);
        imgTestimonialUser = view.findViewById(R.id.img_home_testimonial);
        llSubscribeLayout = view.findViewById(R.id.ll_home_subscribe);
        llSocialLinks = view.findViewById(R.id.ll_home_social_links);
        llCategoryTitle = view.findViewById(R.id.ll_home_category_title);
        llSaleOnProduct = view.findViewById(R.id.ll_home_sale_product_title);
        llCollectionSecondLayout = view.findViewById(R.id.ll_home_collection_second_layout);
        etSubscribe = view.findViewById(R.id.et_home_subscribe);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout_home);
        recyleviewCategory = view.findViewById(R.id.recycler_view_category);
        recyclerViewSubCategory = view.findViewById(R.id.recycle_view_sub_cat);
        lrToolbarCategory = view.findViewById(R.id.lr_toolbar_category);
        lrToolbarSearch = view.findViewById(R.id.lr_toolbar_search);
        imgToolbarSearch = view.findViewById(R.id.img_toolbar_search);
    }

    @Override
    public void SliderComponent(String sliderTag, NestedScrollView scrollViewHome) {
        SliderComponent.setSliderView(sliderTag, scrollViewHome);
    }

    @Override
    public void ProductNewArrivalComponent(NestedScrollView scrollViewHome, View view, List<ProductDTO> productList) {
        ProductComponent.setNewArrivalProductData(scrollViewHome, view, productList);
    }

    @Override
    public void ProductSaleComponent(View view, List<ProductDTO> productList) {
        ProductComponent.setSaleProductData(view, productList);
    }

    @Override
    public boolean ProductTrendingComponent(View view, boolean showProductLoader, boolean sortProductData, NestedScrollView scrollViewHome, View progressView, List<ProductDTO> productList) {
        return ProductComponent.setTrendingProductData(view, showProductLoader, sortProductData, scrollViewHome, progressView, productList);
    }

    @Override
    public boolean CategoryComponent(boolean isLoaded, NestedScrollView scrollViewHome, View parentView, List<CategoryDTO> categoryList) {
        return CategoryComponent.setCategoryData(isLoaded, scrollViewHome, parentView, categoryList);
    }

    @Override
    public boolean CollectionComponent(boolean isLoaded, NestedScrollView scrollViewHome, View parentView, List<CollectionDTO> collectionList) {
        return CollectionComponent.setCollectionData(isLoaded, scrollViewHome, parentView, collectionList);
    }
}
