/*
 * Pager adapter for home-screen slides. Each page is inflated from item_home_slider and filled
 * from one StoreDTO.HomeSlider: an optional background colour, title, subtitle and button texts
 * with optional colours, a button that opens the slide's link, and an optional image.
 * instantiateItem adds each page to the container and destroyItem removes it. The inflated view
 * itself serves as the page key, which is why isViewFromObject compares by identity.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixteza.library.R;
import com.ixteza.library.dto.StoreDTO;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.List;

public class SliderAdapter extends PagerAdapter {
    private Activity mActivity;
    private List<StoreDTO.HomeSlider> sliderList;

    public SliderAdapter(Activity mActivity, List<StoreDTO.HomeSlider> sliderList, String sliderId) {
        this.mActivity = mActivity;
        this.sliderList = sliderList;
    }

    /**
     * Empty or null text hides the view with GONE so it takes no space. The colour is applied only
     * when one is given, and Color.parseColor throws IllegalArgumentException on a string it
     * cannot parse.
     */
    private void setText(TextView textView, String text, String color) {
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        textView.setText(text);
        if (!TextUtils.isEmpty(color))
            textView.setTextColor(Color.parseColor(color));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // sliderList must hold an entry for every position getCount reports; it is read without
        // checks.
        final StoreDTO.HomeSlider slider = sliderList.get(position);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_home_slider, container, false);
        // Any error while filling the page is printed and the page is still added and returned. A
        // bad colour string therefore leaves a partly filled slide instead of crashing the pager.
        try {
            if (!TextUtils.isEmpty(slider.getmSlideColor()))
                view.setBackgroundColor(Color.parseColor(slider.getmSlideColor()));
            setText((TextView) view.findViewById(R.id.tv_slider_title), slider.getmTitleText(), slider.getmTitleColor());
            setText((TextView) view.findViewById(R.id.tv_slider_sub_title), slider.getmSubTitleText(), slider.getmSubTitleColor());
            setText((TextView) view.findViewById(R.id.tv_slider_button), slider.getmButtonText(), slider.getmButtonColor());
            ((LayoutRipple) view.findViewById(R.id.lr_slider_button)).setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // The link is read when the ripple finishes, not when the page is built;
                    // slider is final so the listener keeps this page's slide.
                    LayoutViewUtils.setViewFromAppLinks(mActivity, slider.getmButtonLink());
                }
            });
            if (slider.getmMediaFile() != null)
                CloudinaryImageSetUtils.SetImageLayout(mActivity, (ImageView) view.findViewById(R.id.img_slider), slider.getmMediaFile(), 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The pager needs the view added to the container here and returned as the key;
        // destroyItem later removes the same reference.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return sliderList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
