/*
 * Renders product specification groups, one row per group, with a title and one inflated
 * name/value line for each attribute in the group. Subclasses create the holders and assign their
 * four view fields. When the stored app theme is 1, the value text gets a " : " prefix, the row
 * header toggles the attribute list, and the dropdown icon is tinted with the stored button
 * colour. Any failure in a bind is printed, and the row keeps whatever was bound before the
 * failure.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteza.library.R;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductAttributeBaseAdapter extends RecyclerView.Adapter<ProductAttributeBaseAdapter.ProductAttributeBaseViewHolder> implements Constants {

    public Activity mActivity;
    public List<ProductDTO.ProductGroup> productAttributeDataList = new ArrayList<>();
    public boolean isGroceryTheme;
    public ProductAttributeBaseAdapter(){}
    public abstract ProductAttributeBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public ProductAttributeBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ProductAttributeBaseViewHolder holder, int position) {
        try{

            ProductDTO.ProductGroup productAttribute = productAttributeDataList.get(position);

            String productAttributeName = productAttribute.getmProductGroupName();
            // Only names longer than two characters get their first letter upper-cased: "colour"
            // becomes "Colour", while "ab" stays as it is. A null name throws, and the whole row
            // is skipped.
            if (productAttributeName.length() > 2) {
                productAttributeName = productAttributeName.substring(0, 1).toUpperCase() + productAttributeName.substring(1);
            }
            // Read again on every bind, so a theme change shows up on the next bind without
            // rebuilding the adapter.
            isGroceryTheme = StoreSharedPreference.getInt("pref_app_theme", 0) == 1;

            holder.tvAttributeGroupName.setText(productAttributeName.trim());
            // A recycled holder still holds the rows of the group it showed before.
            holder.llAttributeList.removeAllViews();
            for (ProductDTO.ProductGroup.ProductAttributeValue productAttributeValue : productAttribute.getmProductGroupAttribute()) {


                LayoutInflater layoutInflater =  LayoutInflater.from(holder.itemView.getContext());
                // Inflating with a null parent means the layout params on the item's root are not
                // applied, so addView falls back to LinearLayout's default params.
                View convertView = layoutInflater.inflate(R.layout.item_product_specification_attribute, null, false);


                TextView tvProductSpecificationAttributeName = (TextView) convertView.findViewById(R.id.tv_product_specification_attribute_name);
                TextView tvProductSpecificationAttributeValue = (TextView) convertView.findViewById(R.id.tv_product_specification_attribute_value);

                tvProductSpecificationAttributeName.setText(productAttributeValue.getmProductAttributeName().trim());
                // In theme 1 the value is prefixed, so "Red" is shown as " : Red". In other themes
                // it is shown trimmed, as "Red".
                tvProductSpecificationAttributeValue.setText(isGroceryTheme ? ( " : " + productAttributeValue.getmProductAttributeValue().trim()) : productAttributeValue.getmProductAttributeValue().trim());

                holder.llAttributeList.addView(convertView);


            }

            // The toggle listener and the tint are set only in theme 1, so in other themes the
            // header stays inert.
            if(StoreSharedPreference.getInt("pref_app_theme", 0) == 1){
                holder.rlProductSpecification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try{

                            // Collapses the list when it is shown, expands it otherwise
                            boolean isOpen = holder.llAttributeList.getVisibility() == View.VISIBLE;
                            // The icon turns to 180 degrees when the list opens and back to 0 when
                            // it closes. Bind never resets visibility, so a recycled holder keeps
                            // the open or closed state it had before.
                            holder.imgDropDown.setRotation(isOpen ? 0 : 180);
                            holder.llAttributeList.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                        }
                        catch (Exception exception){
                            exception.printStackTrace();
                        }

                    }
                });

                // Uses colorAccent when no button colour has been stored.
                int buttonColor = StoreSharedPreference.getInt("pref_color_button_string",ContextCompat.getColor(mActivity,R.color.colorAccent));
                ThemeUtils.setImageColor(holder.imgDropDown,buttonColor);
            }


        }
         catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return productAttributeDataList.size();
    }

    /**
     * The constructor assigns none of the views, so each subclass must find tvAttributeGroupName,
     * llAttributeList, imgDropDown and rlProductSpecification itself.
     */
    public static abstract class ProductAttributeBaseViewHolder extends RecyclerView.ViewHolder{

        public TextView tvAttributeGroupName ;
        public LinearLayout llAttributeList ;
        public ImageView imgDropDown;
        public RelativeLayout rlProductSpecification;

        public ProductAttributeBaseViewHolder(View itemView) {
            super(itemView);


        }

    }

}
