/*
 * Base adapter for product collections that supports two row shapes, chosen by whether the
 * holder's tvCollectionName was assigned. Every bind first passes the holder and the collection's
 * products to productAdapterSetListener, so the host can fill the row's nested product list. A
 * named row shows the name, description and image, and opens CollectionDetailClass when tapped.
 * The other shape shows a sale title, and its "view all" ripple replaces the content of
 * fragmentResourceId with ProductListFragmentClass. Any exception during binding is printed, and
 * the row stays partly bound.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixteza.library.dto.CollectionDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.List;

public abstract class CollectionBaseListAdapter extends RecyclerView.Adapter<CollectionBaseListAdapter.CollectionBaseViewHolder> {

    public Activity mActivity;
    public FragmentActivity mFragmentActivity;
    public List<CollectionDTO> collectionDataList;
    public String adapterType;
    public Fragment ProductListFragmentClass;
    public int fragmentResourceId;
    public Class CollectionDetailClass;
    /**
     * This must be set before binding. It is called first inside the try block, so a null listener
     * throws and leaves the whole row unbound.
     */
    public ProductAdapterSetListener productAdapterSetListener;

    public interface ProductAdapterSetListener {
        void onProductAdapterSet(CollectionBaseViewHolder viewHolder, List<ProductDTO> productList);
    }

    /**
     * For the main shape, the subclass assigns tvCollectionName, tvCollectionDescription,
     * imgCollection and llHomeCollectionName. For the sale shape, it leaves tvCollectionName null
     * and assigns tvSaleProductTitle and lrViewAllSaleProduct.
     */
    public abstract CollectionBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public CollectionBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CollectionBaseViewHolder holder, int position) {
        try {
            final CollectionDTO collection = collectionDataList.get(position);
            productAdapterSetListener.onProductAdapterSet(holder, collection.getmCollectionProductList());
            // A null tvCollectionName is the only switch between the two shapes. A holder with the
            // name view but without the description view throws here, and the exception is caught
            // below.
            if (holder.tvCollectionName != null) {
                holder.tvCollectionName.setText(collection.getmCollectionName());
                holder.tvCollectionDescription.setText(collection.getmCollectionDescription());
                CloudinaryImageSetUtils.SetImageLayout(mActivity, holder.imgCollection, false, collection.getmListCollectionImages(), 0, 0);
                holder.llHomeCollectionName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, CollectionDetailClass);
                        // The whole collection object goes under "collection_products", tagged
                        // with the type string "collection_type_main".
                        intent.putExtra("collection_products", collection);
                        intent.putExtra("collection_type", "collection_type_main");
                        Utils.changeActivity(mActivity, intent);
                    }
                });
            } else {
                holder.tvSaleProductTitle.setText(collection.getmCollectionName());
                holder.lrViewAllSaleProduct.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple rippleView) {
                        Bundle bundle = new Bundle();
                        // The bundle uses the same "collection_products" key as the detail intent,
                        // with "product_type_collection" as the product type.
                        bundle.putString("product_type", "product_type_collection");
                        bundle.putSerializable("collection_products", collection);
                        // mFragmentActivity must be set for the sale shape.
                        // ProductListFragmentClass holds a Fragment instance, not a class, and the
                        // same instance is passed on every tap.
                        Utils.changeFragment(fragmentResourceId, ProductListFragmentClass, mFragmentActivity.getSupportFragmentManager(), bundle, null);
                    }
                });
            }
        } catch (Exception e) {
            // Errors are only logged. Views set before the failure keep their new values, and the
            // rest keep whatever the recycled row showed.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows.
        return collectionDataList == null ? 0 : collectionDataList.size();
    }

    /**
     * The constructor assigns no fields. The subclass sets the ones its row shape uses, and this
     * class never reads tvViewAll, llSaleProductTitle or recyclerViewSaleProduct.
     */
    public static class CollectionBaseViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCollectionName, tvCollectionDescription, tvSaleProductTitle, tvViewAll;
        public ImageView imgCollection;
        public LinearLayout llHomeCollectionName;
        public RelativeLayout llSaleProductTitle;
        public LayoutRipple lrViewAllSaleProduct;
        public RecyclerView recyclerViewSaleProduct;

        public CollectionBaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
