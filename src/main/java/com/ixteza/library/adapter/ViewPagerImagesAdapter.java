/*
 * Pager adapter that shows a list of MediaFileDTO images, building one ImageView in code for each
 * page. pagerType picks the behaviour. "pager_product_images" crops the image to fill the page and
 * makes a tap open ProductImagesActivity at that page. Any other value fits the whole image and
 * adds no click. imageHeight is passed to the image helper for every page.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixteza.library.ProductImagesActivity;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.Utils;

import java.util.List;

public class ViewPagerImagesAdapter extends PagerAdapter {

    public Activity mActivity;
    public String productName;
    public List<MediaFileDTO> imageList;
    public String pagerType;
    public int imageHeight;

    public ViewPagerImagesAdapter(Activity mActivity, String productName, List<MediaFileDTO> imageList,
                                  String eventKey, String pagerType, int imageHeight) {
        this.mActivity = mActivity;
        this.productName = productName;
        this.imageList = imageList;
        this.pagerType = pagerType;
        this.imageHeight = imageHeight;
    }

    @Override
    public int getCount() {
        // imageList must not be null; its size is read without a check.
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mActivity);
        // pagerType is dereferenced here, so it must be set to a non-null value.
        imageView.setScaleType(pagerType.equals("pager_product_images") ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        CloudinaryImageSetUtils.SetImageLayout(mActivity, imageView, imageList.get(position), 0, imageHeight);
        if (pagerType.equals("pager_product_images")) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, ProductImagesActivity.class);
                    // position is final so the gallery opens at the tapped image, and the product
                    // name goes along under "product_name".
                    intent.putExtra("product_selected_position", position);
                    intent.putExtra("product_name", productName);
                    mActivity.startActivity(intent);
                    Utils.setActivityTransitionAnimation(mActivity);
                }
            });
        }
        // The page view is also its key, which matches the identity check in isViewFromObject and
        // the removal in destroyItem.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
