/*
 * Builds the product filter screen. It inflates activity_filter, binds the filter name and value
 * lists, the apply and clear buttons, the price slider and the price inputs into inherited fields,
 * and passes five of them to the base class's initializeView.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.ixteza.library.FilterBaseActivity;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import io.apptik.widget.MultiSlider;

public class FilterActivity extends FilterBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_filter);
            setIDs();
            // Only the two lists and the apply and clear controls are passed. The selected-filter
            // list, price slider, min and max price fields and the two layouts are only left in
            // the inherited fields that setIDs fills.
            initializeView(recyclerViewFilterName, recyclerViewFilterValue, lrFilterApply, lrFilterClear, tvFilterApply);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setIDs() {
        recyclerViewFilterName = findViewById(R.id.recycler_view_filter_names);
        recyclerViewFilterValue = findViewById(R.id.recycler_view_filter_values);
        recyclerViewSelectedFilters = findViewById(R.id.recycler_view_selected_filters);
        lrFilterApply = findViewById(R.id.lr_filter_apply);
        lrFilterClear = findViewById(R.id.lr_filter_clear);
        tvFilterApply = findViewById(R.id.tv_filter_apply);
        priceRangeBar = findViewById(R.id.range_slider_filter_price);
        etFilterMinPrice = findViewById(R.id.et_filter_min_price);
        etFilterMaxPrice = findViewById(R.id.et_customer_filter_max_price);
        llFilterSalePriceLayout = findViewById(R.id.ll_filter_sale_price_layout);
        llSelectedFilter = findViewById(R.id.ll_selected_filter);
    }
}
