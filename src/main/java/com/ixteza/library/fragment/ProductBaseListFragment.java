/*
 * Shows a paged, filterable product list through the socket helper, with a grid/list toggle,
 * pull-to-refresh and infinite scroll. A subclass inflates its layout, assigns the public fields,
 * layoutManager and listGridChangeListener, then calls initializeView. That call reads fixed
 * filters from the arguments, wires the handlers and loads the first page. Every load goes through
 * getProducts(start), and onSuccessListener replaces or extends productList depending on that
 * start. The filter screen's result replaces the user's selection and reloads from zero.
 */
package com.ixteza.library.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.FilterBaseActivity;
import com.ixteza.library.R;
import com.ixteza.library.dto.CollectionDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductBaseListFragment extends Fragment implements SocketAsyncInterfaceUtils.SuccessListener {

    /**
     * The methods below read these public fields directly, and initializeView stores only the root
     * view, so the subclass must assign them itself.
     */
    public RecyclerView recyclerView;
    public LinearLayout llNoDataFound, llProductBottomLayout;
    public ImageView imgProductGrid;
    public TextView tvNoDataFound, tvFilterTotalItem;
    public LayoutRipple lrProductGridList;
    public AppBarLayout appbarLayout;
    public FrameLayout flFilterItemCount;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayoutManager layoutManager;
    /**
     * Flipped by each tap on lrProductGridList, after which the listener is told to apply the new
     * mode.
     */
    public boolean isGridLayout = true;
    /**
     * Must be set before initializeView, which calls it at once; it gets false on a layout toggle
     * and true after each data load.
     */
    public ListGridChangeListener listGridChangeListener;
    public List<ProductDTO> productList = new ArrayList<>();
    private View rootView;
    /**
     * filters holds the fixed criteria from the arguments and selectedFilters holds the user's
     * choice from the filter screen; both go into every request.
     */
    private JSONObject filters = new JSONObject(), selectedFilters = new JSONObject();
    /**
     * totalCount is the server's total for the current filters; requestStart is the offset of the
     * latest request and decides between replacing and appending.
     */
    private int totalCount, requestStart;
    /**
     * Set while a request is in flight, so scroll events don't ask for the same page twice.
     */
    private boolean isLoading;

    public interface ListGridChangeListener {
        void onListGridChangeListener(boolean isChanged);
    }

    public abstract View ProductCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ProductCustomFragmentView(inflater, container, savedInstanceState);
    }

    public void initializeView(View view, RecyclerView recyclerView, LinearLayout llNoDataFound, LinearLayout llProductBottomLayout, ImageView imgProductGrid, TextView tvNoDataFound, TextView tvFilterTotalItem, LayoutRipple lrProductGridList, AppBarLayout appbarLayout, FrameLayout flFilterItemCount, SwipeRefreshLayout swipeRefreshLayout, Bundle savedInstanceState, final Class FilterActivity) {
        this.rootView = view;
        try {
            Bundle bundle = getArguments();
            // The product_type values are mutually exclusive: a collection adds its id, and the
            // other two types each add a boolean flag.
            if (bundle != null && "product_type_collection".equals(bundle.getString("product_type")))
                filters.put("collectionId", ((CollectionDTO) bundle.getSerializable("collection_products")).get_id());
            if (bundle != null && "product_type_product_on_sale".equals(bundle.getString("product_type")))
                filters.put("onSale", true);
            if (bundle != null && "product_type_trending_product".equals(bundle.getString("product_type")))
                filters.put("trending", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bottom bar is shown here and hidden again in onDestroyView; the filter-count badge
        // starts hidden until a selection exists.
        llProductBottomLayout.setVisibility(View.VISIBLE);
        flFilterItemCount.setVisibility(View.GONE);
        if (appbarLayout != null)
            appbarLayout.setExpanded(true);
        listGridChangeListener.onListGridChangeListener(false);
        lrProductGridList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                isGridLayout = !isGridLayout;
                listGridChangeListener.onListGridChangeListener(false);
            }
        });
        ((LayoutRipple) llProductBottomLayout.findViewById(R.id.lr_product_filter)).setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                // Both filter objects travel as JSON strings, and the chosen selection comes back
                // through onActivityResult.
                Intent intent = new Intent(getActivity(), FilterActivity);
                intent.putExtra("filters", filters.toString());
                intent.putExtra("selected_filters", selectedFilters.toString());
                startActivityForResult(intent, 1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page when idle, when more items remain, and when the last loaded
                // row is visible. For example, with 20 loaded, a total of 35 and row 19 visible,
                // it asks for 10 items from offset 20.
                if (!isLoading && productList.size() < totalCount && layoutManager.findLastVisibleItemPosition() >= productList.size() - 1)
                    getProducts(productList.size());
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at offset 0, so the reply replaces the list instead of
                // appending to it.
                getProducts(0);
            }
        });
        getProducts(0);
    }

    private void getProducts(int start) {
        // Set before the request starts, which blocks further page requests until the reply clears
        // it.
        isLoading = true;
        requestStart = start;
        swipeRefreshLayout.setRefreshing(true);
        // Pages hold 10 items, and the payload is built from both filter objects plus the offset.
        SocketAsyncInterfaceUtils.init(getActivity(), this, "solr:products:by:filters", "", false, false, "", FilterBaseActivity.getProductPayload(filters, selectedFilters, start, 10), null);
        new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
    }

    /** The rows show the local cart and wishlist, so what the product page or the cart changed shows on return. */
    @Override
    public void onResume() {
        super.onResume();
        if (recyclerView != null && recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (llProductBottomLayout != null)
            llProductBottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK) {
                // The returned selection replaces the previous one; the badge shows when it has
                // any key, and the list reloads from offset 0.
                selectedFilters = new JSONObject(data.getStringExtra("selected_filters"));
                flFilterItemCount.setVisibility(selectedFilters.length() > 0 ? View.VISIBLE : View.GONE);
                getProducts(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cleared first, so the next scroll can request again even if parsing fails.
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    // Offset 0 means a fresh load, so the old rows go; any other offset appends a
                    // page.
                    if (requestStart == 0)
                        productList.clear();
                    // Reset before parsing: after a failed reply it stays 0, and the scroll check
                    // size < totalCount then requests no more pages.
                    totalCount = 0;
                    if (status) {
                        JSONObject jsonObject = new JSONObject(response);
                        List<ProductDTO> products = new Gson().fromJson(jsonObject.getJSONArray("response").toString(), new TypeToken<List<ProductDTO>>() {
                        }.getType());
                        productList.addAll(products);
                        totalCount = jsonObject.getInt("count");
                    }
                    // The total label, the listener and the no-data layout are refreshed after
                    // every reply, successful or not.
                    tvFilterTotalItem.setText(getString(R.string.label_total_items, totalCount));
                    listGridChangeListener.onListGridChangeListener(true);
                    Utils.NoDataFoundLayout(getActivity(), rootView, R.drawable.ic_nodata_thumb_down, getString(R.string.message_no_data_found), "", "", recyclerView, productList.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
