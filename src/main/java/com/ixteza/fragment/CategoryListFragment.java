/*
 * Shows the full category list through CategoryBaseListFragment. The fragment inflates its layout,
 * finds the list, empty-state and swipe-refresh views, hides the host activity's filter bar, and
 * passes the views to initializeView. The base then calls onCategoryAdapterSet either to attach a
 * new adapter or to refresh the existing one, and gets the list's layout manager back.
 */
package com.ixteza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixteza.R;
import com.ixteza.adapter.CategoryListAdapter;
import com.ixteza.library.fragment.CategoryBaseListFragment;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.views.TextView;

/**
 * Category all List Fragment.
 */

public class CategoryListFragment extends CategoryBaseListFragment implements CategoryBaseListFragment.CategoryAdapterSetListener {

    private View view;
    private RecyclerView recyclerView;
    private LinearLayout llNoDataFound;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvNoDataFound;
    private CategoryListAdapter mAdapter;

    @Nullable
    @Override
    public View CategoryCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_category_list, container, false);
            setIDs(view);
            // Set before initializeView so the base has this fragment as its adapter callback.
            categoryAdapterSetListener = this;
            initializeView(view, recyclerView, llNoDataFound, tvNoDataFound, swipeRefreshLayout, savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void setIDs(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_category);
        llNoDataFound = (LinearLayout) view.findViewById(R.id.ll_no_data_found_main);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_category);
        tvNoDataFound = (TextView) view.findViewById(R.id.tv_no_data_found_button_text);
        // Looked up in the activity's view tree, not the fragment's. If the activity lacks this
        // view, the next line throws, and initializeView is skipped because the exception leaves
        // CategoryCustomFragmentView.
        LinearLayout llFilterBottomLayout = (LinearLayout) getActivity().findViewById(R.id.ll_filter_bottom_layout);
        llFilterBottomLayout.setVisibility(View.GONE);
    }

    @Override
    public LinearLayoutManager onCategoryAdapterSet(boolean refreshing) {
        if (!refreshing) {
            mAdapter = new CategoryListAdapter(getActivity(), categoryList, "category_fragment_adapter", null);
            layoutManager = LayoutManagerUtils.setLinerLayoutManager(getActivity(), recyclerView);
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        return layoutManager;
    }
}
