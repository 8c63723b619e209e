/*
 * Caches an activity and the category screen's views in static fields, then fills them from
 * category data. initCategoryViews must run first, because both setCategoryData overloads read
 * those fields directly. The list overload sets up the screen's progress bar, binds the top-level
 * category list and hides the subcategory title. The single-category overload later shows one
 * category's children in a horizontal list under a title built from its name.
 */
package com.ixteza.component;

import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteza.R;
import com.ixteza.adapter.CategoryListAdapter;
import com.ixteza.adapter.SubCategoryListAdapter;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.ProgressUtils;

import java.util.List;

/**
 * Class  for category component.
 */
public class CategoryComponent implements Constants {
    /**
     * Static, so every caller shares the views from the most recent initCategoryViews call, and
     * neither setCategoryData overload checks them for null.
     */
    private static RecyclerView recyclerViewSubcategory, recyclerViewCategory;
    private static TextView tvSubcategoryTitle;
    private static Activity mActivity;
    private static LinearLayout llSubcategoryTitle, llCategoryTitle;

    /**
     * Method for initialize category views.
     *
     * @param mActivity Activity of current context.
     * @param view      View on which initialization has done.
     */
    public static void initCategoryViews(Activity mActivity, View view) {
        CategoryComponent.mActivity = mActivity;
        llCategoryTitle = (LinearLayout) view.findViewById(R.id.ll_home_category_title);
        llSubcategoryTitle = (LinearLayout) view.findViewById(R.id.ll_home_subcategory_title);
        tvSubcategoryTitle = (com.ixteza.library.views.TextView) view.findViewById(R.id.tv_home_subcategory_title);
        recyclerViewSubcategory = (RecyclerView) view.findViewById(R.id.recycle_view_sub_cat);
        recyclerViewCategory = (RecyclerView) view.findViewById(R.id.recycler_view_category);
    }

    /**
     * Method for display category products.
     *
     * @param isLoaded  boolean flag for progress bar is closed or not.
     * @param scrollView  scroll view of screen.
     * @param parentView parent view on which progress bar will show.
     * @param mListCategory  list of categories to display.
     * @return boolean flag for progress bar is closed or not.
     */
    public static boolean setCategoryData(boolean isLoaded, NestedScrollView scrollView, View parentView, List<CategoryDTO> mListCategory) {
        try {
            // Runs on every call whatever isLoaded was passed in. isLoaded is then forced to true,
            // so the caller's value comes back only if one of these two progress calls throws.
            ProgressUtils.initProgressbar(mActivity, parentView, scrollView);
            ProgressUtils.setProgressbar(false);
            isLoaded = true;
            // A null list throws here and lands in the catch, which hides the category title and
            // list.
            if (mListCategory.size() > 0) {
                recyclerViewCategory.setVisibility(View.VISIBLE);
                // The subcategory title stays hidden until the single-category overload finds
                // children to show.
                llSubcategoryTitle.setVisibility(View.GONE);
                final CategoryListAdapter mAdapterCategoryList = new CategoryListAdapter(mActivity, mListCategory, "category_fragment_adapter", null);
                LayoutManagerUtils.setLinerLayoutManager(mActivity, recyclerViewCategory);
                recyclerViewCategory.setAdapter(mAdapterCategoryList);
                // This replaces any earlier listener. Once the user starts dragging, the adapter's
                // animations are locked, and nothing in this class unlocks them.
                recyclerViewCategory.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                            mAdapterCategoryList.setAnimationsLocked(true);
                    }
                });
            } else {
                // An empty list hides both the category and subcategory sections.
                llSubcategoryTitle.setVisibility(View.GONE);
                recyclerViewSubcategory.setVisibility(View.GONE);
                llCategoryTitle.setVisibility(View.GONE);
                recyclerViewCategory.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            llCategoryTitle.setVisibility(View.GONE);
            recyclerViewCategory.setVisibility(View.GONE);
        }
        return isLoaded;
    }

    /**
     * Method for set sub category data.
     *
     * @param mChildCategory child product category
     */
    public static void setCategoryData(CategoryDTO mChildCategory) {
        try {
            // A null category or null child list throws and is only logged, which leaves the views
            // as they were.
            if (mChildCategory.getmListSubCategory().size() > 0) {
                llSubcategoryTitle.setVisibility(View.VISIBLE);
                // The title is the resource prefix, a space, then the category name, e.g. prefix P
                // and name Shoes give "P Shoes".
                tvSubcategoryTitle.setText(mActivity.getString(R.string.label_home_sub_cat_prefix) + " " + mChildCategory.getmCategoryName());
                recyclerViewSubcategory.setVisibility(View.VISIBLE);

                SubCategoryListAdapter mAdapterSubCategoryList = new SubCategoryListAdapter(mActivity, mChildCategory.getmListSubCategory());
                LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewSubcategory);
                recyclerViewSubcategory.setAdapter(mAdapterSubCategoryList);
            } else {
                // With no children only the title is hidden, so the subcategory list keeps
                // whatever visibility and adapter an earlier call gave it.
                llSubcategoryTitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
