/*
 * Produces rows for a product's specification groups. The constructor keeps the group list and the
 * activity in base fields. CustomOnCreateViewHolder inflates
 * item_product_specifiction_attributes_list into a ProductAttributeViewHolder, which finds the
 * group name, the container for that group's attributes, the header layout and a drop-down image.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteza.R;
import com.ixteza.library.adapter.ProductAttributeBaseAdapter;
import com.ixteza.library.dto.ProductDTO;

import java.util.List;

public class ProductAttributeAdapter extends ProductAttributeBaseAdapter {

    public ProductAttributeAdapter(Activity mActivity, List<ProductDTO.ProductGroup> productAttributeDataList) {
        this.productAttributeDataList = productAttributeDataList;
        this.mActivity = mActivity;
    }

    @Override
    public ProductAttributeBaseViewHolder CustomOnCreateViewHolder(ViewGroup viewGroup, int viewType) {

        //Inflate layout
        View itemView = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_product_specifiction_attributes_list, viewGroup, false);
        // Unlike the other list adapters here, no click listener is passed; the holder is built
        // from the view alone.
        return new ProductAttributeViewHolder(itemView);

    }

    public static class ProductAttributeViewHolder extends ProductAttributeBaseViewHolder {

        public ProductAttributeViewHolder(View itemView) {
            super(itemView);
            // This cast targets Android's own TextView, imported from android.widget, not the
            // library TextView used by the sibling adapters.
            tvAttributeGroupName = (TextView) itemView.findViewById(R.id.tv_product_specification_attribute_list_name);

            llAttributeList = (LinearLayout) itemView.findViewById(R.id.ll_product_specification_attribute_list);

            rlProductSpecification = (RelativeLayout) itemView.findViewById(R.id.rl_product_specification);

            imgDropDown = (ImageView) itemView.findViewById(R.id.img_attribute_drop_down);

        }
    }

}
