/*
 * Reads a store JSON response and, when the SLIDERS module is on, builds the home slider from the
 * first slider of the first custom page. Each slide's typed attributes are mapped onto a
 * HomeSlider in HomeFragment's shared list, which is then sorted by priority and bound to a
 * ViewPager with peeking neighbours and an optional scale animation. initSliderViews must run
 * first, since the views and activity are kept in static fields. The parsed StoreDTO is returned
 * to the caller.
 */
package com.ixteza.component;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ixteza.R;
import com.ixteza.SplashActivity;
import com.ixteza.fragment.HomeFragment;
import com.ixteza.library.adapter.SliderAdapter;
import com.ixteza.library.dto.StoreDTO;
import com.ixteza.library.helper.CirclePageIndicator;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.helper.SliderAnimation;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SliderComponent implements Constants {
    private static Activity mActivity;
    private static View view;
    private static LinearLayout llSliderLayout;
    private static CirclePageIndicator mIndicator;
    /**
     * Kept across calls: if SLIDERS is absent or parsing throws before assignment, setSliderView
     * returns whatever an earlier call left here, or null.
     */
    private static StoreDTO storeData;
    private static ViewPager mViewPager;

    /**
     * Stores the activity and root view for later use by setSliderView and binds the slider
     * container and page indicator.
     */
    public static void initSliderViews(Activity activity, View view) {
        mActivity = activity;
        SliderComponent.view = view;
        mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator_pager);
        llSliderLayout = (LinearLayout) view.findViewById(R.id.ll_pager_layout);
    }

    public static StoreDTO setSliderView(String storeResponse, NestedScrollView scrollView) {
        try {
            //----------------------------Setup Sliders-----------------------------------//

            if (SplashActivity.moduleStaticList.contains("SLIDERS")) {
                storeData = new Gson().fromJson(storeResponse, StoreDTO.class);
                // The raw response is saved under "pref_store_dto" only when the SLIDERS module is
                // on.
                StoreSharedPreference.putString("pref_store_dto", "" + storeResponse);

                // Each get(0) throws when its list is empty; the outer catch then prints the error
                // and leaves the slider layout's visibility unchanged.
                StoreDTO.SliderDTO storeSlider = storeData.getmCustomData().getCustomPagesDTO().get(0).getmListStoreSlider().get(0);
                boolean isSliderActive = storeSlider.isActive();
                final StoreDTO.SliderDTO.SliderCustomDataDTO sliderData = storeSlider.getmCustomData();
                List<StoreDTO.SliderDTO.SliderCustomDataDTO.SlideDTO> listSlide = sliderData.getmListSlide();
                if (isSliderActive && listSlide != null && listSlide.size() > 0) {
                    llSliderLayout.setVisibility(View.VISIBLE);
                    // The shared list is cleared before each rebuild so slides from an earlier
                    // response are not kept.
                    HomeFragment.homeSlidersList.clear();
                    for (StoreDTO.SliderDTO.SliderCustomDataDTO.SlideDTO slideDTO : listSlide) {
                        // Each slide becomes a model built from its media file, with colour and
                        // priority copied before the attributes are read.
                        StoreDTO.HomeSlider model = new StoreDTO.HomeSlider(slideDTO.getMediaFileDTO());
                        model.setmSliderColor(slideDTO.getColor());
                        model.setmPriority(slideDTO.getPriority());
                        List<StoreDTO.SliderDTO.SliderCustomDataDTO.SlideDTO.SliderAttributeDTO> listStoreAttribute = slideDTO.getSliderAttributeDTO();
                        // A slide with a null or empty attribute list is skipped entirely and
                        // never added to the shared list.
                        if (listStoreAttribute != null && listStoreAttribute.size() > 0) {
                            for (StoreDTO.SliderDTO.SliderCustomDataDTO.SlideDTO.SliderAttributeDTO attributeDTO : listStoreAttribute) {
                                // Unknown or missing types are ignored, and empty values
                                // are stored as "".
                                switch ("" + attributeDTO.getmAttributeType()) {
                                    case "title-text":
                                        model.setmTitleText(!TextUtils.isEmpty(attributeDTO.getmAttributeText()) ? attributeDTO.getmAttributeText() : "");
                                        model.setmTitleColor(!TextUtils.isEmpty(attributeDTO.getmAttributeColor()) ? attributeDTO.getmAttributeColor() : "");
                                        model.setmTitleLink(!TextUtils.isEmpty(attributeDTO.getmAttributeLink()) ? attributeDTO.getmAttributeLink() : "");
                                        break;
                                    case "description-text":
                                        model.setmSubTitleText(!TextUtils.isEmpty(attributeDTO.getmAttributeText()) ? attributeDTO.getmAttributeText() : "");
                                        model.setmSubTitleColor(!TextUtils.isEmpty(attributeDTO.getmAttributeColor()) ? attributeDTO.getmAttributeColor() : "");
                                        model.setmSubTitleLink(!TextUtils.isEmpty(attributeDTO.getmAttributeLink()) ? attributeDTO.getmAttributeLink() : "");
                                        break;
                                    case "video":
                                        model.setmVideoText(!TextUtils.isEmpty(attributeDTO.getmAttributeText()) ? attributeDTO.getmAttributeText() : "");
                                        model.setmVideoColor(!TextUtils.isEmpty(attributeDTO.getmAttributeColor()) ? attributeDTO.getmAttributeColor() : "");
                                        model.setmVideoLink(!TextUtils.isEmpty(attributeDTO.getmAttributeLink()) ? attributeDTO.getmAttributeLink() : "");
                                        break;
                                    case "btn-text":
                                        model.setmButtonText(!TextUtils.isEmpty(attributeDTO.getmAttributeText()) ? attributeDTO.getmAttributeText() : "");
                                        model.setmButtonColor(!TextUtils.isEmpty(attributeDTO.getmAttributeColor()) ? attributeDTO.getmAttributeColor() : "");
                                        model.setmButtonLink(!TextUtils.isEmpty(attributeDTO.getmAttributeLink()) ? attributeDTO.getmAttributeLink() : "");
                                        break;
                                    case "year":
                                        model.setmYearText(!TextUtils.isEmpty(attributeDTO.getmAttributeText()) ? attributeDTO.getmAttributeText() : "");
                                        model.setmYearColor(!TextUtils.isEmpty(attributeDTO.getmAttributeColor()) ? attributeDTO.getmAttributeColor() : "");
                                        break;
                                    case "slide-color":
                                        model.setmSlideColor(!TextUtils.isEmpty(attributeDTO.getmAttributeColor()) ? attributeDTO.getmAttributeColor() : "");
                                        break;
                                }
                            }
                            HomeFragment.homeSlidersList.add(model);
                        }
                    }

                    try {
                        if (HomeFragment.homeSlidersList.size() > 0) {
                            int sliderSize = HomeFragment.homeSlidersList.size();
                            // Sorts by descending priority: priorities 1, 5 and 3 end up ordered
                            // 5, 3, 1. Subtracting priorities can overflow for values far apart.
                            Collections.sort(HomeFragment.homeSlidersList, new Comparator<StoreDTO.HomeSlider>() {
                                @Override
                                public int compare(StoreDTO.HomeSlider o1, StoreDTO.HomeSlider o2) {
                                    return o2.getmPriority() - o1.getmPriority();
                                }
                            });
                            // Title and subtitle arrays are sized to the number of kept slides but
                            // left empty here.
                            HomeFragment.homeSliderTitle = new String[sliderSize];
                            HomeFragment.homeSliderSubTitle = new String[sliderSize];
                            mViewPager = Utils.setpagerView(mActivity, view, sliderSize);
                            // Turning off clipping with 60 pixels of side padding and a 30 pixel
                            // page gap lets parts of the neighbouring slides show beside the
                            // current one.
                            mViewPager.setClipToPadding(false);
                            mViewPager.setPadding(60, 0, 60, 0);
                            mViewPager.setPageMargin(30);
                            SliderAdapter sliderAdapter = new SliderAdapter(mActivity, HomeFragment.homeSlidersList, sliderData.getSliderIdDTO().getSliderId());
                            mViewPager.setAdapter(sliderAdapter);
                            // With more than one slide the pager starts on the second item, which
                            // after sorting is the second-highest priority, so a neighbour shows
                            // on each side.
                            if (sliderSize > 1)
                                mViewPager.setCurrentItem(1);
                            mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                                @Override
                                public void transformPage(View page, float position) {
                                    // Prepending "" turns a null slider id into "null" so the
                                    // switch cannot throw; only "premium-exploration" gets the
                                    // scale animation, and every other id gets none.
                                    switch ("" + sliderData.getSliderIdDTO().getSliderId()) {
                                        case "premium-exploration":
                                            SliderAnimation.ScaleSliderAnimation(page, position);
                                            break;
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Hides only the pager; the slider layout made visible above stays
                        // visible.
                        mViewPager.setVisibility(View.GONE);
                    }
                } else {
                    // Hidden when the slider is inactive or has no slides.
                    llSliderLayout.setVisibility(View.GONE);
                }
            } else {
                llSliderLayout.setVisibility(View.GONE);
            }

            //----------------------------Setup Sliders-----------------------------------//
        } catch (Exception e) {
            e.printStackTrace();
        }
        return storeData;
    }
}
