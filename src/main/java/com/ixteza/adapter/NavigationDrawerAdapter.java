/*
 * Supplies the navigation drawer's row views. The constructor stores the menu entries, the
 * activity and the click listener in fields inherited from the library base adapter.
 * CustomOnCreateViewHolder inflates item_navigation_menu for each row and wraps it in a
 * NavigationViewHolder, which looks up every child view once so later binding can reuse them. The
 * holder only fills the base holder's view fields and binds no data itself.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.R;
import com.ixteza.library.adapter.NavigationDrawerBaseAdapter;
import com.ixteza.library.dto.NavigationDTO;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.List;

public class NavigationDrawerAdapter extends NavigationDrawerBaseAdapter {

    public NavigationDrawerAdapter(Activity mActivity, List<NavigationDTO> navigationList, NavigationBaseViewHolder.ClickListener clickListener) {
        this.navigationList = navigationList;
        this.mActivity = mActivity;
        this.clickListener = clickListener;
    }

    @Override
    public NavigationBaseViewHolder CustomOnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //Inflate layout
        View itemView = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_navigation_menu, viewGroup, false);
        // The same listener instance goes to every holder this adapter creates, so all rows report
        // their clicks to one receiver.
        return new NavigationViewHolder(itemView, clickListener);

    }

    public static class NavigationViewHolder extends NavigationBaseViewHolder {

        public NavigationViewHolder(View itemView, ClickListener clickListener) {
            super(itemView, clickListener);
            lrNavigationItem = (LayoutRipple) itemView.findViewById(R.id.lr_navigation_item);

            tvNavigationText = (TextView) itemView.findViewById(R.id.tv_navigation_text);

            imgNavigationIcon = (ImageView) itemView.findViewById(R.id.img_navigation_icon);

            imgCategoryDropDown = (ImageView) itemView.findViewById(R.id.img_category_drop_down);

            // Each row carries its own sub-category container and nested RecyclerView, found here
            // next to the top-level text and icon.
            llSubCategoryList = (LinearLayout) itemView.findViewById(R.id.ll_category_list);

            recyclerViewSubcategory = (RecyclerView) itemView.findViewById(R.id.recycler_view_sub_category);

            viewNavigation = itemView.findViewById(R.id.view_navigation);


        }
    }
}
