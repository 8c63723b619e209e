/*
 * Abstract list screen that fetches all store collections over the socket helper and hands them to
 * a subclass for display. A subclass returns its layout from CollectionCustomFragmentView, sets
 * adapterSetListener, then calls initializeView, which asks that listener for a layout manager at
 * once. The same request runs on each pull-to-refresh. Each reply replaces collectionList in full,
 * sets isLazyLoad, asks the listener to set the adapter again and toggles the empty-state layout.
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
import com.ixteza.library.dto.CollectionDTO;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class CollectionBaseListFragment extends Fragment implements SocketAsyncInterfaceUtils.SuccessListener {

    public RecyclerView recyclerView;
    public LinearLayout llNoDataFound;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayoutManager layoutManager;
    /**
     * Shared with the subclass adapter and refilled in place, so an adapter bound to this
     * reference sees each new result.
     */
    public List<CollectionDTO> collectionList = new ArrayList<>();
    /**
     * False during the setup call to onSetAdapter and true from the first reply on; only
     * initializeView resets it, so after a pull-to-refresh it is still true.
     */
    public boolean isLazyLoad;
    public AdapterSetListener adapterSetListener;
    private View rootView;

    /**
     * Called once during setup and again after every reply; each returned layout manager replaces
     * layoutManager.
     */
    public interface AdapterSetListener {
        LinearLayoutManager onSetAdapter();
    }

    public abstract View CollectionCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return CollectionCustomFragmentView(inflater, container, savedInstanceState);
    }

    public void initializeView(View view, RecyclerView recyclerView, LinearLayout llNoDataFound, SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = view;
        this.recyclerView = recyclerView;
        this.llNoDataFound = llNoDataFound;
        this.swipeRefreshLayout = swipeRefreshLayout;
        // Reset before the first onSetAdapter call, so the listener can tell initial setup from a
        // data arrival.
        isLazyLoad = false;
        layoutManager = adapterSetListener.onSetAdapter();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCollections();
            }
        });
        getCollections();
    }

    /**
     * Builds {"auth":{"userId":...},"storeId":...} from shared preferences, shows the spinner, and
     * sends "collection:get:all" with this fragment as the listener, so the reply arrives in
     * onSuccessListener.
     */
    private void getCollections() {
        try {
            JSONObject jsonObjectAuth = new JSONObject();
            jsonObjectAuth.put("userId", StoreSharedPreference.getString("id", ""));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("auth", jsonObjectAuth);
            jsonObject.put("storeId", StoreSharedPreference.getString("pref_store_id", ""));
            swipeRefreshLayout.setRefreshing(true);
            SocketAsyncInterfaceUtils.init(getActivity(), this, "collection:get:all", "", false, false, "", jsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        // Drops replies that arrive after the fragment has lost its activity, since there are no
        // views to update.
        if (getActivity() == null)
            return;
        // Posts the updates to the main thread, whichever thread delivers the reply.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    // Cleared before the status check, so a failed reply leaves the list empty and
                    // shows the no-data layout.
                    collectionList.clear();
                    if (status) {
                        // Reads the array from the top-level "response" key; a missing key or
                        // non-JSON body throws into the catch, which skips the flag, the adapter
                        // callback and the empty-state update.
                        List<CollectionDTO> collections = new Gson().fromJson(new JSONObject(response).getJSONArray("response").toString(), new TypeToken<List<CollectionDTO>>() {
                        }.getType());
                        collectionList.addAll(collections);
                    }
                    isLazyLoad = true;
                    layoutManager = adapterSetListener.onSetAdapter();
                    // For example, an empty collection list passes VISIBLE to show the no-data
                    // layout, and any non-empty list passes GONE.
                    Utils.NoDataFoundLayout(getActivity(), rootView, R.drawable.ic_nodata_thumb_down, getString(R.string.message_no_data_found), "", "", recyclerView, collectionList.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
