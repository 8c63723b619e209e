/*
 * Base RecyclerView adapter for category rows. Subclasses supply the row layout through
 * CustomOnCreateViewHolder, and this adapter binds the name, the image and the click handling. A
 * row toggles its sub-category list when its category has sub-categories and its holder has that
 * list. subCategoryAdapterSet is asked to fill the list each time it opens. Any other row opens
 * CategoryDetailActivity with the category in the intent. Holder fields missing from a layout stay
 * null, and binding checks them to choose between plain and expandable behaviour.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.TextView;

import java.util.List;

public abstract class CategoryBaseListAdapter extends RecyclerView.Adapter<CategoryBaseListAdapter.CategoryBaseViewHolder> {

    public Activity mActivity;
    public List<CategoryDTO> categoryDataList;
    public String adapterType;
    public CategoryBaseViewHolder.ClickListener clickListener;
    public Class CategoryDetailActivity;
    /**
     * Called each time a row's sub-category list opens; it must be set whenever the layout has
     * that list and some category has sub-categories.
     */
    public SubCategoryAdapterSet subCategoryAdapterSet;
    /**
     * False by default, so rows fade in on bind until setAnimationsLocked(true) is called.
     */
    private boolean animationsLocked;

    public interface SubCategoryAdapterSet {
        void onSubCategoryAdapterSet(CategoryBaseViewHolder viewHolder, CategoryDTO categoryDTO);
    }

    public abstract CategoryBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    @Override
    public CategoryBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final CategoryBaseViewHolder holder, int position) {
        try {
            final CategoryDTO category = categoryDataList.get(position);
            holder.tvCategoryName.setText(category.getmCategoryName());
            CloudinaryImageSetUtils.SetImageLayout(mActivity, holder.imgCategory, category.getmCategoryImage(), 0, 0);
            // The fade-in runs on every bind, including rows scrolled back into view.
            if (!animationsLocked)
                holder.itemView.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in));
            // A null or empty sub-category list counts as having none.
            final boolean hasSubCategory = category.getmListSubCategory() != null && category.getmListSubCategory().size() > 0;
            // The click target is llCategoryList when the layout has one, and the whole row
            // otherwise.
            View row = holder.llCategoryList != null ? holder.llCategoryList : holder.itemView;
            // A layout counts as expandable when it has recycleViewSubCategory, and such a layout
            // also needs tvCategoryDescription and imgCategoryDropDown. Each bind collapses the
            // list, so a recycled holder never shows another category's open state.
            if (holder.recycleViewSubCategory != null) {
                holder.tvCategoryDescription.setText(category.getmCategoryDescription());
                holder.imgCategoryDropDown.setVisibility(hasSubCategory ? View.VISIBLE : View.GONE);
                holder.recycleViewSubCategory.setVisibility(View.GONE);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasSubCategory && holder.recycleViewSubCategory != null) {
                        // Open or closed is read from the list's visibility, not stored. Example:
                        // tapping a collapsed row fills it through subCategoryAdapterSet, shows it
                        // and turns the arrow to 180 degrees. A second tap hides the list and
                        // turns the arrow back to 0.
                        boolean isOpen = holder.recycleViewSubCategory.getVisibility() == View.VISIBLE;
                        if (!isOpen)
                            subCategoryAdapterSet.onSubCategoryAdapterSet(holder, category);
                        holder.recycleViewSubCategory.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                        holder.imgCategoryDropDown.setRotation(isOpen ? 0 : 180);
                    } else {
                        Intent intent = new Intent(mActivity, CategoryDetailActivity);
                        // CategoryDTO must be Serializable or Parcelable for this putExtra call to
                        // compile.
                        intent.putExtra("category_data", category);
                        Utils.changeActivity(mActivity, intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before its data is set.
        return categoryDataList == null ? 0 : categoryDataList.size();
    }

    public static class CategoryBaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvCategoryName, tvCategoryDescription;
        public ImageView imgCategory, imgNoImageFound, imgCategoryDropDown;
        public LinearLayout llNoImageLayout, llCategoryList, llCategoryListMain;
        public RecyclerView recycleViewSubCategory;
        public View viewCategoryList;
        public ClickListener listener;

        public interface ClickListener {
            void onItemClicked(int position);
        }

        public CategoryBaseViewHolder(View itemView, ClickListener listener) {
            super(itemView);
            this.listener = listener;
        }

        /**
         * This constructor ignores adapterType and leaves listener null, so onClick does nothing
         * for holders made this way.
         */
        public CategoryBaseViewHolder(View itemView, String adapterType) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onItemClicked(getAdapterPosition());
        }
    }
}
