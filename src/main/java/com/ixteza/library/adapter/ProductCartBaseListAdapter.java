/*
 * Binds cart product rows in one of two modes chosen by adapterType. Mode 1 is the editable cart,
 * whose increase, decrease and delete buttons report to ClickListener. Mode 3 is read-only and
 * shows a plain quantity label instead. Both modes fill the row through setCartData, which sets
 * name, variant, line price totals and image, and, in mode 1 only, the shipping, coupon and
 * subtotal lines. After the mode-specific part, every bind sets the pre-order label from the
 * product's stored JSON and the price visibility from SplashBaseActivity.displaySettingDTO. Any
 * other adapterType binds only that shared tail.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.ixteza.library.R;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductCartBaseListAdapter extends SelectableAdapter<ProductCartBaseListAdapter.ProductBaseViewHolder> implements Constants {

    /**
     * Static, so every instance of this adapter shares one Activity and the last assignment wins.
     * It must be set before binding.
     */
    public static Activity mActivity;

    /**
     * Must be set before any button is tapped in mode 1; the ripple callbacks run outside bind's
     * try block.
     */
    public ProductBaseViewHolder.ClickListener clickListener;

    public List<ProductDTO> productDataList = new ArrayList<>();

    /**
     * Written by setCartData from the result of setPriceDetails and read later in the same bind.
     * In modes other than 1 and 3 it keeps the last value written.
     */
    public boolean isDiscountVisible = false;

    public int adapterType;

    /**
     * With adapterType 1, the value "cart_slide_menu" switches the row to its compact sizes.
     */
    public String cartType = "";

    public ProductCartBaseListAdapter() {
    }

    public abstract ProductBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public ProductBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ProductBaseViewHolder holder, int position) {
        try {
            ThemeUtils.init(mActivity);
            StoreSharedPreference.init(mActivity);

            // Final so that the ripple callbacks capture the product that was bound to this row.
            final ProductDTO productData = productDataList.get(position);


            if (adapterType == 1) {

                setCartData(holder, productData, true);

                holder.lrItemIncreaseQty.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple rippleView) {
                        // Marks the cart as changed before the callback. The adapter never changes
                        // the DTO's quantity itself; the listener receives the new quantity, the
                        // list, the product and the quantity TextView.
                        StoreSharedPreference.putBoolean("update_cart_data", true);
                        clickListener.onQtyChanged(productData.getmProductCartQTY() + 1, productDataList, productData, holder.tvItemQty);
                    }

                });


                holder.lrItemDecreaseQty.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple rippleView) {
                        StoreSharedPreference.putBoolean("update_cart_data", true);
                        // At quantity 1, decrease turns into delete. For example, quantity 3 sends
                        // onQtyChanged(2, ...), while quantity 1 sends onDeleteCartItemClicked
                        // rather than a quantity of 0.
                        if (productData.getmProductCartQTY() > 1)
                            clickListener.onQtyChanged(productData.getmProductCartQTY() - 1, productDataList, productData, holder.tvItemQty);
                        else
                            clickListener.onDeleteCartItemClicked(holder.getAdapterPosition(), productData.get_id());
                    }
                });

                holder.lrItemDelete.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple rippleView) {
                        // The position is read at tap time, so it reflects moves made since the
                        // bind; it can be -1 if the row is already gone. Unlike the quantity
                        // buttons, delete does not set update_cart_data here.
                        clickListener.onDeleteCartItemClicked(holder.getAdapterPosition(), productData.get_id());
                    }
                });

            } else if (adapterType == 3) {

                // Passing false makes setCartData stop before the shipping, coupon and subtotal
                // lines. Those views are neither hidden nor reset by this mode.
                setCartData(holder, productData, false);

                holder.tvVariant.setVisibility(View.GONE);
                holder.lrItemDelete.setVisibility(View.GONE);
                holder.viewCartProductDelete.setVisibility(View.GONE);

                holder.llProductCartQty.setVisibility(View.GONE);
                holder.llProductCartQtyDisplay.setVisibility(View.VISIBLE);
                // Shows the label_qty text, a space, and then the quantity.
                holder.tvProductCartQty.setText(mActivity.getString(R.string.label_qty) + " " + productData.getmProductCartQTY());

            }

            try {
                // Pre-order state comes from the stored JSON response. A null string gives null
                // and hides the label, and a parse error is only printed.
                ProductDTO.ProductCartVariants productCartVariant = new Gson().fromJson(productData.getmProductResponseString(), ProductDTO.ProductCartVariants.class);
                holder.tvCartPreOrder.setVisibility(productCartVariant != null && productCartVariant.isPreOrder() ? View.VISIBLE : View.GONE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }


            // The sell price shows whenever prices are enabled. Discount and list price also need
            // isDiscountVisible, which setCartData has just updated for modes 1 and 3.
            int discountVisibility = SplashBaseActivity.displaySettingDTO.showProductPrice && isDiscountVisible ? View.VISIBLE : View.GONE;
            int priceVisibility = SplashBaseActivity.displaySettingDTO.showProductPrice ? View.VISIBLE : View.GONE;

            holder.tvProductSellPrice.setVisibility(priceVisibility);
            holder.tvProductDiscount.setVisibility(discountVisibility);
            holder.tvProductListPrice.setVisibility(discountVisibility);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCartData(final ProductBaseViewHolder holder, ProductDTO productData, boolean isAddDeleteButtonVisible) {
        try {

            // Theme 1 only: the delete icon takes the divider colour, and the quantity buttons
            // take the stored button and text colours, falling back to colorAccent and colorWhite.
            if (StoreSharedPreference.getInt("pref_app_theme", 0) == 1) {


                try {

                    ThemeUtils.init(mActivity);
                    int strokeColor = ThemeUtils.getDividerColor();
                    ThemeUtils.setImageColor(holder.imgProductDelete, strokeColor);

                    int colorButtonString;
                    int colorTextString;

                    colorButtonString = StoreSharedPreference.getInt("pref_color_button_string", ContextCompat.getColor(mActivity, R.color.colorAccent));
                    colorTextString = StoreSharedPreference.getInt("pref_color_text_string", ContextCompat.getColor(mActivity, R.color.colorWhite));

                    holder.cardViewIncreaseQty.setCardBackgroundColor(colorButtonString);
                    holder.cardViewDecreaseQty.setCardBackgroundColor(colorButtonString);

                    ThemeUtils.setImageColor(holder.imgCartDecrease, colorTextString);
                    ThemeUtils.setImageColor(holder.imgCartIncrease, colorTextString);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Falls back to the R.string.Rs resource when no currency symbol is stored.
            String currency = StoreSharedPreference.getString("pref_currency_symbol", mActivity.getString(R.string.Rs));


            holder.tvName.setText(productData.getmProductName());

            // tvVariant is hidden when the variant text is empty; otherwise it shows the
            // getmProductVariant text.
            if (TextUtils.isEmpty(productData.getmProductVariant())) {
                holder.tvVariant.setVisibility(View.GONE);
            } else {
                holder.tvVariant.setVisibility(View.VISIBLE);
                holder.tvVariant.setText(productData.getmProductVariant());
            }

            int quantity = productData.getmProductCartQTY();

            // Passes line totals, not unit prices: a sale price of 50, a list price of 60 and
            // quantity 2 give 100 and 120. The returned flag decides whether the discount and list
            // price are shown.
            isDiscountVisible = LayoutViewUtils.setPriceDetails(mActivity, (productData.getmProductSalePrice() * quantity), (productData.getmProductListPrice() * quantity), holder.tvProductSellPrice, holder.tvProductListPrice, holder.tvProductDiscount);

            try {
                // A null or empty URL skips loading and leaves imgProductMain as it was.
                if (productData.getmProductImageUrl() != null) {
                    String productImage = productData.getmProductImageUrl();

                    if (!productImage.equals("")) {

                        try {
                            CloudinaryImageSetUtils.LoadImage(mActivity, productImage, holder.imgProductMain);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            holder.tvItemQty.setText("" + quantity);


            try {
                // The compact sizes apply only to the editable slide-menu cart, and other binds do
                // not set the sizes back.
                if (adapterType == 1 && cartType.equals("cart_slide_menu")) {
                    holder.tvName.setTextSize(12);
                    holder.tvVariant.setTextSize(12);
                    holder.tvProductSellPrice.setTextSize(12);
                    holder.tvProductListPrice.setTextSize(12);
                    holder.tvProductDiscount.setTextSize(12);
                    holder.tvItemQty.setTextSize(12);
                    holder.tvProductDelete.setTextSize(12);

                    holder.imgProductDelete.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_10);
                    holder.imgProductDelete.getLayoutParams().width = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_10);

                    // setPadding takes raw pixels, not dp.
                    holder.llProductLayout.setPadding(10, 10, 10, 5);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Read-only rows end here, so the shipping, coupon and subtotal lines below are filled
            // only in mode 1.
            if (!isAddDeleteButtonVisible)
                return;


            final int green = ContextCompat.getColor(mActivity, R.color.colorGreen);


            float shippingCharge = 0;


            try {

                // Shipping for the line is the per-unit charge times the quantity: 40 × 3 gives
                // 120.
                shippingCharge = productData.getmProductShippingCharge() * quantity;
                String pinCode = StoreSharedPreference.getString("pref_pin_code", "");
                // The shipping line is shown only once a pin code is stored. It shows the bold
                // amount, or the green "free" label when the charge is 0 or less.
                if (!TextUtils.isEmpty(pinCode)) {
                    holder.tvCartShippingCharge.setVisibility(View.VISIBLE);
                    // setText replaces the earlier text before append, so repeated binds do not
                    // pile up amounts on a recycled row.
                    holder.tvCartShippingCharge.setText(mActivity.getString(com.ixteza.library.R.string.message_single_product_delivery_available) + " ");

                    if (shippingCharge > 0) {
                        SpannableString chargeText = new SpannableString(currency + " " + Utils.PriceFormat(shippingCharge));
                        chargeText.setSpan(new StyleSpan(Typeface.BOLD), 0, chargeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tvCartShippingCharge.append(chargeText);
                    } else {
                        SpannableString chargeText = new SpannableString(mActivity.getString(R.string.label_free));
                        chargeText.setSpan(new ForegroundColorSpan(green), 0, chargeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tvCartShippingCharge.append(chargeText);
                    }
                } else {
                    holder.tvCartShippingCharge.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            float couponPrice = 0;

            try {
                couponPrice = productData.getmProductCouponPrice();

                // The coupon row is visible only for a positive coupon price, and hidden otherwise
                // so a recycled row drops an earlier product's coupon.
                if (couponPrice > 0) {
                    holder.llCouponDiscPrice.setVisibility(View.VISIBLE);
                    // Resets the text before appending the green amount, as the shipping line
                    // does.
                    holder.tvCouponDiscPrice.setText(mActivity.getString(com.ixteza.library.R.string.label_cart_coupon_discount) + " ");

                    SpannableString couponText = new SpannableString(currency + " " + Utils.PriceFormat(couponPrice));
                    couponText.setSpan(new ForegroundColorSpan(green), 0, couponText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvCouponDiscPrice.append(couponText);
                } else {
                    holder.llCouponDiscPrice.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Without a coupon or shipping charge, the subtotal line is hidden.
            if (couponPrice == 0 && shippingCharge == 0) {
                holder.tvCartSubTotal.setVisibility(View.GONE);
                return;
            }

            // The subtotal is the line sale total less the coupon, floored at 0, plus shipping.
            // With sale price 100, quantity 2, coupon 50 and shipping 30, this gives 200 − 50 + 30
            // = 180. A coupon of 250 gives 0 + 30 = 30.
            float amount = productData.getmProductSalePrice() * quantity;

            if (amount < couponPrice) {
                amount = 0;
            } else {
                amount -= couponPrice;
            }

            amount += shippingCharge;


            // Hidden when the result is 0, for example when the coupon covers the whole line and
            // shipping is free.
            if (amount > 0) {
                holder.tvCartSubTotal.setVisibility(View.VISIBLE);
                holder.tvCartSubTotal.setText(mActivity.getString(R.string.label_cart_sub_total) + " " + currency + " " + Utils.PriceFormat(amount));
            } else {
                holder.tvCartSubTotal.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public int getItemCount() {
        try {
            // Returns 0 for a null list instead of throwing.
            return productDataList != null ? productDataList.size() : 0;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return 0;
    }

    /**
     * The constructor ignores its adapterType argument and looks up no views, so the subclass must
     * assign every field that bind touches.
     */
    public static abstract class ProductBaseViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;

        public TextView tvProductSellPrice;
        public TextView tvProductListPrice;
        public TextView tvProductDiscount;
        public TextView tvProductCartQty;
        public TextView tvItemQty;

        public TextView tvProductDelete;

        public TextView tvVariant;

        public ImageView imgProductMain;

        public LinearLayout llProductDetails;

        public RelativeLayout llProductCartQty;
        public LinearLayout llProductCartQtyDisplay;

        public View viewCartProductDelete;
        public LayoutRipple lrItemIncreaseQty;
        public LayoutRipple lrItemDecreaseQty;
        public LayoutRipple lrItemDelete;

        public LinearLayout llProductLayout;
        public LinearLayout llProductMain;

        public ImageView imgProductDelete;
        public ImageView imgCartDecreaseQty;
        public ImageView imgCartIncreaseQty;

        public ImageView imgCartDecrease;
        public ImageView imgCartIncrease;

        public TextView tvCartShippingCharge;
        public TextView tvCouponDiscPrice;
        public TextView tvCartSubTotal;
        public TextView tvCartPreOrder;
        public LinearLayout llCouponDiscPrice;
        public CardView cardViewIncreaseQty;
        public CardView cardViewDecreaseQty;

        public ProductBaseViewHolder(View itemView, String adapterType) {
            super(itemView);
        }

        /**
         * onQtyChanged gets the quantity TextView so the listener can update the shown count
         * directly.
         */
        public interface ClickListener {
            void onDeleteCartItemClicked(int pos, String productId);

            void onQtyChanged(int qty, List<ProductDTO> productDTOList, ProductDTO modifyProductDTO, TextView tvItemQty);
        }
    }
}
