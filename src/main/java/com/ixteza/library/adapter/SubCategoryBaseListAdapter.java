/*
 * Base RecyclerView adapter for category rows. A subclass builds the holder through
 * CustomOnCreateViewHolder, and this class sets each row's name and image from a CategoryDTO. A
 * tap opens CategoryDetailClass with that category attached. mActivity, categoryDataList and
 * CategoryDetailClass are public fields that must be set before rows bind or are tapped.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.TextView;

import java.util.List;

public abstract class SubCategoryBaseListAdapter extends RecyclerView.Adapter<SubCategoryBaseListAdapter.SubCategoryBaseViewHolder> {

    public Activity mActivity;
    public List<CategoryDTO> categoryDataList;
    public Class CategoryDetailClass;

    /**
     * Subclasses inflate the layout and assign tvCategoryName and imgCategory, which
     * onBindViewHolder reads.
     */
    public abstract SubCategoryBaseViewHolder CustomOnCreateViewHolder(ViewGroup viewGroup, int viewType);

    @Override
    public SubCategoryBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return CustomOnCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(SubCategoryBaseViewHolder holder, int position) {
        // Bind errors, such as a holder view left unassigned, are printed and skipped, so the
        // remaining rows still bind.
        try {
            final CategoryDTO category = categoryDataList.get(position);
            holder.tvCategoryName.setText(category.getmCategoryName());
            CloudinaryImageSetUtils.SetImageLayout(mActivity, holder.imgCategory, category.getmCategoryImage(), 0, 0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, CategoryDetailClass);
                    // The tapped category goes to the detail activity under the "category_data"
                    // key.
                    intent.putExtra("category_data", category);
                    Utils.changeActivity(mActivity, intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return categoryDataList == null ? 0 : categoryDataList.size();
    }

    /**
     * The constructor only passes the item view up; every view field starts null.
     */
    public static class SubCategoryBaseViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCategoryName, tvCategoryDescription;
        public ImageView imgCategory, imgNoImageFound;
        public LinearLayout llNoImageLayout;

        public SubCategoryBaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
