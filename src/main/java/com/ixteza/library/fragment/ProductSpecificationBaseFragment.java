/*
 * Shows a product's key features and grouped attributes from the ProductVariants in the activity's
 * product_data extra. A subclass inflates the layout and assigns the public views and
 * adapterSetListener, then calls bindViews. bindViews parses both lists, decides which sections
 * are visible and asks the listener to attach adapters for the non-empty ones.
 */
package com.ixteza.library.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductSpecificationBaseFragment extends Fragment {

    public View view;
    public RecyclerView recyclerViewFeature, recyclerViewAttributes;
    public TextView tvKeyFeatures;
    public LinearLayout llNoDataFound;
    /**
     * bindViews replaces these lists wholesale rather than filling them in place, and the
     * callbacks fire after the replacement.
     */
    public List<ProductDTO.ProductFeature> productFeatureList = new ArrayList<>();
    public List<ProductDTO.ProductGroup> productAttributeDataList = new ArrayList<>();
    public AdapterSetListener adapterSetListener;

    public abstract View ProductSpecificationCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return ProductSpecificationCustomFragmentView(inflater, container, savedInstanceState);
    }

    public void bindViews() {
        try {
            ProductDTO.ProductVariants productData = (ProductDTO.ProductVariants) getActivity().getIntent().getSerializableExtra("product_data");
            // Both fields are parsed with Gson TypeTokens, so the list element types survive
            // erasure.
            List<ProductDTO.ProductFeature> features = new Gson().fromJson(productData.getmProductVariantFeature(),
                    new TypeToken<List<ProductDTO.ProductFeature>>() {
                    }.getType());
            List<ProductDTO.ProductGroup> groups = new Gson().fromJson(productData.getmListProductGroups(),
                    new TypeToken<List<ProductDTO.ProductGroup>>() {
                    }.getType());
            // A null parse result keeps the previous list; a parse exception skips straight to the
            // visibility step with whatever lists exist.
            if (features != null)
                productFeatureList = features;
            if (groups != null)
                productAttributeDataList = groups;
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isFeatures = productFeatureList.size() > 0;
        tvKeyFeatures.setVisibility(isFeatures ? View.VISIBLE : View.GONE);
        recyclerViewFeature.setVisibility(isFeatures ? View.VISIBLE : View.GONE);
        recyclerViewAttributes.setVisibility(productAttributeDataList.size() > 0 ? View.VISIBLE : View.GONE);
        // The no-data layout appears only when both lists are empty.
        llNoDataFound.setVisibility(isFeatures || productAttributeDataList.size() > 0 ? View.GONE : View.VISIBLE);
        // Each callback fires only for a non-empty list, so the listener is needed only when there
        // is data.
        if (isFeatures)
            adapterSetListener.onFeatureAdapterSet();
        if (productAttributeDataList.size() > 0)
            adapterSetListener.onAttributeAdapterSet();
    }

    public interface AdapterSetListener {
        void onFeatureAdapterSet();

        void onAttributeAdapterSet();
    }
}
