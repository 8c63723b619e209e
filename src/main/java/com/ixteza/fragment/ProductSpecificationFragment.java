/*
 * Shows a product's key features and attributes in two lists. It inflates the layout, binds the
 * lists, title and empty-state view into inherited fields, and registers itself as the
 * AdapterSetListener before calling bindViews. Each callback builds a new adapter over the
 * matching inherited list, sets a linear layout manager and then attaches the adapter.
 */
package com.ixteza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.R;
import com.ixteza.adapter.ProductAttributeAdapter;
import com.ixteza.adapter.ProductFeaturesListAdapter;
import com.ixteza.library.fragment.ProductSpecificationBaseFragment;
import com.ixteza.library.utils.LayoutManagerUtils;

public class ProductSpecificationFragment extends ProductSpecificationBaseFragment implements ProductSpecificationBaseFragment.AdapterSetListener {

    @Nullable
    @Override
    public View ProductSpecificationCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_specification, container, false);
            setIDs(view);

//        adapter set listener interface
            adapterSetListener = this;
            // The listener is set just before this call, so it is already in place while bindViews
            // runs.
            bindViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    public static ProductSpecificationFragment newInstance() {
        return new ProductSpecificationFragment();
    }

    private void setIDs(View view) {
        recyclerViewFeature = view.findViewById(R.id.rv_product_specification_key_features);
        recyclerViewAttributes = view.findViewById(R.id.rv_product_specification_attributes);
        tvKeyFeatures = view.findViewById(R.id.tv_product_specification_key_features);
        llNoDataFound = view.findViewById(R.id.ll_no_data_found_main);
    }

    @Override
    public void onFeatureAdapterSet() {
        // Passes true as the feature adapter's third argument. Each call replaces any adapter
        // already set on recyclerViewFeature.
        ProductFeaturesListAdapter productFeaturesListAdapter = new ProductFeaturesListAdapter(getActivity(), productFeatureList, true);
        LayoutManagerUtils.setLinerLayoutManager(getActivity(), recyclerViewFeature);
        recyclerViewFeature.setAdapter(productFeaturesListAdapter);

    }

    @Override
    public void onAttributeAdapterSet() {
        // Uses the attribute list held in the inherited productAttributeDataList field.
        ProductAttributeAdapter productAttributeAdapter = new ProductAttributeAdapter(getActivity(), productAttributeDataList);
        LayoutManagerUtils.setLinerLayoutManager(getActivity(), recyclerViewAttributes);
        recyclerViewAttributes.setAdapter(productAttributeAdapter);
    }

}
