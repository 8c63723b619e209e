/*
 * Lists product features as name and value rows, one per ProductDTO.ProductFeature. One flag,
 * fixed at construction, sets how names look. With it set they show as plain specification labels;
 * with it clear each gets a bullet prefix. The row count is the list size, and each row uses one
 * inflated layout.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.R;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.views.TextView;

import java.util.List;

public class ProductFeaturesListAdapter extends RecyclerView.Adapter<ProductFeaturesListAdapter.FeatureViewHolder> {

    public Activity mActivity;
    public List<ProductDTO.ProductFeature> featureList;
    /**
     * true keeps names as given; false prefixes a bullet and a space.
     */
    public boolean isSpecification;

    public ProductFeaturesListAdapter(Activity mActivity, List<ProductDTO.ProductFeature> featureList, boolean isSpecification) {
        this.mActivity = mActivity;
        this.featureList = featureList;
        this.isSpecification = isSpecification;
    }

    @NonNull
    @Override
    public FeatureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeatureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_features_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FeatureViewHolder holder, int position) {
        ProductDTO.ProductFeature feature = featureList.get(position);
        // With isSpecification false, a feature named "Color" shows as "• Color"; with it true it
        // shows as "Color". The value column is the same either way.
        holder.tvFeatureName.setText(isSpecification ? feature.getmProductFeatureName() : "\u2022 " + feature.getmProductFeatureName());
        holder.tvFeatureValue.setText(feature.getmProductFeatureValue());
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows and no error, since the size is read fresh on each call.
        return featureList.size();
    }

    static class FeatureViewHolder extends RecyclerView.ViewHolder {
        TextView tvFeatureName, tvFeatureValue;

        FeatureViewHolder(View itemView) {
            super(itemView);
            // Both ids must be in item_product_features_list, or binding would fail on a null
            // view.
            tvFeatureName = (TextView) itemView.findViewById(R.id.tv_product_feature_name);
            tvFeatureValue = (TextView) itemView.findViewById(R.id.tv_product_feature_value);
        }
    }
}
