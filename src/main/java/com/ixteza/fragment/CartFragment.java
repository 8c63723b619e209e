/*
 * Builds the cart screen on top of CartBaseFragment. It inflates the layout and looks up each
 * widget into fields the base class declares. It then hands those widgets and four activity
 * classes (checkout, wishlist, address edit, login) to the base's initializeView. It registers
 * itself as the base's product-data listener, and that callback creates the item adapter with this
 * fragment as its click listener. Delete and quantity clicks from that adapter store the target
 * item in shared base fields. Each then calls getProductItemId, shows a progress dialog and sends
 * a cart socket event, so those fields must be set before the call.
 */
package com.ixteza.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixteza.CheckOutActivity;
import com.ixteza.CustomerAddressAddEditActivity;
import com.ixteza.LoginActivity;
import com.ixteza.R;
import com.ixteza.WishListActivity;
import com.ixteza.adapter.ProductCartListAdapter;
import com.ixteza.library.adapter.ProductCartBaseListAdapter;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.fragment.CartBaseFragment;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.List;

public class CartFragment extends CartBaseFragment implements ProductCartBaseListAdapter.ProductBaseViewHolder.ClickListener, CartBaseFragment.setProductDataListener {

    /**
     * Assigned only in onSetProductDataListener, so it is still null when initializeView runs on
     * the first view creation.
     */
    private ProductCartListAdapter mAdapter;
    /**
     * Kept so the click handlers can anchor the progress dialog to the inflated layout.
     */
    private View view;

    @Nullable
    @Override
    public View CartCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_cart, container, false);
            // Makes the base call back into onSetProductDataListener, which builds the adapter
            // once product data is available.
            setProductDataListener = this;
            // Must run before initializeView: Java passes the fields' current values, so any
            // widget not yet looked up would be passed as null.
            setIDs(view);
            initializeView(view, mAdapter, scCart, tvTotalItem, tvTotalAmount, tvPlaceOrder,  tvPlaceOrderPrice, tvCouponApply, tvCartCouponCodeDetail, tvSubTotalAmount, tvSavedPrice,
                    tvCartDiscountLabel, tvCartDiscount, tvShippingCharge, tvGrandTotalAmount, tvPincodeCheck, tvDeliveryDetails, tvCartLogin,
                    etQTY, rlCartDiscount, rlSavedAmount, recyclerViewProducts, llToolbarMain, lrAddMoreWishlist, lrPincodeCheck, lrPlaceOrder, lrCouponApply,
                    lrToolbarBack, imgToolbarBack, etPincodeCheck, etCouponCode, llBlurLayout, llNoDataFound, llCartMainLayout, llCartBottomLayout,
                    CheckOutActivity.class, WishListActivity.class, CustomerAddressAddEditActivity.class, LoginActivity.class);

            //Image Tint
            ThemeUtils.init(getActivity());
            // ThemeUtils.init above must run first so getDividerColor reads the active theme for
            // these icon tints.
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_add_more_wishlist_coupon), ThemeUtils.getDividerColor());
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_add_more_wishlist_next), ThemeUtils.getDividerColor());
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_option_coupon), ThemeUtils.getDividerColor());
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_option_gift_wrap), ThemeUtils.getDividerColor());
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_option_gift_wrap_next), ThemeUtils.getDividerColor());
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_option_pincode), ThemeUtils.getDividerColor());
            // The place-order price icon is tinted plain white rather than with the divider colour
            // the other icons use.
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_place_order_price), Color.WHITE);

        } catch (Exception e) {
            // Any failure in inflation, lookup or setup is only printed. The method still returns
            // view, which may then be null or only partly set up.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Each cast throws ClassCastException if the layout declares a different widget type, and the
     * caller catches it. The wallet, super-wallet and super-cash widgets are looked up here but
     * are not passed to initializeView; they are only stored in fields.
     */
    private void setIDs(View view) {
        scCart = (NestedScrollView) view.findViewById(R.id.sc_cart);
        tvTotalItem = (TextView) view.findViewById(R.id.tv_cart_total_item_count);
        tvTotalAmount = (TextView) view.findViewById(R.id.tv_cart_total_item_amount);
        tvPlaceOrder = (TextView) view.findViewById(R.id.tv_cart_place_order);
        tvPlaceOrderPrice = (TextView) view.findViewById(R.id.tv_cart_place_order_price);
        tvCouponApply = (TextView) view.findViewById(R.id.tv_cart_option_coupon_apply);
        tvCartCouponCodeDetail = (TextView) view.findViewById(R.id.tv_cart_coupon_code_detail);
        tvSubTotalAmount = (TextView) view.findViewById(R.id.tv_cart_item_total_amount);
        tvSavedPrice = (TextView) view.findViewById(R.id.tv_cart_saved_amount);
        tvCartDiscountLabel = (TextView) view.findViewById(R.id.tv_cart_discount_label);
        tvCartDiscount = (TextView) view.findViewById(R.id.tv_cart_discount);
        tvShippingCharge = (TextView) view.findViewById(R.id.tv_cart_shipping_charge);
        tvGrandTotalAmount = (TextView) view.findViewById(R.id.tv_cart_grand_total);
        tvDeliveryDetails = (TextView) view.findViewById(R.id.tv_cart_option_delivery_details);
        tvPincodeCheck = (TextView) view.findViewById(R.id.tv_cart_option_pincode_check);
        tvCartLogin = (TextView) view.findViewById(R.id.tv_cart_login);
        recyclerViewProducts = (RecyclerView) view.findViewById(R.id.rv_cart_products);
        imgToolbarBack = (ImageView) view.findViewById(R.id.img_toolbar_back);
        lrAddMoreWishlist = (LayoutRipple) view.findViewById(R.id.lr_cart_add_more_wishlist);
        lrPincodeCheck = (LayoutRipple) view.findViewById(R.id.lr_cart_option_pincode_check);
        lrPlaceOrder = (LayoutRipple) view.findViewById(R.id.lr_cart_place_order);
        lrCouponApply = (LayoutRipple) view.findViewById(R.id.lr_cart_option_coupon_apply);
        lrToolbarBack = (LayoutRipple) view.findViewById(R.id.lr_toolbar_search_back);
        llToolbarMain = (RelativeLayout) view.findViewById(R.id.rl_toolbar_main);
        etPincodeCheck = (EditText) view.findViewById(R.id.et_cart_option_pincode);
        etCouponCode = (EditText) view.findViewById(R.id.et_cart_coupon_code);
        llBlurLayout = (LinearLayout) view.findViewById(R.id.ll_blur_layout);
        llNoDataFound = (LinearLayout) view.findViewById(R.id.ll_cart_no_data_found);
        llCartMainLayout = (LinearLayout) view.findViewById(R.id.ll_cart_main_layout);
        llCartBottomLayout = (LinearLayout) view.findViewById(R.id.ll_cart_bottom_layout);
        rlCartDiscount = (RelativeLayout) view.findViewById(R.id.rl_cart_discount);
        rlSavedAmount = (RelativeLayout) view.findViewById(R.id.rl_cart_saved_amount);
        rlCartWalletCredit = (RelativeLayout) view.findViewById(R.id.rl_cart_shipping_wallet_credit);
        rlCartSuperWalletCredit = (RelativeLayout) view.findViewById(R.id.rl_cart_shipping_super_wallet_credit);
        tvCartWalletCredit = (TextView) view.findViewById(R.id.tv_cart_shipping_wallet_credit);
        tvCartSuperWalletCredit = (TextView) view.findViewById(R.id.tv_cart_shipping_super_wallet_credit);
        tvCartSuperCash = (TextView) view.findViewById(R.id.tv_cart_use_super_cash);
        cbCartSuperCash = (AppCompatCheckBox) view.findViewById(R.id.cb_cart_use_super_cash);
        rlCartSuperCash = (RelativeLayout) view.findViewById(R.id.rl_cart_use_super_cash);
        tvCartAmount = (TextView) view.findViewById(R.id.tv_cart_amount);
        tvSuperWalletCreditLabel = (TextView) view.findViewById(R.id.tv_cart_shipping_super_wallet_credit_label);
    }

    @Override
    public void onDeleteCartItemClicked(int position, String id) {
        try {
            cartPosition = position;
            productID = id;
            getProductItemId();
            // Shows the progress dialog before the remove request is sent.
            Utils.SetProgressDialog(getActivity(), view, View.VISIBLE);
            callSocketAsyncUtils("shoppingCart:remove:item", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onQtyChanged(int qty, List<ProductDTO> productCartlist,
                             ProductDTO productData, TextView tvItemQty) {
        try {
            etQTY = tvItemQty;
            productCartDataList = productCartlist;
            this.productData = productData;
            Qty = qty;
            // A null productData throws here; the catch prints it, and neither the progress dialog
            // nor the socket call happens.
            productID = productData.get_id();
            getProductItemId();
            Utils.SetProgressDialog(getActivity(), view, View.VISIBLE);
            callSocketAsyncUtils("shoppingCart:update:item:quantity", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSetProductDataListener() {
        mAdapter = new ProductCartListAdapter(getActivity(), productCartDataList, 1, CartFragment.this);
        LayoutManagerUtils.setLinerLayoutManager(getActivity(), recyclerViewProducts);
        recyclerViewProducts.setAdapter(mAdapter);
    }
}
