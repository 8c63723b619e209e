/*
 * Base RecyclerView adapter that shows one card per category, labelled with the category name. A
 * subclass inflates the row and fills the holder's views, and this class binds them. Tapping a
 * card opens the activity class held in CategoryDetailActivity through Utils.changeActivity, with
 * the tapped category attached as the "category_data" extra. mActivity, categoryList and
 * CategoryDetailActivity are public fields that the caller sets before the list is shown.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.TextView;

import java.util.List;

public abstract class CategoryBaseSlugListAdapter extends RecyclerView.Adapter<CategoryBaseSlugListAdapter.CategoryBaseSlugViewHolder> {

    public Activity mActivity;
    public List<CategoryDTO> categoryList;
    public Class CategoryDetailActivity;

    /**
     * Subclasses inflate the row here and must assign tvName and cardView, because the holder
     * constructor sets neither and onBindViewHolder uses both.
     */
    public abstract CategoryBaseSlugViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public CategoryBaseSlugViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CategoryBaseSlugViewHolder holder, int position) {
        final CategoryDTO category = categoryList.get(position);
        holder.tvName.setText(category.getmCategoryName());
        // The listener is replaced on every bind, so a recycled card opens the category now shown
        // in it, not the one it held before.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CategoryDetailActivity);
                intent.putExtra("category_data", category);
                Utils.changeActivity(mActivity, intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any categories
        // arrive.
        return categoryList == null ? 0 : categoryList.size();
    }

    public static class CategoryBaseSlugViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public CardView cardView;

        public CategoryBaseSlugViewHolder(View itemView) {
            super(itemView);
        }
    }
}
