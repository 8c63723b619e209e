/*
 * Base activity for a product listing scoped to one collection, category or brand. A subclass
 * calls initializeView with its views and target activity classes. That call adds the scope's id
 * to the filter object, fills the header, wires the toolbar, grid/list toggle, filter screen and
 * scroll paging, then asks for the first page. Pages of 10 come back through onSuccessListener,
 * which replaces or extends productList and refreshes ProductAdapter. Row views are shared fields
 * that the subclass's setProductDataListener must point at the row being created or bound, before
 * each bind reads them.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.dto.CollectionDTO;
import com.ixteza.library.dto.ManufacturerDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.ProductRowUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CollectionBaseDetailActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {

    public Activity mActivity;
    public Toolbar toolbar;
    public AppBarLayout appbarLayout;
    public CollapsingToolbarLayout appbarCollapsing;
    public NestedScrollView scCategoryDetail;
    public RecyclerView recyclerView;
    /**
     * These and the header views (imgCategory, tvCategoryName, tvCategoryDescription) are read
     * from the fields, so the subclass must assign them before initializeView runs.
     */
    public LinearLayout llNoDataFound, llProductBottomLayout, llCategoryImageBlur;
    public ImageView imgCategory, imgToolbarBack, imgProductGrid;
    public TextView tvToolbarName, tvToolbarPinName, tvToolbarCartItemCount, tvCategoryName, tvCategoryDescription, tvCategoryItems, tvNoDataFound;
    public LayoutRipple lrToolbarCart, lrToolbarSearchBack, lrToolbarWishList, lrProductGridList, lrShare;
    /**
     * The row-level fields from here down hold the views of one row at a time; each bind writes
     * through them right after onSetProductListener has pointed them at that row.
     */
    public TextView tvName, tvProductSellPrice, tvProductListPrice, tvProductDiscount, tvProductVariant, tvItemQty, tvAddLabel;
    public ImageView imgProductMain, imgRelatedProduct, imgWishlist, imgQtyRemove, imgQtyAdd, imgDarkColor;
    public LayoutRipple lrRelatedProduct, lrWishList, lrProductQtyRemove, lrProductQtyAdd;
    public RelativeLayout rlProductQty, rlProductQtyAdd, rlDarkColor;
    public CardView cardViewProductAdd, cardViewQtyRemove, cardViewQtyAdd;
    public FrameLayout flProductAddToCart;
    /**
     * Must be set before the first row is created, since ProductAdapter calls it with no null
     * check.
     */
    public setProductDataListener setProductDataListener;
    /**
     * Grows by one page per response; emptied only when a response to a start-0 request arrives.
     */
    private List<ProductDTO> productList = new ArrayList<>();
    /**
     * filters holds the fixed scope id (collectionId, categoryId or brandId); selectedFilters
     * holds what the filter screen returned. Both go into every product request.
     */
    private JSONObject filters = new JSONObject(), selectedFilters = new JSONObject();
    /**
     * isLoading is true while a request is out, so the scroll listener does not send a second one
     * for the same page.
     */
    private boolean isGridLayout = true, isLoading;
    /**
     * requestStart keeps the offset of the last request so its response knows whether to replace
     * or append; totalCount is the server's count across all pages.
     */
    private int gridLayout, listLayout, totalCount, requestStart;
    private Class ProductDetailsActivity;
    private ProductAdapter mAdapter = new ProductAdapter();

    public interface setProductDataListener {
        void onSetProductListener(View view);

        void onCartViewsSetListener(View view);
    }

    /**
     * Many parameters are used only here; later code reads fields of the same names, such as
     * recyclerView in setLayoutManager and tvCategoryItems in the response handler.
     */
    public void initializeView(RecyclerView recyclerView, LinearLayout llNoDataFound, LinearLayout llProductBottomLayout, ImageView imgProductGrid, AppBarLayout appbarLayout, TextView tvNoDataFound, TextView tvToolbarName, TextView tvCategoryItems, ImageView imgToolbarBack, Toolbar toolbar,
                               LayoutRipple lrToolbarCart, LayoutRipple lrToolbarSearchBack, LayoutRipple lrToolbarWishList, LayoutRipple lrProductGridList, NestedScrollView scCategoryDetail, final Class CartActivity, final Class WishListActivity,
                               int gridLayout, int listLayout, final Class FilterActivity, Class ProductDetailsActivity) {
        this.gridLayout = gridLayout;
        this.listLayout = listLayout;
        this.ProductDetailsActivity = ProductDetailsActivity;
        try {
            String name = "", description = "";
            // Extras are checked in this order, so a collection wins over a category and a
            // category over a brand; with none of them, filters stays empty and the header texts
            // are blank.
            if (getIntent().hasExtra("collection_products")) {
                CollectionDTO collection = (CollectionDTO) getIntent().getSerializableExtra("collection_products");
                filters.put("collectionId", collection.get_id());
                name = collection.getmCollectionName();
                description = collection.getmCollectionDescription();
                CloudinaryImageSetUtils.SetImageLayout(this, imgCategory, false, collection.getmListCollectionImages(), 0, 0);
            } else if (getIntent().hasExtra("category_data")) {
                CategoryDTO category = (CategoryDTO) getIntent().getSerializableExtra("category_data");
                filters.put("categoryId", category.get_id());
                name = category.getmCategoryName();
                description = category.getmCategoryDescription();
                CloudinaryImageSetUtils.SetImageLayout(this, imgCategory, category.getmCategoryImage(), 0, 0);
            } else if (getIntent().hasExtra("manufacturer_data")) {
                ManufacturerDTO manufacturer = (ManufacturerDTO) getIntent().getSerializableExtra("manufacturer_data");
                filters.put("brandId", manufacturer.get_id());
                name = manufacturer.getmManufacturerName();
                description = manufacturer.getmManufacturerDescription();
                CloudinaryImageSetUtils.SetImageLayout(this, imgCategory, manufacturer.getmManufacturerImage(), 0, 0);
            }
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, name, false);
            tvCategoryName.setText(name);
            tvCategoryDescription.setText(description);
            llProductBottomLayout.setVisibility(View.VISIBLE);
            // The list sits inside the NestedScrollView, so the outer view does the scrolling and
            // its listener drives paging.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(mAdapter);
            setLayoutManager();
            lrToolbarCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.changeActivity(CollectionBaseDetailActivity.this, CartActivity);
                }
            });
            lrToolbarWishList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.changeActivity(CollectionBaseDetailActivity.this, WishListActivity);
                }
            });
            lrProductGridList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // Flipping the mode changes getItemViewType's answer, so rebuilt rows inflate
                    // the other layout.
                    isGridLayout = !isGridLayout;
                    setLayoutManager();
                }
            });
            ((LayoutRipple) llProductBottomLayout.findViewById(R.id.lr_product_filter)).setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intent = new Intent(CollectionBaseDetailActivity.this, FilterActivity);
                    intent.putExtra("filters", filters.toString());
                    intent.putExtra("selected_filters", selectedFilters.toString());
                    // The filter screen gets both the fixed scope and the current choices.
                    // onActivityResult does not check this request code and acts on any RESULT_OK.
                    startActivityForResult(intent, 1);
                }
            });
            scCategoryDetail.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Loads the next page only when idle, more items remain and the bottom is
                    // reached. Example: child 3000 px tall, viewport 1200 px, 10 of 25 loaded, so
                    // at scrollY 1800 it calls getProducts(10).
                    if (!isLoading && productList.size() < totalCount && scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())
                        getProducts(productList.size());
                }
            });
            getProducts(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the recyclerView field. Setting the adapter again after swapping the layout manager
     * makes rows lay out afresh in the new mode.
     */
    private void setLayoutManager() {
        if (isGridLayout)
            LayoutManagerUtils.setGridLayoutManager(this, recyclerView, 2);
        else
            LayoutManagerUtils.setLinerLayoutManager(this, recyclerView);
        recyclerView.setAdapter(mAdapter);
    }

    private void getProducts(int start) {
        // Set before sending so scroll events during the request cannot start a duplicate.
        isLoading = true;
        requestStart = start;
        // The payload comes from both filter objects with the start offset and a page size of 10.
        SocketAsyncInterfaceUtils.init(this, this, "solr:products:by:filters", "", false, false, "", FilterBaseActivity.getProductPayload(filters, selectedFilters, start, 10), null);
        new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
    }

    /** The rows show the local cart and wishlist, so what the product page or the cart changed shows on return. */
    @Override
    protected void onResume() {
        super.onResume();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == RESULT_OK) {
                // Assumes data carries "selected_filters"; a null intent throws and is only
                // logged. The filter count badge shows when at least one key is selected, and the
                // list reloads from offset 0.
                selectedFilters = new JSONObject(data.getStringExtra("selected_filters"));
                llProductBottomLayout.findViewById(R.id.fl_filter_item_count).setVisibility(selectedFilters.length() > 0 ? View.VISIBLE : View.GONE);
                getProducts(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        // Views are touched here, so the work is posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    isLoading = false;
                    // Only a first-page response clears the list; later pages append. A failed
                    // first-page request also empties it.
                    if (requestStart == 0)
                        productList.clear();
                    // Reset first so a failed response leaves totalCount 0, and productList.size()
                    // < 0 then stops scroll paging until the next getProducts.
                    totalCount = 0;
                    if (status) {
                        JSONObject jsonObject = new JSONObject(response);
                        // "response" holds this page's products and "count" holds the total across
                        // all pages.
                        List<ProductDTO> products = new Gson().fromJson(jsonObject.getJSONArray("response").toString(), new TypeToken<List<ProductDTO>>() {
                        }.getType());
                        productList.addAll(products);
                        totalCount = jsonObject.getInt("count");
                    }
                    tvCategoryItems.setText(getString(R.string.label_total_items, totalCount));
                    mAdapter.notifyDataSetChanged();
                    // The no-data layout shows exactly when no products are loaded.
                    Utils.NoDataFoundLayout(CollectionBaseDetailActivity.this, null, R.drawable.ic_nodata_thumb_down, getString(R.string.message_no_data_found), "", "", recyclerView, productList.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The view type follows the current mode, so RecyclerView never reuses a holder
            // inflated for the other layout.
            return isGridLayout ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(isGridLayout ? gridLayout : listLayout, parent, false);
            // Lets the subclass attach the cart views once per created row view.
            setProductDataListener.onCartViewsSetListener(view);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ProductDTO productData = productList.get(position);
            // Must come before the setters below, because they write through the shared fields it
            // points at this row.
            setProductDataListener.onSetProductListener(holder.itemView);
            tvName.setText(productData.getmProductName());
            LayoutViewUtils.setPriceDetails(CollectionBaseDetailActivity.this, productData.getmProductSalePrice(), productData.getmProductListPrice(), tvProductSellPrice, tvProductListPrice, tvProductDiscount);
            CloudinaryImageSetUtils.SetImageLayout(CollectionBaseDetailActivity.this, imgProductMain, false, productData.getmListProductImages(), 0, 0);
            ProductRowUtils.setRow(CollectionBaseDetailActivity.this, productData, imgProductMain, (LinearLayout) holder.itemView.findViewById(R.id.ll_no_image_found_main), tvProductVariant,
                    rlProductQtyAdd, cardViewProductAdd, rlProductQty, lrProductQtyRemove, lrProductQtyAdd, tvItemQty, lrWishList, imgWishlist);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CollectionBaseDetailActivity.this, ProductDetailsActivity);
                    // The tapped product goes to the details screen as the "product_data" extra.
                    intent.putExtra("product_data", productData);
                    Utils.changeActivity(CollectionBaseDetailActivity.this, intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return productList.size();
        }
    }
}
