/*
 * Shows the product list. The list, empty-state and refresh widgets come from the fragment's own
 * layout, while the grid/list toggle, filter bar, app bar and filter count come from the host
 * activity. All of them go to initializeView along with the filter activity class. The class also
 * acts as its own ListGridChangeListener, rebuilding or refreshing the adapter when the layout
 * mode changes.
 */
package com.ixteza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.FilterActivity;
import com.ixteza.R;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.library.fragment.ProductBaseListFragment;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.StoreSharedPreference;

public class ProductListFragment extends ProductBaseListFragment implements ProductBaseListFragment.ListGridChangeListener {
    private View view;
    private ProductListAdapter mAdapter;

    @Nullable
    @Override
    public View ProductCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_product_list, container, false);
            setIDs(view);

//        interface for change list grid adapter
            listGridChangeListener = this;

//        setup views
            initializeView(view, recyclerView, llNoDataFound, llProductBottomLayout, imgProductGrid, tvNoDataFound, tvFilterTotalItem, lrProductGridList, appbarLayout, flFilterItemCount, swipeRefreshLayout, savedInstanceState, FilterActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }


    private void setIDs(View view) {
        recyclerView = view.findViewById(R.id.recycler_view_product);
        llNoDataFound = view.findViewById(R.id.ll_no_data_found_main);
        tvNoDataFound = view.findViewById(R.id.tv_no_data_found_button_text);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout_product);
        // These widgets are looked up in the activity's layout, not the fragment's. A null
        // activity here throws, and the exception is caught in ProductCustomFragmentView.
        lrProductGridList = getActivity().findViewById(R.id.lr_product_grid_list);
        llProductBottomLayout = getActivity().findViewById(R.id.ll_filter_bottom_layout);
        imgProductGrid = getActivity().findViewById(R.id.img_product_grid_list);
        appbarLayout = getActivity().findViewById(R.id.appbar);
        flFilterItemCount = getActivity().findViewById(R.id.fl_filter_item_count);
        tvFilterTotalItem = getActivity().findViewById(R.id.tv_filter_total_item);
        // Defaults to the slide-navigation theme when nothing is stored. Only the
        // bottom-navigation theme centres the bottom filter bar horizontally.
        String sharedTheme = StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view");
        if (sharedTheme.equals("theme_bottom_navigation_view"))
            llProductBottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onListGridChangeListener(boolean isChanged) {
        if (isChanged && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
//        change layout grid and list adapter
        if (isGridLayout) {
            mAdapter = new ProductListAdapter(getActivity(), view, productList, 0, 1);
            layoutManager = LayoutManagerUtils.setGridLayoutManager(getActivity(), recyclerView, true);
        } else {
            mAdapter = new ProductListAdapter(getActivity(), view, productList, 0, 0);
            layoutManager = LayoutManagerUtils.setLinerLayoutManager(getActivity(), recyclerView);
        }
        recyclerView.setAdapter(mAdapter);
    }

}
