/*
 * Creates the rows of the shopping cart list. The full constructor stores the products, activity,
 * adapter type and click listener, and copies the current CartFragment.cartType. The shorter
 * constructor sets only the product list, activity and adapter type. CustomOnCreateViewHolder
 * inflates item_cart_product and builds a ProductViewHolder that looks up the name, price,
 * quantity stepper, delete, coupon, shipping and subtotal views.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixteza.R;
import com.ixteza.fragment.CartFragment;
import com.ixteza.library.adapter.ProductCartBaseListAdapter;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.List;

public class ProductCartListAdapter extends ProductCartBaseListAdapter {

    public ProductCartListAdapter(Activity mActivity, List<ProductDTO> productDataList, int adapterType, ProductBaseViewHolder.ClickListener clickListener) {
        this.productDataList = productDataList;
        // This is a static assignment: every cart adapter shares one activity reference, replaced
        // each time either constructor runs.
        ProductCartListAdapter.mActivity = mActivity;
        this.adapterType = adapterType;
        this.clickListener = clickListener;
        // cartType is read once, here. A later reassignment of CartFragment.cartType does not
        // reach an adapter that is already built.
        this.cartType = CartFragment.cartType;
    }

    /**
     * This constructor leaves clickListener and cartType untouched, so they keep whatever values
     * the base class gives them.
     */
    public ProductCartListAdapter(Activity mActivity, List<ProductDTO> productDataList, int adapterType) {
        this.productDataList = productDataList;
        ProductCartListAdapter.mActivity = mActivity;
        this.adapterType = adapterType;
    }

    @Override
    public ProductBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate layout
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_cart_product, parent, false);
        // The holder receives an empty tag and no listener; this method does not hand the stored
        // clickListener to holders.
        return new ProductViewHolder(itemView, "");

    }

    public static class ProductViewHolder extends ProductBaseViewHolder {

        public ProductViewHolder(View itemView, String tag) {
            super(itemView, tag);

            tvName = (TextView) itemView.findViewById(R.id.tv_product_cart_name);

            tvVariant = (TextView) itemView.findViewById(R.id.tv_product_cart_variant);

            tvProductSellPrice = (TextView) itemView.findViewById(R.id.tv_product_cart_sale_price);

            tvProductListPrice = (TextView) itemView.findViewById(R.id.tv_product_cart_list_price);

            tvProductDiscount = (TextView) itemView.findViewById(R.id.tv_product_cart_discount);

            tvProductDelete = (TextView) itemView.findViewById(R.id.tv_product_cart_delete);

            tvProductCartQty = (TextView) itemView.findViewById(R.id.tv_product_cart_qty);

            imgProductMain = (ImageView) itemView.findViewById(R.id.img_product_cart);

            imgProductDelete = (ImageView) itemView.findViewById(R.id.img_product_cart_delete);

            llProductMain = (LinearLayout) itemView.findViewById(R.id.ll_product_main);

            llProductLayout = (LinearLayout) itemView.findViewById(R.id.ll_product_layout);

            // The id is named ll_ but is cast to RelativeLayout. The layout element must therefore
            // be a RelativeLayout or a subclass, or the cast throws ClassCastException.
            llProductCartQty = (RelativeLayout) itemView.findViewById(R.id.ll_product_cart_qty);

            llProductCartQtyDisplay = (LinearLayout) itemView.findViewById(R.id.ll_product_cart_qty_display);

            // tvItemQty (tv_cart_qty) and tvProductCartQty (tv_product_cart_qty) are two separate
            // views in the layout.
            tvItemQty = (TextView) itemView.findViewById(R.id.tv_cart_qty);

            lrItemIncreaseQty = (LayoutRipple) itemView.findViewById(R.id.lr_product_cart_increase_qty);

            lrItemDecreaseQty = (LayoutRipple) itemView.findViewById(R.id.lr_product_cart_decrease_qty);

            lrItemDelete = (LayoutRipple) itemView.findViewById(R.id.lr_product_cart_delete);

            viewCartProductDelete = itemView.findViewById(R.id.view_cart_product_delete);

            tvCouponDiscPrice = (TextView) itemView.findViewById(R.id.tv_product_cart_disc_price);

            llCouponDiscPrice = (LinearLayout) itemView.findViewById(R.id.ll_product_cart_disc_price);

            tvCartShippingCharge = (TextView) itemView.findViewById(R.id.tv_product_cart_shipping_charge);

            tvCartSubTotal = (TextView) itemView.findViewById(R.id.tv_product_cart_sub_total);

            llProductDetails = (LinearLayout) itemView.findViewById(R.id.ll_product_details);

            imgCartDecrease = (ImageView) itemView.findViewById(R.id.img_product_cart_decrease);

            imgCartIncrease = (ImageView) itemView.findViewById(R.id.img_product_cart_increase);

            // The increase and decrease controls each consist of a ripple layout, an image and a
            // card view, all looked up separately.
            cardViewIncreaseQty = (CardView) itemView.findViewById(R.id.card_view_product_cart_increase_qty);

            cardViewDecreaseQty = (CardView) itemView.findViewById(R.id.card_view_product_cart_decrease_qty);

            tvCartPreOrder = (TextView) itemView.findViewById(R.id.tv_product_cart_pre_order);

        }
    }
}
