/*
 * Base screen for a product's detail page with two tabbed pages, one for the description and one
 * for the specification. onCreate applies the saved theme before the superclass call. A subclass
 * then calls initializeView with its views; it reads the product variant passed in the intent
 * under product_data, fills the header, and attaches a two-page adapter to the ViewPager and
 * TabLayout. The pages show the fragments held in ProductDescriptionFragmentClass and
 * ProductSpecificationFragmentClass, so the subclass must set those fields before the pager asks
 * for its pages.
 */
package com.ixteza.library;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.TextView;

public class ProductDetailDescriptionBaseActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageView imgBack, imgProductImage;
    public TextView tvProductName, tvProductVariant, tvProductSellPrice, tvProductListPrice, tvProductDiscount;
    /**
     * Fragment instances that the pager's getItem returns as they are, for position 0 and position
     * 1 respectively.
     */
    public Fragment ProductDescriptionFragmentClass, ProductSpecificationFragmentClass;
    public ProductDTO.ProductVariants productData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StoreSharedPreference.init(this);
        // The theme is applied before super.onCreate because an activity's theme has to be set
        // before its views are created. The default theme key is used when no store theme has been
        // saved.
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.onCreate(savedInstanceState);
    }

    public void initializeView(ViewPager viewPager, TabLayout tabLayout, ImageView imgBack, ImageView imgProductImage,
                               TextView tvProductName, TextView tvProductVariant, TextView tvProductSellPrice,
                               TextView tvProductListPrice, TextView tvProductDiscount) {
        try {
            // Any failure in this block, such as a missing extra that leaves productData null, is
            // caught and printed. The header then stays empty, but the back button and tabs below
            // are still wired.
            productData = (ProductDTO.ProductVariants) getIntent().getSerializableExtra("product_data");
            tvProductName.setText(productData.getmProductVariantName());
            tvProductVariant.setText(productData.getmProductVariantNameString());
            LayoutViewUtils.setPriceDetails(this, productData.getmProductSalePrice(), productData.getmProductListPrice(),
                    tvProductSellPrice, tvProductListPrice, tvProductDiscount);
            // Only the first image is shown; a null or empty image list leaves the image view
            // untouched.
            if (productData.getmProductImages() != null && productData.getmProductImages().size() > 0)
                CloudinaryImageSetUtils.SetImageLayout(this, imgProductImage, productData.getmProductImages().get(0), 0, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gets the specification fragment; with getCount fixed
                // at 2, that can only be position 1.
                return position == 0 ? ProductDescriptionFragmentClass : ProductSpecificationFragmentClass;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab labels come from here: position 0 is the description label and position 1
                // the specification label.
                return getString(position == 0 ? R.string.label_description : R.string.label_specification);
            }
        });
        // The tabs are built from the adapter set just above, one per page, labelled by
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
