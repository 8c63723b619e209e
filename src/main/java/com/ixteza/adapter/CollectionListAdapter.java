/*
 * Displays product collections in one of two forms chosen by the adapter type: a home grid tile,
 * or a full section with a title, a view-all link and a horizontal strip of products. The
 * constructor fills inherited fields, including a fresh product list fragment, the fragment_main
 * container id, and the collection detail class read from SplashBaseActivity at construction time,
 * and registers itself as the product adapter callback. When the callback fires for a row,
 * onProductAdapterSet fills that row's nested RecyclerView with a horizontal ProductListAdapter
 * over the given products.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.R;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.adapter.CollectionBaseListAdapter;
import com.ixteza.library.dto.CollectionDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.LayoutManagerUtils;

import java.util.List;

/**
 * This Class represents the Adapter which shows list of product collection
 */
public class CollectionListAdapter extends CollectionBaseListAdapter implements CollectionBaseListAdapter.ProductAdapterSetListener{

    /**
     * Parameterized Constructor of the class
     *
     * @param mActivity          context of the activity
     * @param fragmentActivity   fragment activity object
     * @param collectionDataList list of collection objects
     * @param adapterType        adapter type
     */
    public CollectionListAdapter(Activity mActivity, FragmentActivity fragmentActivity, List<CollectionDTO> collectionDataList, String adapterType) {
        this.collectionDataList = collectionDataList;
        mFragmentActivity = fragmentActivity;
        this.mActivity = mActivity;
        this.adapterType = adapterType;
        // Each adapter instance creates its own fragment object rather than sharing one.
        ProductListFragmentClass = new ProductListFragment();
        fragmentResourceId = R.id.fragment_main;
        productAdapterSetListener = this;
        // The static value is read once here, so a later change to
        // SplashBaseActivity.CollectionDetailClass does not reach adapters already built.
        CollectionDetailClass = SplashBaseActivity.CollectionDetailClass;
    }

    @Override
    public CollectionBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the exact string "collection_home_horizontal_adapter" selects the tile layout; any
        // other value gets the full section layout.
        if(adapterType.equals("collection_home_horizontal_adapter")){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_horizontal_grid, parent, false);
            // The string argument serves to select the two-argument holder constructor, which
            // binds the tile views.
            return new CollectionViewHolder(view,adapterType);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_collection_view, parent, false);
            return new CollectionViewHolder(view);
        }
    }

    /**
     * Static class which represents View Holder of the Adapter class
     */
    public static class CollectionViewHolder extends CollectionBaseViewHolder {
        /**
         * This constructor binds the full section views: the title row, the product strip, and the
         * view-all ripple with its label.
         */
        public CollectionViewHolder(View view) {
            super(view);
            llSaleProductTitle = view.findViewById(R.id.ll_home_sale_product_title);
            recyclerViewSaleProduct = view.findViewById(R.id.recycler_view_sale_product);
            lrViewAllSaleProduct = view.findViewById(R.id.lr_home_view_all_sale_product);
            tvSaleProductTitle = view.findViewById(R.id.tv_home_sale_product_title);
            tvViewAll = view.findViewById(R.id.tv_home_view_all_sale_product);
        }

        /**
         * Both constructors look up recycler_view_sale_product, so the nested product strip is
         * bound in the tile layout as well as the full section.
         */
        public CollectionViewHolder(View itemView, String adapterType) {
            super(itemView);
            tvCollectionName = itemView.findViewById(R.id.tv_collection_name);
            imgCollection = itemView.findViewById(R.id.img_collection);
            tvCollectionDescription = itemView.findViewById(R.id.tv_collection_description);
            llHomeCollectionName = itemView.findViewById(R.id.ll_home_grid_name);
            recyclerViewSaleProduct = itemView.findViewById(R.id.recycler_view_sale_product);
        }
    }

    /**
     * Callback method to set Product Adapter
     *
     * @param viewHolder  object of view holder of collection adapter
     * @param productList list of product objects
     */
    @Override
    public void onProductAdapterSet(CollectionBaseViewHolder viewHolder, List<ProductDTO> productList) {
        // A new adapter is created per call over the list passed in; the second argument is null
        // and the two trailing integers are passed to ProductListAdapter as they stand.
        ProductListAdapter mAdapter = new ProductListAdapter(mActivity, null, productList, 7, 1);
        // The horizontal layout manager is set before the adapter, so products scroll sideways
        // within the row.
        LayoutManagerUtils.setHorizontalLayoutManager(mActivity, viewHolder.recyclerViewSaleProduct);
        viewHolder.recyclerViewSaleProduct.setAdapter(mAdapter);
    }
}
