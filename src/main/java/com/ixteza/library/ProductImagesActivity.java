/*
 * Shows a product's variant images full screen in a swipeable pager with a dot indicator, starting
 * at the image the caller selected. onCreate applies the stored theme, inflates the layout and
 * takes the image list from ProductDetailsBaseActivity. It binds the pager only when that list has
 * items. The toolbar title comes from the intent's product name.
 */
package com.ixteza.library;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixteza.library.adapter.ViewPagerImagesAdapter;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.helper.CirclePageIndicator;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ProductImagesActivity extends AppCompatActivity implements Constants {

    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    /**
     * Replaced in onCreate by the static list on ProductDetailsBaseActivity, so both fields then
     * refer to the same list object.
     */
    public List<MediaFileDTO> variantImages = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            StoreSharedPreference.init(ProductImagesActivity.this);
            // The theme is applied before super.onCreate and setContentView so the inflated views
            // use it. "theme_slide_navigation_view" is used when no theme is stored.
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_product_images_list);
            variantImages = ProductDetailsBaseActivity.variantImages;
            SocketAsyncInterfaceUtils.connectSocket();
            setIDs();
            String productName = "";
            try {
                Intent intent = getIntent();
                // If the intent has no extras, the exception is caught below, leaving the pager
                // empty and productName as "".
                int selectedPosition = intent.getExtras().getInt("product_selected_position");
                productName = intent.getExtras().getString("product_name");
                // With an empty list no adapter is set and selectedPosition goes unused.
                if (variantImages.size() > 0) {
                    ViewPagerImagesAdapter viewPagerImagesAdapter = new ViewPagerImagesAdapter(this,
                            productName,variantImages, ":get", "pager_product_images_full_screen", 0);
                    mViewPager.setAdapter(viewPagerImagesAdapter);
                    mIndicator.setViewPager(mViewPager);
                    mIndicator.setFillColor(StoreSharedPreference.getInt("pref_color_button_string", getResources().getColor(R.color.colorAccent)));
                    mViewPager.setCurrentItem(selectedPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs even when the block above failed, so the toolbar still shows, titled with
            // productName or "".
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, productName, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void  setIDs(){
        mViewPager = (ViewPager) findViewById(R.id.pager_product_images);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_product_images);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after the default back handling has finished the activity.
        Utils.setActivityBackAnimation(this);
    }
}
