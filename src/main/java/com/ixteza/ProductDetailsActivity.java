/*
 * Shows one product's details in the grocery theme, on top of ProductDetailsBaseActivity, and lets
 * the user change how many of it are in the cart. onCreate inflates the layout, fills the
 * inherited and local view fields in setIDs, registers this object as both listener fields, runs
 * the base setup, applies stored theme colours and wires the click handlers. Each header row opens
 * or closes its section through changeDropDownAction. The add button and the plus and minus
 * stepper are two panels, and only one of them is shown at a time. The overridden callbacks fill
 * the lists for attributes, features, offers, reviews and related products, and sync the shown
 * quantity with the local cart database.
 */
package com.ixteza;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteza.adapter.OfferListAdapter;
import com.ixteza.adapter.ProductAttributeAdapter;
import com.ixteza.adapter.ProductFeaturesListAdapter;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.adapter.RatingAndReviewsListAdapter;
import com.ixteza.library.ProductDetailsBaseActivity;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.dto.DiscountDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.RatingAndReviewsDTO;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.LayoutRipple;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsActivity extends ProductDetailsBaseActivity implements ProductDetailsBaseActivity.AdapterSetListener
        , ProductDetailsBaseActivity.GroceryViewSetListener {


    /**
     * Container for the key-features section; onProductFeaturesAdapterSet hides the whole block
     * when there are no features, while the header row only toggles the list inside it.
     */
    public LinearLayout llKeyFeatures;
    public LinearLayout llOtherDetail;
    public LinearLayout llShortDescription;

    /**
     * Shows the cart quantity of the current variant, written as text by onQtyAddClickEvent.
     */
    public TextView tvItemQty;
    public RecyclerView recyclerViewAttributes;

    /**
     * Header rows that open and close their sections; each is paired with the drop-down arrow
     * below it, which changeDropDownAction rotates.
     */
    private RelativeLayout rlKeyFeatures;
    private RelativeLayout rlShortDescription;
    private RelativeLayout rlProductDownload;
    private RelativeLayout rlOtherDetail;
    /**
     * rlProductQty is the plus and minus stepper and rlProductQtyAdd is the single add button; the
     * handlers always show one and hide the other.
     */
    private RelativeLayout rlProductQty;
    private RelativeLayout rlProductQtyAdd;
    private ImageView imgKeyFeatureDropDown;
    private ImageView imgShortDescriptionDropDown;
    private ImageView imgDownloadDropDown;
    private ImageView imgOtherDropDown;

    public CardView cardViewProductAdd,cardViewQtyAdd,cardViewQtyRemove;
    public LayoutRipple lrProductQtyAdd,lrProductQtyRemove;
    private ImageView imgQtyRemove,imgQtyAdd;
    private RelativeLayout rlDarkColor;
    private ImageView imgDarkColor;
    public TextView tvAddLabel;

    /**
     * Section dividers, all tinted with the stored button colour in setGroceryThemeColor.
     */
    public View dividerOffer,dividerDelivery,dividerHighlight,dividerRatingReview,dividerRelative;

    /**
     * Same object as this, kept as a Context for the cart database, adapters and ContextCompat
     * colour lookups.
     */
    private Activity mActivity;
    public LinearLayout llOtherLayout;

    /**
     * Cart rows from the last database read; onQtyAddClickEvent replaces the whole list on each
     * call, so it starts empty and is not updated in any other place.
     */
    List<ProductDTO> productCartList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Everything sits in one try block, so an exception in any step skips all later steps,
        // including the listener wiring, and only prints a stack trace.
        try {
            // Set before super.onCreate so mActivity is already non-null if anything during the
            // base setup reaches it.
            mActivity = this;
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_single_product_details);

            // Must run after setContentView, because findViewById searches the inflated layout,
            // and before setGroceryThemeColor and the listeners below, which read these fields.
            setIDs();

            // Both listener fields are assigned before bindViews and initializeClass, so any
            // callback those calls trigger already reaches this activity.
            adapterSetListener = this;
            groceryViewSetListener = this;

            // Set before bindViews and initializeClass, so any read of the flag during those calls
            // sees true.
            isGroceryTheme = true;

            bindViews();
            // Passes the screens this activity can open from its base class: cart, chat, full
            // description, reviews and quote request.
            initializeClass(CartActivity.class, ChatActivity.class, ProductDetailDescriptionActivity.class,
                    RatingAndReviewsActivity.class, GetQuoteActivity.class);

            // Runs after setIDs and the base setup, so every view it tints is already looked up.
            setGroceryThemeColor();

            // Each header toggles its section; the features header shows or hides only the list,
            // while onProductFeaturesAdapterSet decides whether the whole block appears at all.
            rlKeyFeatures.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeDropDownAction(imgKeyFeatureDropDown, recycleViewFeatures);
                }
            });

            rlShortDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeDropDownAction(imgShortDescriptionDropDown, tvProductDescription);
                }
            });

            rlProductDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeDropDownAction(imgDownloadDropDown, recyclerViewSelectedFiles);
                }
            });

            rlOtherDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeDropDownAction(imgOtherDropDown, llOtherLayout);
                }
            });

            // First add: swaps the add button for the stepper at once, then records the item
            // through AddCartData(true).
            cardViewProductAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlProductQty.setVisibility(View.VISIBLE);
                    rlProductQtyAdd.setVisibility(View.GONE);
                    AddCartData(true);
                }
            });

            // Plus on the stepper; the preference flag "update_cart_data" is set to true before
            // the cart changes, and an exception from AddCartData is caught here so it does not
            // escape the ripple callback.
            lrProductQtyAdd.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    StoreSharedPreference.putBoolean("update_cart_data",true);
                    try {
                        AddCartData(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Minus on the stepper, also setting "update_cart_data" before acting.
            lrProductQtyRemove.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    StoreSharedPreference.putBoolean("update_cart_data",true);
                    // Above 1 the quantity is lowered through AddCartData(false); for example, 3
                    // goes to the decrement path. At 1 or below, the stepper is swapped back for
                    // the add button and a "shoppingCart:remove:item" socket call is made with
                    // empty string arguments.
                    if(productDefaultVariant.getProductCartQuantity() > 1) {
                        try {
                            AddCartData(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        rlProductQty.setVisibility(View.GONE);
                        rlProductQtyAdd.setVisibility(View.VISIBLE);
                        callSocketAsyncUtils("","","shoppingCart:remove:item","",false);
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view this screen uses, most of them fields inherited from the base class;
     * findViewById returns null for an id missing from the layout, and a later use of that field
     * then throws.
     */
    public void setIDs(){
        try {
            toolbar = findViewById(R.id.toolbar);
            imgToolbarWishList = findViewById(R.id.img_toolbar_wish_list);
            imgToolbarCart = findViewById(R.id.img_toolbar_cart);
            tvToolbarPinName = findViewById(R.id.tv_toolbar_pin_name);
            lrToolbarPinCart = findViewById(R.id.lr_toolbar_pin_cart);
            lrToolbarPinBack = findViewById(R.id.lr_toolbar_pin_search_back);
            tvToolbarCartItemCount = findViewById(R.id.tv_toolbar_pin_total_item);
            tvProductOffer = findViewById(R.id.tv_product_offer);
            flToolbarCartItemCount = findViewById(R.id.fl_toolbar_pin_cart_item_count);
            imgToolbarItemCountBackground = findViewById(R.id.img_toolbar_pin_cart_item_count_background);
            tvToolbarName = findViewById(R.id.tv_toolbar_name);
            mViewPager = findViewById(R.id.pager_single_product);
            mIndicator = findViewById(R.id.indicator_single_product);

            tvProductName = findViewById(R.id.tv_product_detail_name);
            tvProductVariantName = findViewById(R.id.tv_product_detail_variant_name);
            tvProductSellPrice = findViewById(R.id.tv_product_detail_sale_price);
            tvProductListPrice = findViewById(R.id.tv_product_detail_list_price);
            tvProductDiscount = findViewById(R.id.tv_product_detail_discount);
            tvProductRating = findViewById(R.id.tv_product_detail_rating);
            tvProductTotalReview = findViewById(R.id.tv_product_detail_total_review);
            tvProductFirstVariantName = findViewById(R.id.tv_product_detail_first_variant_name);
            tvProductSecondVariantName = findViewById(R.id.tv_product_detail_second_variant_name);
            tvProductThirdVariantName = findViewById(R.id.tv_product_detail_third_variant_name);
            tvProductPincodeDetail = findViewById(R.id.tv_product_detail_pincode_detail);
            tvProductDeliveryDetail = findViewById(R.id.tv_product_detail_shipping_charges_detail);
            tvProductPincodeCheck = findViewById(R.id.tv_product_detail_pincode_check);
            tvAddToCart = findViewById(R.id.tv_product_detail_add_to_cart);
            tvBuyNow = findViewById(R.id.tv_product_detail_buy_now);
            tvGetQuote = findViewById(R.id.tv_product_detail_get_quote);
            tvProductSku = findViewById(R.id.tv_product_detail_sku);
            tvProductCategory = findViewById(R.id.tv_product_detail_category);
            tvProductManufacturer = findViewById(R.id.tv_product_detail_manufacturer);
            tvProductType = findViewById(R.id.tv_product_detail_type);
            tvNoDataFound = findViewById(R.id.tv_no_data_found_button_text);

            llProductRatingReview = findViewById(R.id.ll_product_detail_rating_review);
            llProductShare = findViewById(R.id.ll_product_detail_share);
            llProductChat = findViewById(R.id.ll_product_detail_call_seller);
            llProductShortDescription = findViewById(R.id.ll_product_detail_description);
            llProductRelatedProduct = findViewById(R.id.ll_product_detail_related_product);
            lrProductAddToCart = findViewById(R.id.lr_product_detail_add_to_cart);
            lrProductBuyNow = findViewById(R.id.lr_product_detail_buy_now);
            llProductLayout = findViewById(R.id.ll_product_details_layout);
            llProductBottomLayout = findViewById(R.id.ll_product_detail_bottom_layout);
            llProductReviews = findViewById(R.id.ll_product_detail_reviews);
            llProductDownload = findViewById(R.id.ll_product_detail_download);
            lrReviewsViewMore = findViewById(R.id.lr_product_detail_reviews_view_more);
            lrGetQuote = findViewById(R.id.lr_product_detail_get_quote);
            llGetQuoteBottomLayout = findViewById(R.id.ll_product_detail_get_quote_bottom_layout);
            llDetailActionView = findViewById(R.id.ll_product_detail_action_view);
            llDetailOffer = findViewById(R.id.ll_product_detail_offer);
            llSku = findViewById(R.id.ll_product_detail_sku);
            llCategory = findViewById(R.id.ll_product_detail_category);
            llManufacturer = findViewById(R.id.ll_product_detail_manufacturer);
            llType = findViewById(R.id.ll_product_detail_type);

            recycleViewFirstVariant = findViewById(R.id.rv_product_detail_first_variant);
            recycleViewSecondVariant = findViewById(R.id.rv_product_detail_second_variant);
            recycleViewThirdVariant = findViewById(R.id.rv_product_detail_third_variant);
            recycleViewRelatedProduct = findViewById(R.id.rv_product_detail_related_product);
            recycleViewFeatures = findViewById(R.id.rv_product_detail_features);
            recycleViewReviews = findViewById(R.id.recycle_view_product_detail_reviews);
            recyclerViewSelectedFiles = findViewById(R.id.recycler_view_product_download);
            recyclerViewProductOffer = findViewById(R.id.recycler_view_product_offer);
            recyclerViewAttributes =findViewById(R.id.rv_product_detail_attribute);

            tvProductDescription = findViewById(R.id.tv_product_short_description);
            etProductPincodeValidate = findViewById(R.id.et_product_detail_pincode_validate);
            lrCheckPincode = findViewById(R.id.lr_product_detail_send_pincode);
            lrToolbarCart = findViewById(R.id.lr_toolbar_cart);
            imgToolbarBack = findViewById(R.id.img_toolbar_back);
            imgMoewReviews = findViewById(R.id.img_product_detail_reviews_view_more);
            imgWishlist = findViewById(R.id.img_product_detail_wishlist);
            llWishlist = findViewById(R.id.ll_product_detail_wishlist);
            llPincodeValidate = findViewById(R.id.ll_product_detail_pincode_validate);
            appbarProductDetails = findViewById(R.id.appbar_product_details_view);
            toolbarPin = findViewById(R.id.toolbar_pin);

            llKeyFeatures = findViewById(R.id.ll_product_detail_features);
            rlKeyFeatures = findViewById(R.id.rl_product_detail_features);
            imgKeyFeatureDropDown = findViewById(R.id.img_key_feature_drop_down);

            llShortDescription = findViewById(R.id.ll_product_detail_sort_description);
            rlShortDescription = findViewById(R.id.rl_product_detail_description);
            imgShortDescriptionDropDown = findViewById(R.id.img_description_drop_down);
            lrProductMoreDetails = findViewById(R.id.lr_product_more_details);

            rlProductDownload = findViewById(R.id.rl_product_download);
            imgDownloadDropDown = findViewById(R.id.img_download_drop_down);

            llOtherLayout = findViewById(R.id.ll_product_detail_other_layout);
            llOtherDetail = findViewById(R.id.ll_product_detail_other);
            rlOtherDetail = findViewById(R.id.rl_product_detail_other);
            imgOtherDropDown = findViewById(R.id.img_other_drop_down);


            rlProductQty = findViewById(R.id.rl_product_qty);
            lrProductQtyRemove = findViewById(R.id.lr_product_qty_remove);
            lrProductQtyAdd = findViewById(R.id.lr_product_qty_add);
            tvItemQty = findViewById(R.id.tv_product_qty);
            imgQtyRemove = findViewById(R.id.img_product_qty_remove);

            cardViewProductAdd = findViewById(R.id.card_view_product_add);
            rlProductQtyAdd = findViewById(R.id.rl_product_qty_add);
            tvAddLabel = findViewById(R.id.tv_product_add_label);
            rlDarkColor = findViewById(R.id.rl_product_dark_color);
            imgDarkColor = findViewById(R.id.img_product_dark_color);
            imgQtyAdd = findViewById(R.id.img_product_qty_add);
            cardViewQtyRemove = findViewById(R.id.card_view_product_qty_remove);
            cardViewQtyAdd = findViewById(R.id.card_view_product_qty_add);

            dividerOffer = findViewById(R.id.view_product_offer);
            dividerDelivery = findViewById(R.id.view_product_delivery);
            dividerHighlight = findViewById(R.id.view_product_heighlight);
            dividerRatingReview = findViewById(R.id.view_product_rating_review);
            dividerRelative = findViewById(R.id.view_product_relative);
            tvPreOrder = findViewById(R.id.tv_product_detail_pre_order);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tints the screen from colours stored in StoreSharedPreference, falling back to resource
     * colours when no value is stored. The accent colour goes on the buy-now and get-quote
     * backgrounds and the pager indicator, with the text colour on their labels. The button colour
     * goes on the add and stepper cards, the drop-down arrows and the dividers, with the button
     * text colour on the add label and the stepper icons.
     */
    private void setGroceryThemeColor(){
        try {


            int colorAccent = StoreSharedPreference.getInt("pref_color_accent_string"
                    , getResources().getColor(R.color.colorAccent));

            int colorText = StoreSharedPreference.getInt("pref_color_text_string"
                            , getResources().getColor(R.color.colorSmokeBlack));

            lrProductBuyNow.setBackgroundColor(colorAccent);
            lrGetQuote.setBackgroundColor(colorAccent);
            mIndicator.setFillColor(colorAccent);

            tvBuyNow.setTextColor(colorText);
            tvGetQuote.setTextColor(colorText);

            int colorButton = StoreSharedPreference.getInt("pref_color_button_string",
                    ContextCompat.getColor(mActivity,R.color.colorAccent));

            int colorButtonText = StoreSharedPreference.getInt("pref_button_text_color"
                    ,ContextCompat.getColor(mActivity,R.color.colorButtonText));


            cardViewProductAdd.setCardBackgroundColor(colorButton);
            cardViewQtyRemove.setCardBackgroundColor(colorButton);
            cardViewQtyAdd.setCardBackgroundColor(colorButton);

            tvAddLabel.setTextColor(colorButtonText);
            // The strip behind imgDarkColor gets a darker shade of the button colour from
            // ThemeUtils.getDarkerColor, so it stands apart from the add card it sits with.
            rlDarkColor.setBackgroundColor(ThemeUtils.getDarkerColor(colorButton));

            ThemeUtils.setImageColor(imgDarkColor, colorButtonText);
            ThemeUtils.setImageColor(imgQtyRemove, colorButtonText);
            ThemeUtils.setImageColor(imgQtyAdd,colorButtonText);

            ThemeUtils.setImageColor(imgKeyFeatureDropDown,colorButton);
            ThemeUtils.setImageColor(imgShortDescriptionDropDown,colorButton);
            ThemeUtils.setImageColor(imgDownloadDropDown,colorButton);
            ThemeUtils.setImageColor(imgOtherDropDown,colorButton);

            dividerOffer.setBackgroundColor(colorButton);
            dividerDelivery.setBackgroundColor(colorButton);
            dividerHighlight.setBackgroundColor(colorButton);
            dividerRatingReview.setBackgroundColor(colorButton);
            dividerRelative.setBackgroundColor(colorButton);

        
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Flips a section between shown and hidden, and turns its arrow to match: 0 degrees when the
     * section closes, 180 when it opens. For example, a VISIBLE list becomes GONE with the arrow
     * at 0. INVISIBLE counts as not shown, so such a view becomes VISIBLE.
     */
    private void changeDropDownAction(ImageView imageView,View view){
        try {
            boolean isVisible = view.getVisibility() == View.VISIBLE;
            imageView.setRotation(isVisible ? 0 : 180);
            view.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onQtyAddClickEvent(ProductDTO.ProductVariants productVariants) {
        try {
            boolean isCart = false;
            // A new CartDataBase is opened on each call, so the quantity always comes from the
            // stored cart rather than from the cached list.
            CartDataBase cartDataBase = new CartDataBase(mActivity);
            productCartList = cartDataBase.getData();
            int cartQty = productVariants.getProductCartQuantity();
            if (productCartList.size() > 0) {
                for (ProductDTO productDTO : productCartList) {
                    // A null row is skipped; the first matching row wins, and break stops the
                    // search there.
                    if (productDTO != null && productDTO.get_id().equals(productVariants.getmVariantId())) {
                        cartQty = productDTO.getmProductCartQTY();
                        isCart = true;
                        break;
                    }
                }
                // Written back only when the cart has rows, so productDefaultVariant-style checks
                // such as the minus handler read the stored quantity; with an empty cart the
                // variant keeps its value.
                productVariants.setProductCartQuantity(cartQty);
            }
            tvItemQty.setText("" + cartQty);
            rlProductQty.setVisibility(isCart ? View.VISIBLE : View.GONE);
            rlProductQtyAdd.setVisibility(isCart ? View.GONE : View.VISIBLE);
            // Sets the minus icon to white, which replaces the button-text tint from
            // setGroceryThemeColor each time this runs.
            ThemeUtils.setImageColor(imgQtyRemove, Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProductAttributeSet(List<ProductDTO.ProductGroup> productGroupDTOS) {
        if(productGroupDTOS.size() > 0) {
            recyclerViewAttributes.setVisibility(View.VISIBLE);
            ProductAttributeAdapter productAttributeAdapter = new ProductAttributeAdapter(mActivity,productGroupDTOS);
            LayoutManagerUtils.setLinerLayoutManager(mActivity,recyclerViewAttributes);
            recyclerViewAttributes.setAdapter(productAttributeAdapter);
        } else {
            recyclerViewAttributes.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProductFeaturesAdapterSet(List<ProductDTO.ProductFeature> productFeaturesArrayList) {
        if(productFeaturesArrayList.size() > 0){
            llKeyFeatures.setVisibility(View.VISIBLE);
            ProductFeaturesListAdapter featuresListAdapter = new ProductFeaturesListAdapter(mActivity, productFeaturesArrayList,false);
            LayoutManagerUtils.setLinerLayoutManager(mActivity,recycleViewFeatures);
            recycleViewFeatures.setAdapter(featuresListAdapter);
        } else {
            llKeyFeatures.setVisibility(View.GONE);
        }

    }

    @Override
    public void onOfferListAdapterSet(List<DiscountDTO> discountDTOArrayList) {
        OfferListAdapter offerAdapter = new OfferListAdapter(this, discountDTOArrayList);
        LayoutManagerUtils.setLinerLayoutManager(this,recyclerViewProductOffer);
        recyclerViewProductOffer.setAdapter(offerAdapter);
    }

    @Override
    public void onRatingAndReviewsListAdapterSet(List<RatingAndReviewsDTO> ratingAndReviewsDTOArrayList) {
        RatingAndReviewsListAdapter ratingAndReviewsListAdapter = new RatingAndReviewsListAdapter(this, 1, ratingAndReviewsDTOArrayList);
        LayoutManagerUtils.setLinerLayoutManager(this, recycleViewReviews);
        recycleViewReviews.setAdapter(ratingAndReviewsListAdapter);
    }

    @Override
    public void onProductListAdapterSet() {
        ProductListAdapter productListAdapter = new ProductListAdapter(this, null, productList, 6,1);
        LayoutViewUtils.setProductHorizontalView(this, productList, recycleViewRelatedProduct, productListAdapter, false,null);
    }
}
