/*
 * Base adapter for navigation drawer entries. It highlights at most one selected row in the stored
 * button colour and reports ripple taps, as positions, to clickListener. Selection lives in
 * selectedPosition, which toggleSelection and singleSelection change, each rebinding every row.
 * The subclass inflates the rows and must assign lrNavigationItem and tvNavigationText.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.library.R;
import com.ixteza.library.dto.NavigationDTO;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.List;

public abstract class NavigationDrawerBaseAdapter extends RecyclerView.Adapter<NavigationDrawerBaseAdapter.NavigationBaseViewHolder> {
    public Activity mActivity;
    public List<NavigationDTO> navigationList;
    public NavigationBaseViewHolder.ClickListener clickListener;
    /**
     * -1 means no entry is highlighted.
     */
    public int selectedPosition = -1;

    public abstract NavigationBaseViewHolder CustomOnCreateViewHolder(ViewGroup viewGroup, int viewType);

    @Override
    public NavigationBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return CustomOnCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(final NavigationBaseViewHolder holder, int position) {
        holder.lrNavigationItem.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                // The adapter's clickListener field must be non-null when a tap completes. The
                // holder's constructor argument is not stored.
                clickListener.onNavigationItemClicked(holder.getAdapterPosition());
            }
        });
        holder.tvNavigationText.setText(navigationList.get(position).getNavigationMenu());
        // The selected row uses the stored colour under "pref_color_button_string", falling back
        // to the accent colour. Every other row uses smoke black.
        holder.tvNavigationText.setTextColor(position == selectedPosition
                ? StoreSharedPreference.getInt("pref_color_button_string", ContextCompat.getColor(mActivity, R.color.colorAccent))
                : ContextCompat.getColor(mActivity, R.color.colorSmokeBlack));
    }

    @Override
    public int getItemCount() {
        return navigationList.size();
    }

    /**
     * Selecting the current row again clears the selection. For example, with 3 selected,
     * toggleSelection(3) gives -1, and toggleSelection(5) gives 5.
     */
    public void toggleSelection(int position) {
        selectedPosition = selectedPosition == position ? -1 : position;
        notifyDataSetChanged();
    }

    /**
     * Unlike toggleSelection, this always selects, even when the position is already selected.
     */
    public void singleSelection(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The constructor assigns no views. Only the ripple and the text view are used here, and the
     * other fields are for subclasses.
     */
    public static class NavigationBaseViewHolder extends RecyclerView.ViewHolder {
        public LayoutRipple lrNavigationItem;
        public TextView tvNavigationText;
        public ImageView imgNavigationIcon, imgCategoryDropDown;
        public LinearLayout llSubCategoryList;
        public RecyclerView recyclerViewSubcategory;
        public View viewNavigation;

        public NavigationBaseViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);
        }

        public interface ClickListener {
            void onNavigationItemClicked(int pos);
        }
    }
}
