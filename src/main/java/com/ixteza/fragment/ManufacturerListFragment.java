/*
 * Shows a refreshable list of manufacturers. It inflates a layout, finds its list, empty-state and
 * refresh widgets, and wraps the inherited manufacturerList in an adapter. It then hands all of
 * these to the base class's initializeView.
 */
package com.ixteza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixteza.R;
import com.ixteza.adapter.ManufacturerListAdapter;
import com.ixteza.library.fragment.ManufacturerBaseListFragment;

public class ManufacturerListFragment extends ManufacturerBaseListFragment {
    private View view;
    private RecyclerView recyclerView;
    private LinearLayout llNoDataFound;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View ManufacturerCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_manufacturer_list, container, false);
            setIDs(view);
            // The adapter is built on the inherited manufacturerList field as it stands when the
            // view is created. If inflation throws, the catch prints the error and the method
            // returns whatever the view field held before.
            ManufacturerListAdapter manufacturerListAdapter = new ManufacturerListAdapter(getActivity(), manufacturerList);
            initializeView(view, manufacturerListAdapter, recyclerView, llNoDataFound, swipeRefreshLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void setIDs(View view) {
        recyclerView = view.findViewById(R.id.recycler_view_manufacturer);
        llNoDataFound = view.findViewById(R.id.ll_no_data_found_main);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout_manufacturer);
    }
}
