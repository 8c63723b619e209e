/*
 * Builds sub-category rows. The constructor stores the category list and the activity in base
 * fields and gives the base the CategoryDetailActivity class. CustomOnCreateViewHolder inflates
 * item_sub_category_list and wraps it in a SubCategoryViewHolder created with its one-argument
 * constructor, which finds the name, the image and the placeholder views shown when no image is
 * available.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.CategoryDetailActivity;
import com.ixteza.R;
import com.ixteza.library.adapter.SubCategoryBaseListAdapter;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.views.TextView;

import java.util.List;

public class SubCategoryListAdapter extends SubCategoryBaseListAdapter {


    public SubCategoryListAdapter(Activity mActivity, List<CategoryDTO> categoryDataList) {
        this.categoryDataList = categoryDataList;
        this.mActivity = mActivity;
        CategoryDetailClass=CategoryDetailActivity.class;
    }


    @Override
    public SubCategoryBaseViewHolder CustomOnCreateViewHolder(ViewGroup viewGroup, int viewType) {

            //Inflate layout
            View itemView = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_sub_category_list, viewGroup, false);
            // The tagged constructor is never chosen here, so rows built by this adapter always
            // use the sub-category ids.
            return new SubCategoryViewHolder(itemView);

    }

    public static class SubCategoryViewHolder extends SubCategoryBaseViewHolder {

        public SubCategoryViewHolder(View itemView) {
            super(itemView);
            tvCategoryName = (TextView) itemView.findViewById(R.id.tv_category_name);

            imgCategory = (ImageView) itemView.findViewById(R.id.img_category);

            // The no-image placeholder views are bound only by this constructor.
            imgNoImageFound = (ImageView) itemView.findViewById(R.id.img_no_iamge_found);

            llNoImageLayout = (LinearLayout) itemView.findViewById(R.id.ll_no_image_found_main);

        }

        // Binds the views of a collection item layout
        public SubCategoryViewHolder(View itemView, String tag) {
            // The tag argument is not read. This constructor sets the name, image and description
            // from collection ids and leaves imgNoImageFound and llNoImageLayout unassigned by
            // this class.
            super(itemView);
            tvCategoryName = (TextView) itemView.findViewById(R.id.tv_collection_name);

            imgCategory = (ImageView) itemView.findViewById(R.id.img_collection);

            tvCategoryDescription = (TextView) itemView.findViewById(R.id.tv_collection_description);

        }

    }

}
