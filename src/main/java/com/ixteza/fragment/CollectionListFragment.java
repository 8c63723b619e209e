/*
 * Shows the collection list through CollectionBaseListFragment, whose recyclerView, llNoDataFound
 * and swipeRefreshLayout fields are filled here and passed to initializeView. The base calls
 * onSetAdapter to attach or refresh the adapter and receives the list's layout manager.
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
import com.ixteza.adapter.CollectionListAdapter;
import com.ixteza.library.fragment.CollectionBaseListFragment;
import com.ixteza.library.utils.LayoutManagerUtils;

public class CollectionListFragment extends CollectionBaseListFragment implements CollectionBaseListFragment.AdapterSetListener {
    private View view;
    private CollectionListAdapter mAdapter;

    @Nullable
    @Override
    public View CollectionCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_collection_list, container, false);
            setIDs(view);
            adapterSetListener = this;
            initializeView(view, recyclerView, llNoDataFound, swipeRefreshLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void setIDs(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_collection);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_collection);
        llNoDataFound = (LinearLayout) view.findViewById(R.id.ll_no_data_found_main);
        // Hides the activity's filter bar. If that view is absent, this throws and initializeView
        // never runs.
        getActivity().findViewById(R.id.ll_filter_bottom_layout).setVisibility(View.GONE);
    }

    @Override
    public LinearLayoutManager onSetAdapter() {
        if (isLazyLoad && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CollectionListAdapter(getActivity(), getActivity(), collectionList, "collection_home_horizontal_adapter");
            layoutManager = LayoutManagerUtils.setLinerLayoutManager(getActivity(), recyclerView);
            recyclerView.setAdapter(mAdapter);
        }
        return layoutManager;
    }
}
