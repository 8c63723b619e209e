/*
 * Shows a product's description HTML in a WebView. A subclass supplies the view and sets
 * webViewProductDescription, then calls bindViews, which reads the ProductVariants passed as the
 * activity's product_data extra.
 */
package com.ixteza.library.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixteza.library.dto.ProductDTO;

public abstract class ProductDescriptionBaseFragment extends Fragment {

    public View view;
    public WebView webViewProductDescription;

    public abstract View ProductDescriptionCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return ProductDescriptionCustomFragmentView(inflater, container, savedInstanceState);
    }

    public void bindViews() {
        try {
            ProductDTO.ProductVariants productData = (ProductDTO.ProductVariants) getActivity().getIntent().getSerializableExtra("product_data");
            // Loads the HTML string directly with no base URL; any exception here is only logged,
            // and the WebView stays as it was.
            webViewProductDescription.loadDataWithBaseURL(null, productData.getmProductDetailDescription(), "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
