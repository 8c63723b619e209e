/*
 * Base RecyclerView adapter for product rows. A subclass creates and wires the view holder through
 * CustomOnCreateViewHolder, and this class fills each row from productDataList with the name,
 * prices, main image and row controls. Tapping a row opens ProductDetailsClass with the product
 * attached. The public fields are plain state that the subclass or its caller sets before binding.
 * productDataList drives both the row count and what each position shows.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.ProductRowUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductBaseListAdapter extends RecyclerView.Adapter<ProductBaseListAdapter.ProductBaseViewHolder> {

    public Activity mActivity;
    public View rootView;
    public List<ProductDTO> productDataList;
    public List<ProductDTO> productCartList;
    public List<ProductDTO> productRelatedList = new ArrayList<>();
    public int adapterType;
    public int displayType;
    /**
     * Activity class started when a row is tapped; the tapped product is passed to it under the
     * "product_data" extra.
     */
    public Class ProductDetailsClass;
    public LinearLayout llProductBottomLayout;
    public ProductBaseListAdapter mAdapterRelatedProductList;
    public RelatedProductBaseAdapterSetListener relatedProductBaseAdapterSetListener;

    public interface RelatedProductBaseAdapterSetListener {
        void onRelatedProductBaseAdapterSetListener();
    }

    /**
     * Subclasses inflate the layout here and assign the holder's view fields. onBindViewHolder
     * reads several of them, so any field it uses that stays null makes that bind throw and stop
     * part way.
     */
    public abstract ProductBaseViewHolder CustomOnCreateViewHolder(ViewGroup viewGroup, int viewType);

    @Override
    public ProductBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return CustomOnCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(ProductBaseViewHolder holder, int position) {
        // Any exception while binding is printed and ignored. The row keeps whatever was set
        // before the failure, and the other rows still bind.
        try {
            // productData is final so the click listener made below keeps this bind's product. A
            // recycled holder gets a new listener on its next bind, so taps never open a stale
            // product.
            final ProductDTO productData = productDataList.get(position);
            holder.tvName.setText(productData.getmProductName());
            LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice(), productData.getmProductListPrice(), holder.tvProductSellPrice, holder.tvProductListPrice, holder.tvProductDiscount);
            CloudinaryImageSetUtils.SetImageLayout(mActivity, holder.imgProductMain, false, productData.getmListProductImages(), 0, 0);
            ProductRowUtils.setRow(mActivity, productData, holder.imgProductMain, holder.llNoImageLayout, holder.tvProductVariant, holder.rlProductQtyAdd,
                    holder.cardViewProductAdd, holder.rlProductQty, holder.lrProductQtyRemove, holder.lrProductQtyAdd, holder.tvItemQty, holder.lrWishList, holder.imgWishlist);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ProductDetailsClass must be set before a tap; Intent is built from it
                    // directly.
                    Intent intent = new Intent(mActivity, ProductDetailsClass);
                    intent.putExtra("product_data", productData);
                    Utils.changeActivity(mActivity, intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before the data is
        // loaded.
        return productDataList == null ? 0 : productDataList.size();
    }

    /**
     * Holds view fields only; the constructor just passes the item view up, and the fields stay
     * null until a subclass assigns them in CustomOnCreateViewHolder.
     */
    public static class ProductBaseViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvProductSellPrice, tvProductListPrice, tvProductDiscount, tvProductVariant, tvItemQty, tvAddLabel;
        public ImageView imgProductMain, imgRelatedProduct, imgWishlist, imgNoImageFound, imgQtyRemove, imgQtyAdd, imgDarkColor;
        public LayoutRipple lrRelatedProduct, lrWishList, lrProductQtyRemove, lrProductQtyAdd;
        public LinearLayout llProductMain, llNoImageLayout;
        public RelativeLayout rlProductQty, rlProductQtyAdd, rlDarkColor;
        public CardView cardViewProductAdd, cardViewQtyRemove, cardViewQtyAdd;
        public FrameLayout flProductAddToCart;

        public ProductBaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
