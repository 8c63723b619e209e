/*
 * Base RecyclerView adapter for wishlist rows. Each row shows the product's name and its sale
 * price after the stored currency symbol. Row taps, add-to-cart and remove actions are passed to
 * clickListener. The adapter never edits productList itself. After a remove it notifies
 * RecyclerView only when the listener has actually shrunk the list.
 */
package com.ixteza.library.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.List;

public abstract class WishListBaseAdapter extends RecyclerView.Adapter<WishListBaseAdapter.WishListBaseViewHolder> {

    public List<ProductDTO> productList;
    /**
     * Must be set before any row is tapped; all three handlers call it without a null check.
     */
    public WishListBaseViewHolder.ClickListener clickListener;

    public abstract WishListBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public WishListBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final WishListBaseViewHolder holder, int position) {
        final ProductDTO product = productList.get(position);
        holder.tvProductName.setText(product.getmProductName());
        // The symbol is read from shared preferences at each bind, so a blank preference gives a
        // bare formatted price.
        holder.tvProductSalePrice.setText(StoreSharedPreference.getString("pref_currency_symbol", "") + Utils.PriceFormat(product.getmProductSalePrice()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time rather than using the bind-time
                // position, so the index stays correct after earlier rows move. It is
                // RecyclerView.NO_POSITION (-1) while the row is being removed.
                clickListener.onItemClicked(holder.getAdapterPosition(), product);
            }
        });
        holder.lrAddToCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                clickListener.onAddToCartClicked(holder.getAdapterPosition(), product);
            }
        });
        holder.lrRemove.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                // Size and position are captured before the callback, since the callback may
                // change the list. If the list is shorter afterwards, the captured index is used
                // to animate that row out; otherwise nothing is notified.
                int size = productList.size();
                int removed = holder.getAdapterPosition();
                clickListener.onRemoveClicked(removed, product);
                if (productList.size() < size) {
                    notifyItemRemoved(removed);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Unlike the other base adapters, productList is read without a null check, so it must be
        // set before the adapter is attached.
        return productList.size();
    }

    public static class WishListBaseViewHolder extends RecyclerView.ViewHolder {

        public TextView tvProductName, tvProductSalePrice;
        public LayoutRipple lrAddToCart, lrRemove;

        public WishListBaseViewHolder(View itemView) {
            super(itemView);
        }

        public interface ClickListener {
            void onAddToCartClicked(int position, ProductDTO productDTO);

            void onRemoveClicked(int position, ProductDTO productDTO);

            void onItemClicked(int position, ProductDTO productDTO);
        }
    }
}
