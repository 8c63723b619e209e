/*
 * Sets up a product detail screen with description and specification tabs. onCreate inflates the
 * layout, setIDs fills the view fields inherited from the base activity, and the two fragment
 * fields are created. It then hands all those views to initializeView. The steps must run in this
 * order, because each one reads what the step before it produced.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.ixteza.fragment.ProductDescriptionFragment;
import com.ixteza.fragment.ProductSpecificationFragment;
import com.ixteza.library.ProductDetailDescriptionBaseActivity;
import com.ixteza.library.views.TextView;

public class ProductDetailDescriptionActivity extends ProductDetailDescriptionBaseActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Any exception during setup, including a failed view cast, is only printed, so the
        // activity stays open with whatever was bound.
        try
        {
            super.onCreate(savedInstanceState);
            // This must come before setIDs, because findViewById returns null until the layout is
            // inflated.
            setContentView(R.layout.activity_product_description);

            setIDs();

            // Both fragment fields are inherited and are set before initializeView runs.
            ProductDescriptionFragmentClass = ProductDescriptionFragment.newInstance();
            ProductSpecificationFragmentClass = ProductSpecificationFragment.newInstance();

            initializeView(viewPager, tabLayout, imgBack, imgProductImage, tvProductName,
                            tvProductVariant, tvProductSellPrice, tvProductListPrice,
                            tvProductDiscount);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each id must exist in activity_product_description; otherwise findViewById returns null and
     * that field stays null.
     */
    private void setIDs()
    {
        //Initialise ViewPager, TabLayout, back Image View
        viewPager = (ViewPager) findViewById(R.id.pager_product_description);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_description);
        imgBack = (ImageView) findViewById(R.id.img_toolbar_back);

        //Initialise common views in activity
        imgProductImage = (ImageView) findViewById(R.id.img_product_description);
        // These casts use com.ixteza.library.views.TextView, not android.widget.TextView, so
        // the layout must declare these ids with that class or the cast throws.
        tvProductName = (TextView) findViewById(R.id.tv_product_description_name);
        tvProductVariant = (TextView) findViewById(R.id.tv_product_description_variant);
        tvProductSellPrice = (TextView) findViewById(R.id.tv_product_description_sale_price);
        tvProductListPrice = (TextView) findViewById(R.id.tv_product_description_list_price);
        tvProductDiscount = (TextView) findViewById(R.id.tv_product_description_discount);
    }
}
