/*
 * Shows one brand, taken from the manufacturer_data extra, with its details, its categories and a
 * paged product list. Two socket requests share onSuccessListener: category:get:by:brand fills
 * categoryList, and solr:products:by:filters fills productList in pages of ten. The product
 * payload comes from FilterBaseActivity.getProductPayload, built from the fixed brand filter plus
 * the user's selections. Scrolling near the end requests the next page, and a filter screen
 * started for a result replaces the selections and reloads from the start.
 */
package com.ixteza.library;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.dto.ManufacturerDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ManufacturerDetailBaseActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {

    public Toolbar toolbar, toolbarPin;
    public AppBarLayout appbarProduct;
    public FrameLayout flToolbarCartItemCount;
    public ImageView imgManufacturer, imgToolbarBack, imgToolbarWishList, imgToolbarCart, imgToolbarItemCountBackground, imgProductGrid;
    public TextView tvManufacturerName, tvManufacturerLink, tvManufacturerDescription, tvToolbarPinName, tvToolbarCartItemCount, tvNoDataFound, tvToolbarName;
    public LayoutRipple lrToolbarCart, lrToolbarWishList, lrShare, lrToolbarPinCart, lrToolbarPinBack, lrProductGridList;
    public RecyclerView recyclerView, recyclerViewCategory;
    public LinearLayout llNoDataFound, llProductBottomLayout, llProgressbarMain;
    public LinearLayoutManager layoutManager;
    /**
     * Starts in grid mode; the toggle only flips this flag and leaves the layout change to the
     * subclass's ListGridChangeListener.
     */
    public boolean isGridLayout = true;
    /**
     * Must be set by the subclass before the grid/list control is used, since the click calls it
     * directly.
     */
    public ListGridChangeListener listGridChangeListener;
    public List<CategoryDTO> categoryList = new ArrayList<>();
    public List<ProductDTO> productList = new ArrayList<>();
    private RecyclerView.Adapter categorySlugListAdapter;
    /**
     * filters holds the fixed criteria (the brand id) sent to the filter screen; selectedFilters
     * holds the user's choices returned from it and starts empty.
     */
    private JSONObject filters = new JSONObject(), selectedFilters = new JSONObject();
    /**
     * True while a product page is being requested, so scrolling cannot start a second request for
     * the same page.
     */
    private boolean isLoading;
    /**
     * totalCount is the server's count of matching products. requestStart is the offset of the
     * page in flight, where 0 means the list is replaced rather than extended.
     */
    private int totalCount, requestStart;

    public interface ListGridChangeListener {
        void onListGridChangeListener();
    }

    /**
     * The two adapters are only notified after productList and categoryList change, so they should
     * read those lists. Any failure here, such as a missing manufacturer_data extra, is only
     * logged.
     */
    public void initializeView(RecyclerView.Adapter mAdapter, RecyclerView.Adapter categorySlugListAdapter, Toolbar toolbar, Toolbar toolbarPin, ImageView imgManufacturer, ImageView imgToolbarBack, ImageView imgToolbarWishList, ImageView imgToolbarCart, ImageView imgToolbarItemCountBackground,
                               TextView tvManufacturerName, TextView tvManufacturerLink, TextView tvManufacturerDescription, TextView tvToolbarPinName, TextView tvToolbarCartItemCount, TextView tvNoDataFound, TextView tvToolbarName,
                               LayoutRipple lrToolbarCart, LayoutRipple lrToolbarWishList, LayoutRipple lrShare, LayoutRipple lrToolbarPinCart, LayoutRipple lrToolbarPinBack, LayoutRipple lrProductGridList, AppBarLayout appbarProduct, FrameLayout flToolbarCartItemCount,
                               RecyclerView recyclerView, RecyclerView recyclerViewCategory, LinearLayout llNoDataFound, LinearLayout llProductBottomLayout, LinearLayout llProgressbarMain, ImageView imgProductGrid, final Class CartActivity, final Class FilterActivity) {
        this.categorySlugListAdapter = categorySlugListAdapter;
        try {
            ManufacturerDTO manufacturer = (ManufacturerDTO) getIntent().getSerializableExtra("manufacturer_data");
            filters.put("brandId", manufacturer.get_id());
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, manufacturer.getmManufacturerName(), false);
            tvManufacturerName.setText(manufacturer.getmManufacturerName());
            tvManufacturerLink.setText(manufacturer.getmManufacturerLink());
            tvManufacturerDescription.setText(manufacturer.getmManufacturerDescription());
            CloudinaryImageSetUtils.SetImageLayout(this, imgManufacturer, manufacturer.getmManufacturerImage(), 0, 0);
            LayoutManagerUtils.setHorizontalLayoutManager(this, recyclerViewCategory);
            recyclerViewCategory.setAdapter(categorySlugListAdapter);
            // Kept because the scroll listener asks it for the last visible position.
            layoutManager = LayoutManagerUtils.setGridLayoutManager(this, recyclerView, true);
            recyclerView.setAdapter(mAdapter);
            llProductBottomLayout.setVisibility(View.VISIBLE);
            lrToolbarCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.changeActivity(ManufacturerDetailBaseActivity.this, CartActivity);
                }
            });
            lrProductGridList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    isGridLayout = !isGridLayout;
                    listGridChangeListener.onListGridChangeListener();
                }
            });
            ((LayoutRipple) llProductBottomLayout.findViewById(R.id.lr_product_filter)).setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intent = new Intent(ManufacturerDetailBaseActivity.this, FilterActivity);
                    intent.putExtra("filters", filters.toString());
                    intent.putExtra("selected_filters", selectedFilters.toString());
                    // Request code 1; onActivityResult acts on any RESULT_OK without checking the
                    // code.
                    startActivityForResult(intent, 1);
                }
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Loads the next page when idle, more items remain and the last loaded item is
                    // visible; e.g. with 10 loaded, count 25 and item 9 visible, this calls
                    // getProducts(10).
                    if (!isLoading && productList.size() < totalCount && layoutManager.findLastVisibleItemPosition() >= productList.size() - 1)
                        getProducts(productList.size());
                }
            });
            JSONObject jsonObjectAuth = new JSONObject();
            jsonObjectAuth.put("userId", StoreSharedPreference.getString("id", ""));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("auth", jsonObjectAuth);
            jsonObject.put("brandId", manufacturer.get_id());
            // The category request uses the stored user id, or an empty string when none is
            // stored.
            SocketAsyncInterfaceUtils.init(this, this, "category:get:by:brand", "", false, false, "", jsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
            // The first product page starts at offset 0.
            getProducts(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getProducts(int start) {
        isLoading = true;
        requestStart = start;
        llProgressbarMain.setVisibility(View.VISIBLE);
        // The page size is fixed at 10, with start as the offset into the matching products.
        SocketAsyncInterfaceUtils.init(this, this, "solr:products:by:filters", "", false, false, "", FilterBaseActivity.getProductPayload(filters, selectedFilters, start, 10), null);
        new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == RESULT_OK) {
                // The filter screen must return its choices as JSON text under selected_filters.
                selectedFilters = new JSONObject(data.getStringExtra("selected_filters"));
                // The filter badge shows only while at least one selection is active.
                llProductBottomLayout.findViewById(R.id.fl_filter_item_count).setVisibility(selectedFilters.length() > 0 ? View.VISIBLE : View.GONE);
                // New selections restart paging from offset 0, which replaces the list.
                getProducts(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, final String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (eventName.equals("category:get:by:brand")) {
                        // Category answers return early so the paging state is left alone; a
                        // failed one leaves the category list empty.
                        categoryList.clear();
                        if (status)
                            categoryList.addAll(new Gson().fromJson(jsonObject.getJSONArray("response").toString(), new TypeToken<List<CategoryDTO>>() {
                            }.getType()));
                        categorySlugListAdapter.notifyDataSetChanged();
                        return;
                    }
                    isLoading = false;
                    llProgressbarMain.setVisibility(View.GONE);
                    // Offset 0 replaces the list; a later page is appended.
                    if (requestStart == 0)
                        productList.clear();
                    // Reset before parsing so a failed page leaves the count at 0, and the scroll
                    // check then stops asking for more.
                    totalCount = 0;
                    if (status) {
                        productList.addAll(new Gson().fromJson(jsonObject.getJSONArray("response").toString(), new TypeToken<List<ProductDTO>>() {
                        }.getType()));
                        totalCount = jsonObject.getInt("count");
                    }
                    ((TextView) llProductBottomLayout.findViewById(R.id.tv_filter_total_item)).setText(getString(R.string.label_total_items, totalCount));
                    recyclerView.getAdapter().notifyDataSetChanged();
                    // The no-data layout shows only when the list ends up empty, e.g. when the
                    // first page failed or matched nothing.
                    Utils.NoDataFoundLayout(ManufacturerDetailBaseActivity.this, null, R.drawable.ic_nodata_thumb_down, getString(R.string.message_no_data_found), "", "", recyclerView, productList.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
