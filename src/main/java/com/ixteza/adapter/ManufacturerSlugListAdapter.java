/*
 * Shows manufacturers as name chips in the same variant-list item layout used for category slugs,
 * with one holder per row binding the name text and its card. The constructor stores the
 * manufacturer list and activity in inherited fields and assigns the category detail screen, not a
 * manufacturer-specific one, to CategoryDetailClass.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.CategoryDetailActivity;
import com.ixteza.R;
import com.ixteza.library.adapter.ManufacturerSlugBaseListAdapter;
import com.ixteza.library.dto.ManufacturerDTO;

import java.util.List;

/**
 * this class represents ManufacturerSlugListAdapter class
 */
public class ManufacturerSlugListAdapter extends ManufacturerSlugBaseListAdapter {
    /**
     * this is parameterized constructor
     * @param mActivity object of current activity
     * @param manufacturerDataList list of manufacturer
     */
    public ManufacturerSlugListAdapter(Activity mActivity, List<ManufacturerDTO> manufacturerDataList) {
        // The caller's list is kept by reference, not copied.
        this.manufacturerDataList = manufacturerDataList;
        this.mActivity = mActivity;
        CategoryDetailClass = CategoryDetailActivity.class;
    }

    @Override
    public ManufacturerSlugBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        // Reusing the variant-list layout is why the holder looks up the variant name and card
        // ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_variant_list, parent, false);
        return new ManufacturerSlugViewHolder(view);
    }

    public static class ManufacturerSlugViewHolder extends ManufacturerSlugBaseViewHolder{
        public ManufacturerSlugViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_variant_name);
            cardView = view.findViewById(R.id.card_variant_list);
        }
    }
}
