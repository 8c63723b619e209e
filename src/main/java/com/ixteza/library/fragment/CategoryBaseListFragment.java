/*
 * Abstract list screen that fetches all store categories over the socket helper and hands them to
 * a subclass for display. A subclass returns its layout from CategoryCustomFragmentView, sets
 * categoryAdapterSetListener, then calls initializeView with its views. The listener must be set
 * first, because initializeView calls it at once. The request is sent again on each
 * pull-to-refresh, and each reply replaces categoryList in full before the listener is told to
 * rebind and the empty-state layout is toggled.
 */
package com.ixteza.library.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.R;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class CategoryBaseListFragment extends Fragment implements SocketAsyncInterfaceUtils.SuccessListener {

    /**
     * Shared with the subclass adapter; it is cleared and refilled in place, so an adapter holding
     * this same reference sees new data without being handed a new list.
     */
    public List<CategoryDTO> categoryList = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public CategoryAdapterSetListener categoryAdapterSetListener;
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Called with false during setup, where the returned layout manager is kept, and with true
     * after each reply once categoryList has been refilled.
     */
    public interface CategoryAdapterSetListener {
        LinearLayoutManager onCategoryAdapterSet(boolean refreshing);
    }

    public abstract View CategoryCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return CategoryCustomFragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Stores the views needed later by the reply handler, then wires refresh and starts the first
     * fetch; swipeRefreshLayout must be non-null because it is used immediately.
     */
    public void initializeView(View view, RecyclerView recyclerView, LinearLayout llNoDataFound, TextView tvNoDataFound, SwipeRefreshLayout swipeRefreshLayout, Bundle savedInstanceState) {
        this.rootView = view;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        layoutManager = categoryAdapterSetListener.onCategoryAdapterSet(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCategories();
            }
        });
        getCategories();
    }

    /**
     * The request body is {"auth":{"userId":...},"storeId":...}, with both values read from shared
     * preferences and an empty-string fallback; the spinner is turned on before sending and off in
     * onSuccessListener.
     */
    private void getCategories() {
        try {
            JSONObject jsonObjectAuth = new JSONObject();
            jsonObjectAuth.put("userId", StoreSharedPreference.getString("id", ""));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("auth", jsonObjectAuth);
            jsonObject.put("storeId", StoreSharedPreference.getString("pref_store_id", ""));
            swipeRefreshLayout.setRefreshing(true);
            // This fragment is passed as the listener, so the reply is handled in
            // onSuccessListener below.
            SocketAsyncInterfaceUtils.init(getActivity(), this, "category:get:all", "", false, false, "", jsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        // A reply can arrive after the fragment is detached; with no activity there is nothing to
        // update, so it is dropped.
        if (getActivity() == null)
            return;
        // View changes are posted to the main thread, whichever thread delivers the reply.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    // Cleared even when status is false, so a failed reply empties the list and
                    // leads to the no-data layout.
                    categoryList.clear();
                    if (status) {
                        // Expects the array under the top-level "response" key; if that key is
                        // missing or the body is not JSON, the catch skips the rebind and the
                        // empty-state update and leaves the list cleared.
                        List<CategoryDTO> categories = new Gson().fromJson(new JSONObject(response).getJSONArray("response").toString(), new TypeToken<List<CategoryDTO>>() {
                        }.getType());
                        categoryList.addAll(categories);
                    }
                    categoryAdapterSetListener.onCategoryAdapterSet(true);
                    // For example, three categories make the list non-empty, so GONE is passed; a
                    // failed or empty reply passes VISIBLE.
                    Utils.NoDataFoundLayout(getActivity(), rootView, R.drawable.ic_nodata_thumb_down, getString(R.string.message_no_data_found), "", "", recyclerView, categoryList.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
