/*
 * Inflates the product description layout, stores its web view in the inherited field, and then
 * calls bindViews.
 */
package com.ixteza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.R;
import com.ixteza.library.fragment.ProductDescriptionBaseFragment;
import com.ixteza.library.helper.Constants;

public class ProductDescriptionFragment extends ProductDescriptionBaseFragment implements Constants {

    public static ProductDescriptionFragment newInstance() {
        return new ProductDescriptionFragment();
    }

    @Nullable
    @Override
    public View ProductDescriptionCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No try/catch here, so an inflation failure propagates to the caller.
        view = inflater.inflate(R.layout.fragment_product_detail_description, container, false);
        setIDs(view);
        bindViews();
        return view;
    }

    /**
     * The web view must be assigned before bindViews is called.
     */
    private void setIDs(View view) {
        webViewProductDescription = view.findViewById(R.id.webview_product_detail_description);
    }

}
