/*
 * Supplies product rows in grid or list form and sets up related products. The full constructor
 * keeps a root view and a display type, and loads the current cart rows from CartDataBase. The
 * short constructor skips all three and is the one used for related-product strips. Both
 * constructors register the adapter as its own related-product listener and give the base the
 * ProductDetailsActivity class. When onRelatedProductBaseAdapterSetListener is called, it creates
 * a short-form adapter over productRelatedList and passes it to LayoutViewUtils with the detail
 * screen's RecyclerView.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixteza.ProductDetailsActivity;
import com.ixteza.R;
import com.ixteza.library.adapter.ProductBaseListAdapter;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.List;

public class ProductListAdapter extends ProductBaseListAdapter implements ProductBaseListAdapter.RelatedProductBaseAdapterSetListener {

    public ProductListAdapter(Activity mActivity, View rootView, List<ProductDTO> productDataList, int adapterType, int displayType) {
        this.productDataList = productDataList;
        this.mActivity = mActivity;
        this.rootView = rootView;
        this.adapterType = adapterType;
        this.displayType = displayType;
        // Cart contents are read from the database once, at construction, so productCartList holds
        // the rows present at that moment.
        CartDataBase cartDataBase = new CartDataBase(mActivity);
        productCartList = cartDataBase.getData();
        relatedProductBaseAdapterSetListener = this;
        ProductDetailsClass = ProductDetailsActivity.class;
    }

    /**
     * rootView, displayType and productCartList are not assigned here. As a result,
     * related-product setup is skipped for adapters built this way.
     */
    public ProductListAdapter(Activity mActivity, List<ProductDTO> productDataList, int adapterType) {
        this.productDataList = productDataList;
        this.mActivity = mActivity;
        this.adapterType = adapterType;
        relatedProductBaseAdapterSetListener = this;
        ProductDetailsClass = ProductDetailsActivity.class;
    }

    @Override
    public void onRelatedProductBaseAdapterSetListener() {
        // Only an adapter that was given a root view reaches the related-product setup. For
        // example, a detail-screen adapter with rootView set builds a related adapter with
        // adapterType 2 through the short constructor, which does not assign rootView.
        if (rootView != null) {
            mAdapterRelatedProductList = new ProductListAdapter(mActivity, productRelatedList, 2);
            // R.id.rv_product_detail_related_product is looked up under rootView. If the id is
            // absent there, a null RecyclerView is passed on.
            LayoutViewUtils.setProductHorizontalView(mActivity, productRelatedList, (RecyclerView) rootView.findViewById(R.id.rv_product_detail_related_product), mAdapterRelatedProductList, true, llProductBottomLayout);
        }
    }

    @Override
    public ProductBaseViewHolder CustomOnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        try {
            int layoutResource = R.layout.item_product_grid;
            try {
                // displayType 0 selects item_product_list; any other value keeps
                // item_product_grid. For example, displayType 1 produces a grid cell.
                if (displayType == 0) {
                    layoutResource = R.layout.item_product_list;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //Inflate layout
            View itemView = LayoutInflater.from(viewGroup.getContext()).
                    inflate(layoutResource, viewGroup, false);
            return new ProductViewHolder(itemView);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class ProductViewHolder extends ProductBaseViewHolder {

        /**
         * The grid and list layouts are both bound through these ids. An id missing from the
         * chosen layout leaves its field null rather than failing here.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_product_name);

            tvProductSellPrice = (TextView) itemView.findViewById(R.id.tv_product_sale_price);

            tvProductListPrice = (TextView) itemView.findViewById(R.id.tv_product_list_price);

            tvProductDiscount = (TextView) itemView.findViewById(R.id.tv_product_discount);

            imgProductMain = (ImageView) itemView.findViewById(R.id.img_product_main);

            imgRelatedProduct = (ImageView) itemView.findViewById(R.id.img_product_related_product);

            lrRelatedProduct = (LayoutRipple) itemView.findViewById(R.id.lr_product_related_product);

            lrWishList = (LayoutRipple) itemView.findViewById(R.id.lr_product_wishlist);

            imgWishlist = (ImageView) itemView.findViewById(R.id.img_product_wishlist);

            llProductMain = (LinearLayout) itemView.findViewById(R.id.ll_product_main);

            imgNoImageFound = (ImageView) itemView.findViewById(R.id.img_no_iamge_found);

            llNoImageLayout = (LinearLayout) itemView.findViewById(R.id.ll_no_image_found_main);

            tvProductVariant = (TextView) itemView.findViewById(R.id.tv_product_variant);

            // These are the quantity controls: a container, remove and add ripples, a count text,
            // and the matching images and cards.
            rlProductQty = (RelativeLayout) itemView.findViewById(R.id.rl_product_qty);

            lrProductQtyRemove = (LayoutRipple) itemView.findViewById(R.id.lr_product_qty_remove);

            lrProductQtyAdd = (LayoutRipple) itemView.findViewById(R.id.lr_product_qty_add);

            tvItemQty = (TextView) itemView.findViewById(R.id.tv_product_qty);

            imgQtyRemove = (ImageView) itemView.findViewById(R.id.img_product_qty_remove);

            cardViewProductAdd = (CardView) itemView.findViewById(R.id.card_view_product_add);

            rlProductQtyAdd = (RelativeLayout) itemView.findViewById(R.id.rl_product_qty_add);

            tvAddLabel = (TextView) itemView.findViewById(R.id.tv_product_add_label);

            rlDarkColor = (RelativeLayout) itemView.findViewById(R.id.rl_product_dark_color);

            imgDarkColor = (ImageView) itemView.findViewById(R.id.img_product_dark_color);

            imgQtyAdd = (ImageView) itemView.findViewById(R.id.img_product_qty_add);

            cardViewQtyRemove = (CardView) itemView.findViewById(R.id.card_view_product_qty_remove);

            cardViewQtyAdd = (CardView) itemView.findViewById(R.id.card_view_product_qty_add);

            // This frame holds the add-to-cart control, separate from the quantity stepper views
            // above.
            flProductAddToCart = (FrameLayout) itemView.findViewById(R.id.fl_product_add_to_cart);

        }
    }
}
