/*
 * Shows categories as simple name chips, reusing the variant-list item layout, with each holder
 * binding only a name text and its card. The constructor stores the category list and activity in
 * inherited fields and assigns the category detail screen class for the base adapter to use.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.CategoryDetailActivity;
import com.ixteza.R;
import com.ixteza.library.adapter.CategoryBaseSlugListAdapter;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.dto.MediaFileDTO;

import java.util.List;

/**
 * this class represent CategorySlugListAdapter Adapter
 */
public class CategorySlugListAdapter extends CategoryBaseSlugListAdapter{

    /**
     * this is parameterized constructor
     * @param mActivity object of current activity
     * @param categoryList category list
     */
    public CategorySlugListAdapter(Activity mActivity, List<CategoryDTO> categoryList) {
        // The caller's list is kept by reference rather than copied.
        this.categoryList = categoryList;
        this.mActivity = mActivity;
        CategoryDetailActivity = CategoryDetailActivity.class;
    }

    @Override
    public CategoryBaseSlugViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        // The variant-list layout is reused here, which is why the holder looks up the variant
        // name and card ids instead of category-specific ones.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_variant_list, parent, false);
        return new CategorySlugViewHolder(view);
    }

    public static class CategorySlugViewHolder extends CategoryBaseSlugViewHolder{
        public interface ClickListener {
            public void onItemClicked(MediaFileDTO mediaFileDTO);

        }

        public CategorySlugViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_variant_name);
            cardView = view.findViewById(R.id.card_variant_list);
        }
    }
}
