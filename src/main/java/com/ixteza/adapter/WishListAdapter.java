/*
 * Connects the wishlist to the app's own row layout on top of WishListBaseAdapter. The constructor
 * sets the base class's product list and click listener, and CustomOnCreateViewHolder inflates
 * item_wishlist. The holder points the base fields for name, sale price, add-to-cart and remove at
 * this layout's ids.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.R;
import com.ixteza.library.adapter.WishListBaseAdapter;
import com.ixteza.library.dto.ProductDTO;

import java.util.List;

public class WishListAdapter extends WishListBaseAdapter {

    public WishListAdapter(Activity mActivity, List<ProductDTO> productList, WishListBaseViewHolder.ClickListener clickListener) {
        this.productList = productList;
        this.clickListener = clickListener;
    }

    @Override
    public WishListBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wishlist, parent, false);
        // The holder gets only the view here; the listener stays on the adapter field.
        return new WishListViewHolder(view);
    }

    public static class WishListViewHolder extends WishListBaseViewHolder {

        public WishListViewHolder(View view) {
            super(view);
            // All four ids must exist in item_wishlist, or the matching base fields stay null.
            tvProductName = view.findViewById(R.id.tv_wishlist_product_name);
            tvProductSalePrice = view.findViewById(R.id.tv_wishlist_product_sale_price);
            lrAddToCart = view.findViewById(R.id.lr_wishlist_add_to_cart);
            lrRemove = view.findViewById(R.id.lr_wishlist_remove);
        }
    }
}
