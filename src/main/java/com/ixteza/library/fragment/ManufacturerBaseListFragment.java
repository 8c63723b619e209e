/*
 * Loads the store's manufacturers over the socket helper and shows them in a two-column grid with
 * pull-to-refresh. A subclass returns its view from ManufacturerCustomFragmentView, then calls
 * initializeView, which wires the grid and the refresh gesture and fires the first load. Each load
 * goes through getManufacturers, and its reply refills manufacturerList in onSuccessListener.
 */
package com.ixteza.library.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.R;
import com.ixteza.library.dto.ManufacturerDTO;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class ManufacturerBaseListFragment extends Fragment implements SocketAsyncInterfaceUtils.SuccessListener {

    /**
     * This list is cleared and refilled in place, never replaced, so an adapter holding this
     * reference sees each new result.
     */
    public List<ManufacturerDTO> manufacturerList = new ArrayList<>();
    private View rootView;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    public abstract View ManufacturerCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ManufacturerCustomFragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Call this only once the fragment is attached, since it uses getActivity() and starts the
     * first load straight away.
     */
    public void initializeView(View view, RecyclerView.Adapter mAdapter, RecyclerView recyclerView, LinearLayout llNoDataFound, SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = view;
        this.mAdapter = mAdapter;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        getActivity().findViewById(R.id.ll_filter_bottom_layout).setVisibility(View.GONE);
        LayoutManagerUtils.setGridLayoutManager(getActivity(), recyclerView, 2);
        recyclerView.setAdapter(mAdapter);
        // A pull re-runs the same full request; the old rows are dropped only when the reply
        // arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getManufacturers();
            }
        });
        getManufacturers();
    }

    private void getManufacturers() {
        try {
            JSONObject jsonObjectAuth = new JSONObject();
            // The payload is {auth:{userId}, storeId}, both read from shared preferences with an
            // empty string when absent.
            jsonObjectAuth.put("userId", StoreSharedPreference.getString("id", ""));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("auth", jsonObjectAuth);
            jsonObject.put("storeId", StoreSharedPreference.getString("pref_store_id", ""));
            swipeRefreshLayout.setRefreshing(true);
            // Passes this fragment as the listener for the brand:get:all event, so the reply is
            // expected in onSuccessListener; the task is started separately.
            SocketAsyncInterfaceUtils.init(getActivity(), this, "brand:get:all", "", false, false, "", jsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        // The reply may arrive after the fragment has been detached; with no activity there is
        // nothing to update.
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    // The list is cleared whatever the status, so a failed request ends with an
                    // empty list and the no-data layout.
                    manufacturerList.clear();
                    if (status) {
                        // The TypeToken keeps the generic List<ManufacturerDTO> type that erasure
                        // would lose, so Gson builds DTOs rather than maps.
                        List<ManufacturerDTO> manufacturers = new Gson().fromJson(new JSONObject(response).getJSONArray("response").toString(), new TypeToken<List<ManufacturerDTO>>() {
                        }.getType());
                        manufacturerList.addAll(manufacturers);
                    }
                    mAdapter.notifyDataSetChanged();
                    // The no-data layout is shown exactly when the list is empty after this
                    // update.
                    Utils.NoDataFoundLayout(getActivity(), rootView, R.drawable.ic_nodata_thumb_down, getString(R.string.message_no_data_found), "", "", recyclerView, manufacturerList.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
