/*
 * Binds a list of category DTOs to rows in one of two layouts, chosen by the adapter-type string
 * given to the constructor: a compact home-screen item with only a name and image, or a full list
 * item with a description, a no-image area, a drop-down icon and a nested sub-category list. The
 * constructor fills fields inherited from the base adapter and registers this instance as its own
 * sub-category callback. When that callback fires for a row, onSubCategoryAdapterSet fills the
 * row's nested list with a three-column grid of that category's sub-categories. Only the full-list
 * holder receives the click listener.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.CategoryDetailActivity;
import com.ixteza.R;
import com.ixteza.library.adapter.CategoryBaseListAdapter;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.utils.LayoutManagerUtils;

import java.util.List;

/**
 * This class represents adapter class of categories in drop down
 */
public class CategoryListAdapter extends CategoryBaseListAdapter implements CategoryBaseListAdapter.SubCategoryAdapterSet {

    /**
     * This Parameterized Constructor is used for setting data
     * @param mActivity activity object
     * @param categoryDataList List of category object
     * @param adapterType adapter type
     * @param clickListener object of category click listener
     */
    public CategoryListAdapter(Activity mActivity, List<CategoryDTO> categoryDataList, String adapterType, CategoryBaseViewHolder.ClickListener clickListener) {
        // The list is stored by reference, so changes the caller makes to it later show up in this
        // adapter.
        this.categoryDataList = categoryDataList;
        this.mActivity = mActivity;
        this.adapterType = adapterType;
        this.clickListener = clickListener;
        // The left side is the inherited field that happens to share the activity's name, and the
        // right side is the class literal of the detail screen.
        CategoryDetailActivity = CategoryDetailActivity.class;
        subCategoryAdapterSet = this;
    }

    @Override
    public CategoryBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        // Only an exact match of "category_home_horizontal_adapter" picks the compact home layout;
        // any other value, including a different letter case, falls through to the full list
        // layout.
        if(adapterType.equals("category_home_horizontal_adapter")){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_home_list, parent, false);
            // The home holder gets the adapter type instead of a listener, so this constructor
            // path attaches no row click handler.
            return new CategoryViewHolder(view,adapterType);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_list, parent, false);
            // The full layout gets the click listener, which its holder stores and attaches to the
            // whole row.
            return new CategoryViewHolder(view,clickListener);
        }
    }

    /**
     * This Static Class represents View Holder of category adapter
     */
    public static class CategoryViewHolder extends CategoryBaseViewHolder {
        /**
         * Passing this to setOnClickListener requires the holder, through its base class, to be a
         * View.OnClickListener, so taps anywhere on the row reach the holder first.
         */
        public CategoryViewHolder(View itemView, ClickListener listener) {
            super(itemView,listener);
            this.listener = listener;
            tvCategoryName = itemView.findViewById(R.id.tv_category_name);
            tvCategoryDescription = itemView.findViewById(R.id.tv_category_description);
            imgCategory = itemView.findViewById(R.id.img_category);
            imgNoImageFound = itemView.findViewById(R.id.img_no_iamge_found);
            llNoImageLayout = itemView.findViewById(R.id.ll_no_image_found_main);
            llCategoryList = itemView.findViewById(R.id.ll_category_list);
            llCategoryListMain = itemView.findViewById(R.id.ll_category_list_main);
            recycleViewSubCategory = itemView.findViewById(R.id.recycle_view_sub_category);
            imgCategoryDropDown = itemView.findViewById(R.id.img_category_drop_down);
            viewCategoryList = itemView.findViewById(R.id.view_category_list);
            itemView.setOnClickListener(this);
        }

        /**
         * Only the name and image views exist in the home layout, so every other view field stays
         * unset by this constructor.
         */
        public CategoryViewHolder(View itemView, String myAdapterType) {
            super(itemView, myAdapterType);
            tvCategoryName = itemView.findViewById(R.id.tv_home_category_name);
            imgCategory = itemView.findViewById(R.id.img_home_category);
        }
    }

    /**
     * Callback method called when sub category adapter view holder created
     *
     * @param viewHolder View holder of adapter
     * @param categoryDTO object of category
     */
    @Override
    public void onSubCategoryAdapterSet(CategoryBaseViewHolder viewHolder, CategoryDTO categoryDTO) {
        // A new adapter is built on each call from the category's own sub-category list, so
        // rebinding a row replaces whatever nested adapter it had before.
        SubCategoryListAdapter mAdapter = new SubCategoryListAdapter(mActivity, categoryDTO.getmListSubCategory());
        // The grid layout manager with a span of 3 is set before the adapter, giving three
        // sub-categories per row of the grid.
        LayoutManagerUtils.setGridLayoutManager(mActivity, viewHolder.recycleViewSubCategory, 3);
        viewHolder.recycleViewSubCategory.setAdapter(mAdapter);
    }
}
