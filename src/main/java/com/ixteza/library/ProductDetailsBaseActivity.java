/*
 * Drives a product detail screen: it reads a product from the launching Intent, asks the socket
 * layer for that product's variants, and renders names, images, prices, descriptions, variant
 * pickers, offers, reviews, related products and a delivery-pincode check. Requests go out through
 * callSocketAsyncUtils, which builds one JSON body per event name, and every reply returns to
 * onSuccessListener, which updates views and often sends the next request. Cart and wishlist
 * buttons build payloads from productDefaultVariant, send add, update or remove events, and mirror
 * the server's answer into the local cart database. Subclasses are expected to assign the public
 * view fields and call initializeClass before bindViews, since bindViews and the listeners it
 * installs read them directly.
 */
package com.ixteza.library;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.ixteza.library.adapter.FileListAdapter;
import com.ixteza.library.adapter.SelectableAdapter;
import com.ixteza.library.adapter.ViewPagerImagesAdapter;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.database.WishListDataBase;
import com.ixteza.library.dto.DiscountDTO;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.RatingAndReviewsDTO;
import com.ixteza.library.dto.StoreDTO;
import com.ixteza.library.helper.CirclePageIndicator;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.receiver.BackReceiver;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.FileManagerUtils;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.utils.WishListUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;
import com.ixteza.library.views.TextViewJustify;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own socket success listener and file-row click listener, so every socket
 * reply and every tap on a downloadable file lands in the methods of this class.
 */
@SuppressWarnings("ALL")
public abstract class ProductDetailsBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener, FileListAdapter.FileViewHolder.ClickListener {

    /**
     * Assigned only in setContentView, so code that reads it before the layout is set sees null.
     */
    public Activity mActivity;
    public Toolbar toolbar, toolbarPin;
    /**
     * Read once while bindViews runs, so it must be set before bindViews to take effect on the
     * toolbar colours.
     */
    public boolean isToolbarTransparent;
    public AppBarLayout appbarProductDetails;
    public TextView tvToolbarName;
    public LayoutRipple lrToolbarPinBack, lrToolbarPinCart;
    public TextView tvToolbarPinName;
    public ImageView imgToolbarBack, imgToolbarWishList, imgToolbarCart, imgToolbarItemCountBackground;
    /**
     * The two bottom layouts are mutually exclusive views: the product bar is shown when purchase
     * is allowed, and the quote bar is shown only when purchase is not allowed and the
     * PRODUCT_QUOTES add-on is present.
     */
    public LinearLayout llGetQuoteBottomLayout, llProductBottomLayout,
            llDetailActionView, llWishlist, llPincodeValidate;
    public LayoutRipple lrGetQuote, lrProductBuyNow, lrProductAddToCart;
    public ImageView imgWishlist;
    public TextView tvToolbarCartItemCount, tvBuyNow, tvGetQuote, tvAddToCart, tvNoDataFound;
    public FrameLayout flToolbarCartItemCount;
    public LayoutRipple lrToolbarCart, lrProductMoreDetails;
    public LinearLayout llProductLayout;
    public ViewPager mViewPager;
    public CirclePageIndicator mIndicator;

    //================ All Product View ID=================//

    public LinearLayout llProductShortDescription;
    public LinearLayout llProductChat, llProductShare, llCategory, llManufacturer, llType, llProductDownload,
            llProductReviews, llProductRatingReview, llProductRelatedProduct, llSku, llDetailOffer;
    public TextView tvProductPincodeCheck, tvProductPincodeDetail, tvProductDeliveryDetail, tvProductName,
            tvProductVariantName, tvProductCategory, tvProductManufacturer, tvProductType,
            tvProductFirstVariantName, tvProductThirdVariantName, tvProductSecondVariantName,
            tvProductRating, tvProductTotalReview, tvProductOffer;
    public TextView tvProductSku;
    public ExpandableTextView expandableTextViewProductDescription;
    public LayoutRipple lrReviewsViewMore, lrCheckPincode;
    public ImageView imgMoewReviews, imgMoreDetail;
    public EditText etProductPincodeValidate;

    //================ Object Class ==========//
    public Class CartClass;
    /**
     * These Class fields are the Intent targets for the cart, description, reviews, chat and quote
     * screens; all five come from initializeClass and are not assigned anywhere else in this
     * class.
     */
    public Class ProductDetailDescriptionClass;
    public Class RatingAndReviewsClass;
    public Class ChatClass;
    public Class GetQuoteClass;

    /**
     * isDataSet is reset to false before each cart action and before opening the cart, and the
     * add-item handler sets it to true, so one add-item reply is applied to the local cart at most
     * once per action; isGroceryTheme picks the variant chip layout.
     */
    public boolean isDataSet, isGroceryTheme;

    //================ RecyclerView ========//
    public RecyclerView recyclerViewProductOffer, recycleViewReviews, recycleViewFeatures, recycleViewFirstVariant,
            recycleViewSecondVariant, recycleViewThirdVariant, recycleViewRelatedProduct, recyclerViewSelectedFiles;
    public TextView tvPreOrder;

    /**
     * Optional hook for rendering the feature, offer, review and related-product lists; every call
     * site checks it for null, so a screen without it simply shows nothing in those lists.
     */
    public AdapterSetListener adapterSetListener;

    /**
     * Holds the last JSON payload built by AddItemToCart or setWishListData; the shoppingCart:add
     * handler resends it after a new cart id arrives, so it must still hold the pending item at
     * that point.
     */
    public String objectString;

    /**
     * Thumbnail URL stored with the local cart row; AddCartData recomputes it each time and falls
     * back to the empty string when the variant has no images.
     */
    public String variantImageUrl = "";

    public TextViewJustify tvProductDescription;

    public TextView tvProductSellPrice, tvProductListPrice, tvProductDiscount;

    //========== String Array For Variant ========//
    public List<ProductDTO.ProductVariantDataDTO> variantFirstNameArray = new ArrayList<>();
    /**
     * Each of the three lists stands for one variation slot and holds the distinct values seen in
     * that slot across all variants, with a default flag that marks the highlighted chip;
     * bindViews clears them, setVariantion fills them and VariantListAdapter shows them.
     */
    public List<ProductDTO.ProductVariantDataDTO> variantSecondNameArray = new ArrayList<>();
    public List<ProductDTO.ProductVariantDataDTO> variantThirdNameArray = new ArrayList<>();
    /**
     * The raw variation strings of the variant last processed, each in code|value form, for
     * example color|Red; its length (1 to 3) decides how many variant pickers are shown.
     */
    public String[] productVariation;

    /**
     * Static, so the image list is shared by all instances of this screen and the last rendered
     * default variant wins.
     */
    public static List<MediaFileDTO> variantImages = new ArrayList<>();
    public static StoreDTO storeDTO;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_APP_STORAGE_PERMISSION = 300;
    /**
     * Optional hook told about quantity changes and product attribute groups; null-checked at
     * every call.
     */
    public GroceryViewSetListener groceryViewSetListener;
    /**
     * The product passed in the Intent extra product_data; its pId drives the search request and
     * its _id drives the wishlist and reviews calls.
     */
    public ProductDTO productData;

    /**
     * First set to the whole search reply, then overwritten with each variant by
     * setProductVariantData, so after rendering it holds the last variant in the list; later
     * requests read related-product ids, _id and shipping fields from it.
     */
    public ProductDTO.ProductVariants productVariantData;
    /**
     * The variant whose data fills the page and is put into the cart; it is chosen by the default
     * flag in setProductVariantData, or falls back to the last variant when none is flagged.
     */
    public ProductDTO.ProductVariants productDefaultVariant;
    /**
     * Kept so that onRequestPermissionsResult can start the download the user asked for before the
     * permission dialog appeared.
     */
    public MediaFileDTO fileData;
    public List<ProductDTO> productList = new ArrayList<>();
    /**
     * The row written to the local cart database by the add-item handler; AddCartData builds it
     * before each request.
     */
    public ProductDTO productCartDTO;
    /**
     * isAllowPurchase gates cart buttons and prices, isReConnect allows one retry of a failed
     * search render, and qtyIncreased is sent as the increment flag of a quantity update.
     */
    public boolean isAllowPurchase, isReConnect, qtyIncreased;
    /**
     * Quantity sent in the update-quantity request; AddItemToCart stores it before the request is
     * built.
     */
    public int Qty = 1;
    /**
     * Quantity of the default variant already in the local cart; zero means the item is added,
     * anything else means it is updated or removed.
     */
    public int availableQty = 0;
    /**
     * Shipping charge from the last pincode reply; AddItemToCart copies it into the cart item.
     */
    public float shippingCharge = 0;
    /**
     * All variants from the last search reply; setSelectedVariantData flips their default flags
     * and renders them again.
     */
    public List<ProductDTO.ProductVariants> productVariantList = new ArrayList<>();

    /**
     * The variation strings the user has picked, one per slot, in the same code|value form as
     * productVariation and compared against it in order.
     */
    public String[] selectedCombination;
    /**
     * Variant id used by wishlist removal, both for the request body and for the local delete
     * after a successful reply.
     */
    public String variantId;
    /**
     * Set by the Buy Now button and cleared by Add to Cart; redirectToCart reads it once the cart
     * reply succeeds.
     */
    public boolean isRedirectToCart = false;
    /**
     * Whether the product was in the local wishlist when bindViews ran; setWishListData uses it to
     * choose between adding and removing.
     */
    public boolean isWishList = false;

    /**
     * Applies the stored theme before super.setContentView inflates the layout, because the theme
     * must be active for inflation to use its attributes; preferences are initialised here so the
     * theme lookup can read them.
     */
    @Override
    public void setContentView(int layoutResID) {
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        // Theme name defaults to theme_slide_navigation_view when none is stored.
        ThemeUtils.changeToTheme(mActivity,
                StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);

    }

    /**
     * Must run before bindViews, because the button listeners built there start these classes; it
     * also reads the theme preference, so preferences must already be initialised by
     * setContentView.
     */
    public void initializeClass(Class cartClass,
                                Class chatClass,
                                Class productDetailDescriptionClass,
                                Class ratingAndReviewsClass,
                                Class getQuoteClass) {
        CartClass = cartClass;
        ChatClass = chatClass;
        ProductDetailDescriptionClass = productDetailDescriptionClass;
        RatingAndReviewsClass = ratingAndReviewsClass;
        GetQuoteClass = getQuoteClass;
        // Only the stored value 1 selects the grocery chip layout; any other value, including the
        // default 0, keeps the standard one.
        isGroceryTheme = StoreSharedPreference.getInt("pref_app_theme", 0) == 1;
    }

    //================All Set View ID========================//
    public void bindViews() {
        // bindViews wires the whole screen: it resets the lists, applies colours, reads the
        // Intent, restores store settings, sets up toolbars and every click listener, starts the
        // product search, and applies button texts, display settings, the toolbar title and the
        // cart badge. Any exception aborts the remaining steps but is only printed, so a failure
        // part way through leaves later listeners unset.
        try {
            // The socket is connected before any request below is sent.
            SocketAsyncInterfaceUtils.connectSocket();

            //clearAllList
            productList.clear();
            // The lists are cleared so that calling bindViews again starts from empty;
            // setVariantion only removes duplicates within one pass, so stale values would
            // otherwise remain as extra chips.
            productVariantList.clear();
            variantFirstNameArray.clear();
            variantSecondNameArray.clear();
            variantThirdNameArray.clear();

            // The progress bar is attached to llProductLayout, so that field must already be
            // assigned.
            ProgressUtils.initProgressbar(this, llProductLayout);
            setThemeColor();

            // Must come before any use of productData below, because the search request, share
            // text and wishlist check all read it.
            getIntentData();
            // The back receiver keeps a static reference to the current activity; the receiver
            // registration follows and is undone in onDestroy and onBackPressed.
            BackReceiver.mActivity = mActivity;

            Utils.registerLoginBackReceiver(mActivity);

            //================ Check for Local Storage file ==========//

            try {
                // When the static store settings are missing they are rebuilt from the JSON saved
                // under pref_store_dto; if that string is empty Gson yields null, the next line
                // throws, and the catch leaves isAllowPurchase false, hiding all purchase
                // controls.
                if (SplashBaseActivity.storeDTO == null) {
                    String storeDTOString = StoreSharedPreference.getString("pref_store_dto", "");
                    SplashBaseActivity.storeDTO = new Gson().fromJson(storeDTOString, StoreDTO.class);
                }

                isAllowPurchase = SplashBaseActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both toolbars show their cart icon only when purchase is allowed; the other
            // arguments fix the remaining toolbar items.
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE,
                    View.GONE, View.GONE, (isAllowPurchase) ? View.VISIBLE : View.GONE, "", false);

            ToolbarViewUtils.SetToolBarPin(this, null, View.GONE, View.VISIBLE,
                    View.GONE, View.GONE, (isAllowPurchase) ? View.VISIBLE : View.GONE, "", false);

            ThemeUtils.init(getApplicationContext());

            // The more-details arrow is optional in the layout, so it is coloured only when
            // present; the reviews arrow is assumed to exist.
            if (imgMoreDetail != null)
                ThemeUtils.setImageColor(imgMoreDetail, ThemeUtils.getDividerColor());

            ThemeUtils.setImageColor(imgMoewReviews, ThemeUtils.getDividerColor());

            //================ For Toolbar Transparent ==========//
            if (isToolbarTransparent) {
                // A transparent toolbar gets a drop-shadow background and white icons so they stay
                // visible over the product image, and the title is hidden.
                Drawable backDrawable = getResources().
                        getDrawable(R.drawable.toolbar_dropshadow);
                toolbar.setBackground(backDrawable);

                ThemeUtils.setImageColor(imgToolbarBack, Color.WHITE);
                ThemeUtils.setImageColor(imgToolbarWishList, Color.WHITE);
                ThemeUtils.setImageColor(imgToolbarCart, Color.WHITE);
                tvToolbarName.setVisibility(View.GONE);
                // The pinned toolbar appears over scrolled content, so it keeps the solid action
                // bar colour even when the main toolbar is transparent.
                toolbarPin.setBackgroundColor(ThemeUtils.getActionBarColor(this));
            }

            // The main back arrow routes through onBackPressed, which also unregisters the login
            // receiver.
            imgToolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                    Utils.setActivityBackAnimation(ProductDetailsBaseActivity.this);
                }
            });

            // isDataSet is reset before leaving, so a reply arriving after return is not skipped.
            lrToolbarCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    isDataSet = false;
                    Intent intent = new Intent(getApplicationContext(), CartClass);
                    startActivity(intent);
                    Utils.setActivityTransitionAnimation(ProductDetailsBaseActivity.this);
                }
            });

            // The bottom bar stays hidden until the search reply decides, from isAllowPurchase,
            // whether to show it.
            llProductBottomLayout.setVisibility(View.GONE);

            ProgressUtils.setProgressbar(true);
            // The request is sent without the socket progress dialog because the inline progress
            // bar is already showing; the search handler hides it.
            callSocketAsyncUtils(productData.getpId(), "", "search:product:by:id", "", false);

            // The wishlist heart and the action row exist only with the WISHLIST add-on; without
            // it both are hidden.
            if (SplashBaseActivity.addonStaticList.contains("WISHLIST")) {
                llWishlist.setVisibility(View.VISIBLE);
                try {
                    WishListDataBase wishListDataBase = new WishListDataBase(getApplicationContext());
                    // Availability is looked up by the product's _id, while the add and remove
                    // paths work with its variant id.
                    isWishList = wishListDataBase.getAvailability(productData.get_id());
                    if (isWishList) {
                        imgWishlist.setImageResource(R.drawable.ic_menu_wishlist_fill);
                    } else {
                        imgWishlist.setImageResource(R.drawable.ic_wishlist);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                llWishlist.setVisibility(View.GONE);
                llDetailActionView.setVisibility(View.GONE);
            }

            // Mirrors the cart visibility set by SetToolBarPin above for the pinned cart button.
            lrToolbarPinCart.setVisibility((isAllowPurchase)
                    ? View.VISIBLE : View.GONE);

            // verticalOffset is 0 when the app bar is fully expanded and becomes more negative as
            // it collapses; for example -400 shows the pinned toolbar and -200 hides it, with -350
            // as the switch point.
            appbarProductDetails.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    toolbarPin.setVisibility((verticalOffset <= -350)
                            ? View.VISIBLE : View.GONE);
                }
            });

            llProductShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The shared link is the stored domain, then /shop only for a static store,
                    // then /product/ and the pId with a trailing slash; with pId P1 on a static
                    // store the path part is /shop/product/P1/.
                    String storeType = StoreSharedPreference.getBoolean("pref_static_store", false) ? "/shop" : "";
                    String subtext = StoreSharedPreference.getString("pref_domain", "")
                            + storeType
                            + "/product/" + productData.getpId() + "/";

                    // The message is the product name, a newline and the link, while the subject
                    // carries the name alone.
                    String text = productData.getmProductName() +
                            "\n" + subtext;

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, productData.getmProductName());
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(shareIntent, getResources().
                            getString(R.string.message_single_product_share_using)));
                    Utils.setActivityTransitionAnimation(ProductDetailsBaseActivity.this);
                }
            });

            // Opens the chat screen with no extras.
            llProductChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ProductDetailsBaseActivity.this, ChatClass);
                    startActivity(intent);
                    Utils.setActivityTransitionAnimation(ProductDetailsBaseActivity.this);
                }
            });

            // One button serves two modes told apart by its current label: with the check label it
            // validates the typed pincode, otherwise it clears the result and shows the input
            // again; setPincodeView switches the label, so the two must stay in step.
            lrCheckPincode.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.hideSoftKeyboard(ProductDetailsBaseActivity.this);
                    if (tvProductPincodeCheck.getText().toString().equals(getString(R.string.label_single_product_pincode_check))) {
                        // A non-empty pincode triggers the logistic request, whose reply hides the
                        // progress dialog shown here.
                        if (!TextUtils.isEmpty(etProductPincodeValidate.getText().toString())) {
                            Utils.SetProgressDialog(ProductDetailsBaseActivity.this, null, View.VISIBLE);
                            callSocketAsyncUtils
                                    ("", "", "logistic:get:by-pincode", "", true);

                        } else {
                            // An empty field shows a red error line and sends nothing.
                            etProductPincodeValidate.setText("");
                            tvProductDeliveryDetail.setText(getString(R.string.error_single_product_add_pincode));
                            tvProductDeliveryDetail.setTextColor(getResources().getColor(R.color.colorMaterialRed));
                        }
                    } else {
                        // Change mode clears the old delivery text and returns to the input view.
                        tvProductDeliveryDetail.setText("");
                        setPincodeView(false);
                    }
                }
            });

            // The more-details button is optional; when present it passes productDefaultVariant,
            // which is null until the search reply has been rendered.
            if (lrProductMoreDetails != null) {
                lrProductMoreDetails.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple rippleView) {
                        Intent intent = new Intent(ProductDetailsBaseActivity.this, ProductDetailDescriptionClass);
                        intent.putExtra("product_data", productDefaultVariant);
                        startActivity(intent);
                        Utils.setActivityTransitionAnimation(ProductDetailsBaseActivity.this);
                    }
                });
            }

            // Buy Now and Add to Cart both add one unit through AddCartData(true); only the
            // redirect flag set first differs, and redirectToCart reads it after the cart reply.
            lrProductBuyNow.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    isRedirectToCart = true;
                    AddCartData(true);
                }
            });

            lrProductAddToCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    isRedirectToCart = false;
                    AddCartData(true);
                }
            });

            // Reviews are keyed by the product _id rather than the variant.
            lrReviewsViewMore.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intent = new Intent(getApplicationContext(), RatingAndReviewsClass);
                    intent.putExtra("product_id", productData.get_id());
                    startActivity(intent);
                    Utils.setActivityTransitionAnimation(ProductDetailsBaseActivity.this);
                }
            });

            // Each tap toggles the wishlist through setWishListData.
            llWishlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setWishListData();
                }
            });

            lrGetQuote.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intent = new Intent(getApplicationContext(), GetQuoteClass);
                    // The quote form receives the trimmed name of the default variant, so this
                    // throws and is swallowed if tapped before the search reply has set that
                    // variant.
                    intent.putExtra("product_name", productDefaultVariant.getmProductVariantName().trim());
                    intent.putExtra("title", getString(R.string.label_send_inquiry));
                    startActivity(intent);
                    Utils.setActivityTransitionAnimation(ProductDetailsBaseActivity.this);
                }
            });

            // The no-data view doubles as a reload button that repeats the initial search.
            tvNoDataFound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callSocketAsyncUtils(productData.getpId(), "", "search:product:by:id", "", false);
                }
            });

            // The pinned back button finishes directly instead of calling onBackPressed; the
            // receiver is then unregistered in onDestroy.
            lrToolbarPinBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    finish();
                    Utils.setActivityBackAnimation(ProductDetailsBaseActivity.this);
                }
            });

            // Same cart navigation as the main toolbar cart, through the shared helper.
            lrToolbarPinCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    isDataSet = false;
                    Utils.changeActivity(ProductDetailsBaseActivity.this, CartClass);

                }
            });

            // The pinned toolbar always shows the product title, even when the main toolbar hides
            // its own.
            tvToolbarPinName.setVisibility(View.VISIBLE);

            try {
                if (SplashBaseActivity.storeDTO != null) {
                    StoreDTO storeDTO = SplashBaseActivity.storeDTO;
                    StoreDTO.AppStringDTO appStringDTO = null;
                    // When the store defines Android app strings, their button section overrides
                    // the Add to Cart, Buy Now and Get a Quote labels; any parse failure leaves
                    // the layout's texts in place.
                    if (!storeDTO.getmSettingsData().androidAppStrings.equals("")) {
                        appStringDTO = new Gson().fromJson(
                                storeDTO.getmSettingsData().
                                        androidAppStrings,
                                StoreDTO.AppStringDTO.class);
                        // setProductVariantData later replaces the Buy Now text with Pre Order or
                        // Buy Now for the default variant.
                        StoreDTO.AppStringDTO.ButtonsArray buttonsArray = appStringDTO.buttonsArray;
                        String sAddToCart = buttonsArray.getAddToCart(mActivity);
                        String sBuyNow = buttonsArray.getBuyNow(mActivity);
                        String sGetAQuote = buttonsArray.getGetAQuote(mActivity);
                        tvBuyNow.setText(sBuyNow);
                        tvAddToCart.setText(sAddToCart);
                        tvGetQuote.setText(sGetAQuote);
                    }
                }
            } catch (Exception e) {
            }

            try {
                // Display settings decide whether Buy Now is shown; this also makes the bottom bar
                // visible before the search reply, which then sets it again from isAllowPurchase.
                if (SplashBaseActivity.displaySettingDTO != null) {

                    StoreDTO.SettingsDTO.DisplaySettingDTO displaySettingDTO = SplashBaseActivity.displaySettingDTO;
                    boolean isShowBuyNow = displaySettingDTO.showInstantBuyButton;
                    lrProductBuyNow.setVisibility(isShowBuyNow ? View.VISIBLE : View.GONE);
                    llProductBottomLayout.setVisibility(View.VISIBLE);
                    // With Buy Now hidden, Add to Cart is stretched to full width at the 50 dp
                    // dimension so it fills the bar alone.
                    if (!isShowBuyNow) {
                        lrProductAddToCart.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dmn_dp_50);
                        lrProductAddToCart.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lrProductAddToCart.requestLayout();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Titles longer than 20 characters are cut to the first 19 plus three dots; a
                // 25-character name shows as 22 characters, while a 20-character name is shown
                // whole.
                String productName = "";
                if (productData != null) {
                    if (productData.getmProductName().length() > 20) {
                        productName = productData.getmProductName().substring(0, 19) + "...";
                    } else
                        productName = productData.getmProductName();
                }
                // The main toolbar title is optional in the layout, but the pinned title is always
                // set.
                tvToolbarPinName.setText(productName);
                if (tvToolbarName != null)
                    tvToolbarName.setText(productName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The badge is shown only for a positive stored count, with a red circle behind the
            // number.
            int count = StoreSharedPreference.getInt("pref_cart_count", 0);
            if (count > 0) {
                flToolbarCartItemCount.setVisibility(View.VISIBLE);
                tvToolbarCartItemCount.setText("" + StoreSharedPreference.getInt("pref_cart_count", 0));
                ThemeUtils.init(this);
                ThemeUtils.setImageColor(this, imgToolbarItemCountBackground, R.drawable.ic_circle,
                        getResources().getColor(R.color.colorMaterialRed));
            } else {
                flToolbarCartItemCount.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the stored accent and text colours to the Buy Now and Get Quote buttons and the
     * image pager indicator, falling back to the colour resources when nothing is stored.
     */
    public void setThemeColor() {
        try {
            int buttonColor = StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent));
            int buttonTextColor = StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorSmokeBlack));
            lrProductBuyNow.setBackgroundColor(buttonColor);
            lrGetQuote.setBackgroundColor(buttonColor);
            mIndicator.setFillColor(buttonTextColor);
            tvBuyNow.setTextColor(buttonTextColor);
            tvGetQuote.setTextColor(buttonTextColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the product from the Intent extra product_data and stores its own Gson JSON on it as
     * the response string; when the extra is absent the exception is printed and productData stays
     * null, so later reads of it in bindViews throw.
     */
    public ProductDTO getIntentData() {
        try {
            productData = (ProductDTO) getIntent().getExtras().get("product_data");
            // The JSON snapshot is taken from the product exactly as it came in the Intent, before
            // any variant prices are copied onto it.
            productData.setmProductResponseString("" + new Gson().toJson(productData));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return productData;
    }

    /**
     * Chooses the cart action for the default variant from its local quantity: quantity 0 adds one
     * unit, otherwise isQty true adds one and isQty false removes one, deleting the item when only
     * one is left. Each branch prepares productCartDTO for the local database before the request,
     * and any failure shows the add-to-cart error toast.
     */
    public void AddCartData(boolean isQty) {
        // Cleared so that the add-item reply for this action is applied.
        isDataSet = false;
        try {
            CartDataBase cartDataBase = new CartDataBase(getApplicationContext());
            try {
                // If the local lookup fails the quantity counts as 0, which sends the item down
                // the add path.
                availableQty = cartDataBase.getAvailableQty
                        (productDefaultVariant.getmVariantId());
            } catch (Exception e) {
                e.printStackTrace();
                availableQty = 0;
            }
            // Display name of the chosen options; null becomes the empty string so the database
            // row always gets text.
            String variantName = LayoutViewUtils.SetVariantDataFromVariation(productDefaultVariant.getmProductVariation());
            if (variantName == null) {
                variantName = "";
            }
            // The whole default variant is serialised into the cart row, and updatePreOrder later
            // reads and rewrites this JSON.
            String variantData = new Gson().toJson(productDefaultVariant);

            try {
                // The thumbnail comes from the first image of the default variant; with no images,
                // or on an error, it is the empty string.
                if (productDefaultVariant.getmProductImages() != null &&
                        productDefaultVariant.getmProductImages().size() > 0) {

                    variantImageUrl = CloudinaryImageSetUtils.generateCloudinaryUrl(
                            productDefaultVariant.getmProductImages().get(0).getmMediaFileID(),
                            productDefaultVariant.getmProductImages().get(0).getmMediaStore(),
                            productDefaultVariant.getmProductImages().get(0).getmMediaUrl(),
                            0, 200);

                } else {
                    variantImageUrl = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                variantImageUrl = "";
            }

            // A product not yet in the local cart is stored with quantity 1 and sent with quantity
            // 1.
            if (availableQty == 0) {

                productCartDTO = new ProductDTO(productDefaultVariant.getmVariantId(), "1234",
                        productDefaultVariant.getmProductVariantName(), variantName,
                        variantImageUrl, productDefaultVariant.getmProductSalePrice(),
                        productDefaultVariant.getmProductListPrice(),
                        1, variantData);

                AddItemToCart(1);

            } else if (isQty) {
                // Example: 2 in the cart and isQty true gives 3. Because the item is in the cart,
                // AddItemToCart sends an update-quantity request.
                availableQty = availableQty + 1;

                productCartDTO = new ProductDTO(productDefaultVariant.getmVariantId(), "",
                        productDefaultVariant.getmProductVariantName(), variantName,
                        variantImageUrl, productDefaultVariant.getmProductSalePrice(),
                        productDefaultVariant.getmProductListPrice(),
                        availableQty, variantData);
                qtyIncreased = true;
                AddItemToCart(availableQty);

            } else {
                // Decrement path: 3 becomes 2 and is sent as an update with increment false; at 1
                // the item is removed through shoppingCart:remove:item instead of going to zero.
                if (availableQty > 1) {
                    availableQty = availableQty - 1;

                    productCartDTO = new ProductDTO(productDefaultVariant.getmVariantId(), "",
                            productDefaultVariant.getmProductVariantName(), variantName,
                            variantImageUrl, productDefaultVariant.getmProductSalePrice(),
                            productDefaultVariant.getmProductListPrice(),
                            availableQty, variantData);
                    qtyIncreased = false;
                    AddItemToCart(availableQty);

                } else {
                    // The remove event looks up the server item id itself from the local cart
                    // database.
                    callSocketAsyncUtils
                            ("", "", "shoppingCart:remove:item", "", false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogToastUtils.ShowToast(getString(R.string.error_single_product_add_cart), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Builds the cart item JSON for the default variant into objectString, then sends one of three
     * events: create the cart when no cart id is stored, add the item when it is not yet in the
     * local cart, or update its quantity. mQty is also stored in Qty because the update request
     * reads the field rather than a parameter.
     */
    public void AddItemToCart(int mQty) {
        try {
            this.Qty = mQty;
            StoreSharedPreference.init(getApplicationContext());
            // Marks the cart as changed in preferences; any failure in the steps below is printed
            // and no request is sent.
            StoreSharedPreference.putBoolean("update_cart_data", true);
            // The payload carries media ids, not URLs; a variant without an images list throws
            // here and nothing is sent.
            String[] imageArray = new String[productDefaultVariant.getmProductImages().size()];
            for (int i = 0; i < productDefaultVariant.getmProductImages().size(); i++) {
                imageArray[i] = productDefaultVariant.getmProductImages().get(i).getmMediaID();
            }

            String[] productVariants = productDefaultVariant.getmProductVariation();
            // Variants without variation strings use the constructor without attribute arrays; the
            // other branch also sends attribute codes and values.
            if (productVariants == null) {
                ProductDTO.CartItemsDTO.CartItemDTO cartItemDTO = new ProductDTO.
                        CartItemsDTO.CartItemDTO(
                                productDefaultVariant.get_id(),
                                productDefaultVariant.getmVariantId(),
                                productDefaultVariant.getmProductVariantName(),
                                productDefaultVariant.getmProductSalePrice(),
                                productDefaultVariant.getmProductListPrice(),
                                imageArray, productDefaultVariant.getmProductSKU(),
                                productDefaultVariant.getmProductVariantsDimensions(),
                                shippingCharge, productDefaultVariant.getSlug(),
                                productDefaultVariant.isPreOrder(productDefaultVariant.getmProductQTY()));

                ProductDTO.CartItemsDTO cartItemsDTO = new ProductDTO.CartItemsDTO(mQty, cartItemDTO);
                objectString = new Gson().toJson(cartItemsDTO);

            } else {
                // The two arrays stay index-aligned with productVariants, so attributeCodeArray[i]
                // and attributeArray[i] describe the same option.
                String[] attributeArray = new String[productVariants.length];
                String[] attributeCodeArray = new String[productVariants.length];

                for (int i = 0; i < productVariants.length; i++) {

                    // Pattern.quote is needed because a bare | in a regex is alternation and would
                    // split between every character; color|Red gives code color and value Red.
                    String[] strArray = productVariants[i].split(Pattern.quote("|"));
                    attributeCodeArray[i] = strArray[0];
                    attributeArray[i] = strArray[1];
                }

                ProductDTO.CartItemsDTO.CartItemDTO cartItemDTO = new ProductDTO.
                        CartItemsDTO.CartItemDTO(
                                productDefaultVariant.get_id(),
                                productDefaultVariant.getmVariantId(),
                                productDefaultVariant.getmProductVariantName(),
                                productDefaultVariant.getmProductSalePrice(),
                                productDefaultVariant.getmProductListPrice(),
                                imageArray, productDefaultVariant.getmProductSKU(),
                                productDefaultVariant.getmProductVariantsDimensions(),
                                shippingCharge, productDefaultVariant.getSlug(),
                                attributeArray, attributeCodeArray,
                                productDefaultVariant.isPreOrder(productDefaultVariant.getmProductQTY()));

                ProductDTO.CartItemsDTO cartItemsDTO = new ProductDTO.CartItemsDTO(mQty, cartItemDTO);
                objectString = new Gson().toJson(cartItemsDTO);
            }


            // The progress dialog shown here is hidden by the reply handlers, or by the
            // shoppingCart:add handler on a parse error.
            Utils.SetProgressDialog(this, null, View.VISIBLE);
            // Without a cart id the cart is created first; its handler saves the new id and then
            // sends objectString as an add-item request, so the item still reaches the server.
            if (StoreSharedPreference.getString("pref_cart_id", "").equals("")) {
                callSocketAsyncUtils
                        ("", "", "shoppingCart:add", "", true);
            } else if (availableQty == 0) {

                // An item not yet in the local cart is added rather than updated.
                callSocketAsyncUtils
                        ("", objectString, "shoppingCart:add:item", "", true);

            } else {
                // Updates address the server item id saved earlier by the add-item handler; if the
                // lookup fails the update goes out with an empty id.
                String itemId = "";
                try {
                    CartDataBase cartDataBase = new CartDataBase(getApplicationContext());
                    itemId = cartDataBase.getItemId(productDefaultVariant.getmVariantId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callSocketAsyncUtils
                        (itemId, objectString, "shoppingCart:update:item:quantity", "", true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after a successful cart reply: Buy Now opens the cart screen, and Add to Cart stays
     * here and refreshes both toolbar badges.
     */
    public void redirectToCart() {
        try {
            if (isRedirectToCart) {
                isDataSet = false;
                startActivity(new Intent(
                        ProductDetailsBaseActivity.this, CartClass));
                Utils.setActivityTransitionAnimation(ProductDetailsBaseActivity.this);
            } else {
                ToolbarViewUtils.SetToolBarCartCount(this);
                ToolbarViewUtils.SetToolBarPinCartCount(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // *****************************call Async Class ********************* //
    @SuppressWarnings("deprecation")
    public void callSocketAsyncUtils(String productsId, String itemJson, String eventName, String
            eventKey, boolean showProgress) {

        // Builds the request body for one socket event and sends it: the body starts with an auth
        // object holding the stored user id, each case adds or replaces fields, and the reply
        // returns to onSuccessListener under the same event name. productsId means a product pId
        // for search, a product id for offers and a server cart item id for the quantity update;
        // itemJson is used only by the add-item and wishlist-add cases.
        try {

            StoreSharedPreference.init(getApplicationContext());

            JSONObject main = new JSONObject();
            JSONObject authJsonObject = new JSONObject();
            // An empty string is sent as userId when no id is stored.
            authJsonObject.put("userId", StoreSharedPreference.getString("id", ""));
            main.put("auth", authJsonObject);

            // An event with no matching case is sent with only the auth object.
            switch (eventName) {
                // The search asks the products core for documents whose pId field equals
                // productsId, sorted by id descending from the first row, with the fields listed
                // in productDetailData; the id is also saved under product_id.
                case "search:product:by:id":
                    JSONArray jsonArray = new JSONArray(Arrays.asList(productDetailData));
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", "desc");
                    JSONObject filterJsonObject = new JSONObject();
                    filterJsonObject.put("core", "products");
                    filterJsonObject.put("query", productsId);
                    filterJsonObject.put("start", 0);
                    filterJsonObject.put("field", "pId");
                    filterJsonObject.put("sort", jsonObject);
                    filterJsonObject.put("requiredFields", jsonArray);
                    filterJsonObject.put("storeId", StoreSharedPreference.getString("pref_store_id", ""));
                    main.put("filters", filterJsonObject);
                    StoreSharedPreference.putString("product_id", "" + productsId);
                    break;
                // The pincode body replaces main entirely, so no auth is sent; the typed pincode
                // is used when present, otherwise the one saved from an earlier successful check.
                case "logistic:get:by-pincode":
                    main = new JSONObject();
                    JSONObject logisticObject = new JSONObject();
                    String savedPinCode = StoreSharedPreference.getString("pref_pin_code", "");
                    logisticObject.put("pincode", (!etProductPincodeValidate.getText().toString().
                            equals("")) ? etProductPincodeValidate.getText().toString() : savedPinCode);
                    main.put("logistic", logisticObject);
                    break;
                // Related products are requested by id with a page size of 10 for the current
                // store; the ids come from productVariantData, which by now is the last variant
                // rendered rather than the whole search reply.
                case "solr:products:by:ids":
                    JSONArray requiredFields = new JSONArray(Arrays.asList(productListData));
                    JSONObject sort = new JSONObject();
                    sort.put("id", "desc");
                    JSONObject filters = new JSONObject();
                    filters.put("core", "products");
                    filters.put("query", "");
                    filters.put("start", 0);
                    filters.put("sort", sort);
                    filters.put("cursorMark", "*");
                    filters.put("limit", 10);
                    filters.put("requiredFields", requiredFields);
                    filters.put("forStore", true);
                    filters.put("withoutFilters", false);
                    filters.put("withExtras", false);
                    filters.put("storeId", StoreSharedPreference.getString("pref_store_id", ""));

                    main.put("filters", filters);

                    JSONArray idsArray = new JSONArray();

                    // Ids are copied by index into a JSON array; a null related-product array
                    // throws and is caught below, so nothing is sent.
                    for (int i = 0; i < productVariantData.getmRelatedProduct().length; i++) {
                        idsArray.put(i, productVariantData.getmRelatedProduct()[i]);
                    }
                    main.put("productIds", idsArray);
                    break;
                // Add-item sends only the stored cart id and the item JSON, without auth; an empty
                // cart id is sent as is.
                case "shoppingCart:add:item":
                    main = new JSONObject();
                    JSONObject cartJsonObject = new JSONObject(itemJson);
                    main.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    main.put("items", cartJsonObject);
                    break;
                // A new cart is owned by the user id under the key guest or customer, chosen by
                // the stored login status, and starts with an empty items list.
                case "shoppingCart:add":
                    JSONObject jsonObj = new JSONObject();
                    String userType = (!StoreSharedPreference.getBoolean("LoginStatus", false)) ?
                            "guest" : "customer";
                    jsonObj.put(userType, StoreSharedPreference.getString("id", ""));
                    jsonObj.put("items", new JSONArray());

                    main = new JSONObject();
                    main.put("shoppingCart", jsonObj);

                    break;
                // The update keeps the auth object and sends the total quantity from Qty plus the
                // direction flag; productsId here is the server cart item id.
                case "shoppingCart:update:item:quantity":
                    main.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    main.put("quantity", Qty);
                    main.put("increment", qtyIncreased);
                    main.put("productId", productsId);
                    break;

                // The item to remove is found in the local cart database by the default variant's
                // id.
                case "shoppingCart:remove:item":
                    String changeItemId = "";
                    CartDataBase cartDataBase = new CartDataBase(mActivity);
                    changeItemId = cartDataBase.getItemId(productDefaultVariant.getmVariantId());
                    main.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    main.put("productId", changeItemId);
                    break;
                // Uses productData's _id; the productsId argument is not read for this event.
                case "rating:get:by:productId":
                    main.put("productId", productData.get_id());
                    break;

                // The body is rebuilt but the auth object is added back, and the item comes from
                // itemJson built by WishListUtils; a malformed itemJson is printed and an
                // auth-only body is sent.
                case "wishlist:add:item":
                    try {
                        main = new JSONObject();
                        main.put("auth", authJsonObject);
                        JSONObject wishList = new JSONObject();
                        wishList.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                        wishList.put("item", new JSONObject(itemJson));
                        main.put("wishlist", wishList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Removal sends the saved wishlist id and the variantId field set by
                // setWishListData.
                case "wishlist:remove:item":
                    JSONObject wishList = new JSONObject();
                    wishList.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                    wishList.put("itemId", variantId);
                    main.put("wishlist", wishList);
                    break;
                case "get:offers:by:product":
                    main.put("product", productsId);
                    break;
            }

            // This activity is passed as both context and listener, so the reply for eventName
            // arrives in onSuccessListener; showProgress decides whether the socket layer shows
            // its own dialog.
            SocketAsyncInterfaceUtils.init(this, this,
                    eventName, eventKey, false, showProgress, "", main, null);

            // A fresh task is created for every request, since an AsyncTask instance can only be
            // executed once.
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides both bottom bars and shows the no-data view with a reload label in llProductLayout;
     * tapping tvNoDataFound resends the search.
     */
    public void setNoDataFoundView() {
        llProductBottomLayout.setVisibility(View.GONE);
        llGetQuoteBottomLayout.setVisibility(View.GONE);
        Utils.NoDataFoundLayout(this, null, R.drawable.ic_nodata_thumb_down,
                getString(R.string.message_fetch), getString(R.string.message_please_try_again), getString
                        (R.string.label_reload), llProductLayout, View.VISIBLE);
    }

    /**
     * Shows the downloads section only for a non-empty list and gives the adapter this activity as
     * click listener, so taps reach onItemClicked; a null or empty list hides it.
     */
    public void setFileData(List<MediaFileDTO> fileList) {
        try {
            if (fileList != null && fileList.size() > 0) {
                llProductDownload.setVisibility(View.VISIBLE);
                recyclerViewSelectedFiles.setVisibility(View.VISIBLE);
                FileListAdapter adapter = new FileListAdapter(ProductDetailsBaseActivity.this,
                        fileList, ProductDetailsBaseActivity.this);
                LayoutManagerUtils.setLinerLayoutManager(ProductDetailsBaseActivity.this, recyclerViewSelectedFiles);
                recyclerViewSelectedFiles.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                recyclerViewSelectedFiles.setVisibility(View.GONE);
                llProductDownload.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the pincode area between input mode (false) and result mode (true); in result mode
     * it shows the saved pincode and a delivery line built from the stored shipping charge and the
     * seller-delivery flag of productVariantData.
     */
    public void setPincodeView(boolean isShow) {
        try {
            String pincode = "";
            if (isShow) {
                etProductPincodeValidate.setText("");
                // This local shadows the field and is read from the preference the pincode handler
                // wrote, already multiplied by the currency rate.
                float shippingCharge = 0;
                try {
                    // If the stored value cannot be read as a float, it is read as an int instead.
                    shippingCharge = StoreSharedPreference.getFloat("pref_shipping_charge", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    shippingCharge = StoreSharedPreference.getInt("pref_shipping_charge", 0);
                }

                etProductPincodeValidate.setVisibility(View.GONE);
                tvProductPincodeDetail.setVisibility(View.VISIBLE);
                tvProductPincodeCheck.setText(getString(R.string.label_single_product_pincode_change));
                // The saved pincode is shown after a fixed label, and the input field is cleared
                // and hidden.
                pincode = getString(R.string.message_single_product_delivery_details) + " " +
                        StoreSharedPreference.getString("pref_pin_code", "");
                tvProductPincodeDetail.setText(pincode);

                String msg = "";
                // The seller line is added only when the flag is present and true; a null flag
                // counts as false.
                if ((productVariantData != null) && productVariantData.getmProductDeliveryBySeller() != null &&
                        productVariantData.getmProductDeliveryBySeller()) {
                    msg = getString(R.string.message_single_product_pincode_by_seller) + "\n";
                }

                // A charge of exactly 0 reads as Free; otherwise the symbol is followed by the
                // float text, so a charge of 40 shows the symbol then 40.0.
                msg += getString(R.string.message_single_product_delivery_available) + " " +
                        ((shippingCharge == 0) ? getString(R.string.label_free) :
                                (StoreSharedPreference.getString("pref_currency_symbol", getString(R.string.Rs)) + shippingCharge));


                tvProductDeliveryDetail.setText(msg);

            } else {
                // Input mode shows the field again and restores the check label that the pincode
                // button compares against.
                etProductPincodeValidate.setVisibility(View.VISIBLE);
                tvProductPincodeDetail.setVisibility(View.GONE);
                tvProductPincodeDetail.setText("");
                tvProductPincodeCheck.setText(getString(R.string.label_single_product_pincode_check));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every variant: each one becomes productVariantData in turn and adds its option values
     * to the slot lists, while the one flagged default also fills the name, pre-order state,
     * images and prices. After the loop the default variant, or the last variant when none is
     * flagged, drives the description, SKU block, features, attributes and more-details button,
     * and finally one picker is built per variation slot. The two boolean parameters are not read
     * in this body.
     */
    public void setProductVariantData(List<ProductDTO.ProductVariants> productVariantData, boolean isDefaultSet,
                                      boolean isImportant) {
        try {
            if (productVariantData != null && productVariantData.size() > 0) {
                for (ProductDTO.ProductVariants productDTO : productVariantData) {
                    // Overwritten on each pass, so after the loop productVariantData and
                    // productVariation belong to the last variant in the list.
                    this.productVariantData = productDTO;
                    productVariation = productDTO.getmProductVariation();

                    // If more than one variant is flagged, each flagged one fills the page in turn
                    // and the last one remains productDefaultVariant.
                    if (productDTO.ismProductDefaultVariant()) {
                        productDefaultVariant = productDTO;
                        // The label is chosen from the variant's pre-order check on its quantity,
                        // which replaces any Buy Now text set from the store's app strings.
                        tvBuyNow.setText(productDefaultVariant.isPreOrder(productDefaultVariant
                                .getmProductQTY()) ? "Pre Order" : "Buy Now");
                        if (tvPreOrder != null) {
                            tvPreOrder.setVisibility(productDTO.isPreOrder() ? View.VISIBLE : View.GONE);
                        }
                        // Finding a default variant hides any no-data view left by an earlier
                        // failed load.
                        Utils.NoDataFoundLayout(this, null, R.drawable.ic_nodata_thumb_down,
                                getString(R.string.message_fetch), getString(R.string.message_please_try_again), getString
                                        (R.string.label_reload), llProductLayout, View.GONE);
                        tvProductName.setText(productDTO.getmProductVariantName().trim());
                        String strVariantName = "";
                        // Option values are joined with no separator, so color|Red and size|M give
                        // RedM; the text is trimmed for display but stored untrimmed on the
                        // variant.
                        if (productVariation != null) {
                            for (String aProductVariation : productVariation) {
                                String[] strArray = aProductVariation.split(Pattern.quote("|"));
                                strVariantName = strVariantName + strArray[1];
                            }
                        }
                        tvProductVariantName.setText(strVariantName.trim());
                        productDTO.setmProductVariantNameString(strVariantName);

                        //==============Image Set In List===============//
                        try {
                            // Variant images come first and cover images are appended after them.
                            // The image list is built afresh on every pass, so a redraw of the same
                            // variant does not append the covers again, and a variant with neither
                            // gets an empty list.
                            List<MediaFileDTO> mVariantImagesList = productDTO.getmProductVariantImages();

                            productDTO.setmProductImages(mVariantImagesList != null
                                    ? new ArrayList<>(mVariantImagesList) : new ArrayList<MediaFileDTO>());

                            List<MediaFileDTO> mCoverImageList = productDTO.getmProductCoverImages();

                            if (mCoverImageList != null) {
                                productDTO.getmProductImages().addAll(mCoverImageList);
                            }

                            // The cap of 10 applies only to this count, which is tested against
                            // zero; the pager receives the full list.
                            int imageCount = productDTO.getmProductImages().size() > 10 ? 10 : productDTO.
                                    getmProductImages().size();

                            if (imageCount > 0) {
                                // The static list is replaced only when there is at least one
                                // image, so a variant without images keeps the previous pager
                                // contents.
                                variantImages = productDTO.getmProductImages();

                                String productName = productData != null ? productData.getmProductName() : "";

                                ViewPagerImagesAdapter mViewPagerAdapter = new ViewPagerImagesAdapter(
                                        ProductDetailsBaseActivity.this,
                                        productName,
                                        variantImages, ":get",
                                        "pager_product_images", 350);

                                mViewPager.setAdapter(mViewPagerAdapter);
                                mIndicator.setViewPager(mViewPager);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Listeners get each newly chosen default variant, for example to refresh
                        // a quantity control.
                        if (groceryViewSetListener != null)
                            groceryViewSetListener.onQtyAddClickEvent(productDefaultVariant);

                        // Prices are shown only when the display settings allow them and the store
                        // allows purchase; otherwise all three price views are hidden.
                        if (SplashBaseActivity.displaySettingDTO.showProductPrice &&
                                SplashBaseActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase()) {
                            tvProductSellPrice.setVisibility(View.VISIBLE);
                            tvProductListPrice.setVisibility(View.VISIBLE);
                            tvProductDiscount.setVisibility(View.VISIBLE);

                            float sellPrice = productDTO.getmProductSalePrice();
                            float listPrice = productDTO.getmProductListPrice();

                            LayoutViewUtils.setPriceDetails(this, sellPrice, listPrice, tvProductSellPrice,
                                    tvProductListPrice, tvProductDiscount);

                            // The chosen variant's prices are copied onto productData, so later
                            // wishlist entries carry them.
                            productData.setmProductSalePrice(sellPrice);
                            productData.setmProductListPrice(listPrice);

                        } else {
                            tvProductSellPrice.setVisibility(View.GONE);
                            tvProductListPrice.setVisibility(View.GONE);
                            tvProductDiscount.setVisibility(View.GONE);
                        }
                    }

                    // For every variant, each variation slot from 1 to 3 gets its value added to
                    // the matching list; the more-details button is hidden here but shown again
                    // after the loop when there is detail to show.
                    try {
                        if (productVariation != null) {
                            // A variant with more than three variation strings adds nothing to any
                            // picker.
                            if (productVariation.length == 1) {
                                setVariantion(0, productDTO, tvProductFirstVariantName, variantFirstNameArray);
                                if (lrProductMoreDetails != null)
                                    lrProductMoreDetails.setVisibility(View.GONE);
                            } else if (productVariation.length == 2) {
                                setVariantion(0, productDTO, tvProductFirstVariantName, variantFirstNameArray);
                                setVariantion(1, productDTO, tvProductSecondVariantName, variantSecondNameArray);
                                if (lrProductMoreDetails != null)
                                    lrProductMoreDetails.setVisibility(View.GONE);
                            } else if (productVariation.length == 3) {
                                setVariantion(0, productDTO, tvProductFirstVariantName, variantFirstNameArray);
                                setVariantion(1, productDTO, tvProductSecondVariantName, variantSecondNameArray);
                                setVariantion(2, productDTO, tvProductThirdVariantName, variantThirdNameArray);
                                if (lrProductMoreDetails != null)
                                    lrProductMoreDetails.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Fall back to the last variant when none is marked default
                try {

                    // Runs only when no variant carried the default flag.
                    if (productDefaultVariant == null && this.productVariantData != null) {
                        productDefaultVariant = this.productVariantData;
                    }

                    // Everything below describes productDefaultVariant; its description, SKU,
                    // manufacturer and type getters are compared with the empty string, so a null
                    // value there throws and the catch skips the rest of this block.
                    if (productDefaultVariant != null) {

                        // The expandable view is used when the layout has one; the justified text
                        // view is only a fallback.
                        if (expandableTextViewProductDescription != null) {

                            if (!productDefaultVariant.getmProductShortDescription().equals("")) {
                                expandableTextViewProductDescription.setVisibility(View.VISIBLE);
                                expandableTextViewProductDescription.setText(productDefaultVariant.getmProductShortDescription());
                            } else {
                                expandableTextViewProductDescription.setVisibility(View.GONE);
                            }

                        } else if (tvProductDescription != null) {

                            if (!productDefaultVariant.getmProductShortDescription().equals("")) {
                                tvProductDescription.setVisibility(View.VISIBLE);
                                tvProductDescription.setText(productDefaultVariant.getmProductShortDescription());
                            } else {
                                tvProductDescription.setVisibility(View.GONE);
                            }
                        }

                        ThemeUtils.init(this);

                        // The showProductSKU setting gates the SKU, category, manufacturer and
                        // type rows together; each row is shown only when it has a value, and none
                        // is hidden again here.
                        if (SplashBaseActivity.displaySettingDTO.showProductSKU) {

                            if (!productDefaultVariant.getmProductSKU().equals("")) {
                                llSku.setVisibility(View.VISIBLE);
                                tvProductSku.setText(String.format(" : %s", productDefaultVariant.getmProductSKU()));
                            }

                            if (productDefaultVariant.getmProductCategoryArray() != null &&
                                    productDefaultVariant.getmProductCategoryArray().length > 0) {
                                llCategory.setVisibility(View.VISIBLE);
                                // Arrays.toString gives [A, B] and the brackets are removed, so
                                // the row reads : A, B.
                                tvProductCategory.setText(String.format(" : %s",
                                        Arrays.toString(productDefaultVariant.getmProductCategoryArray()).
                                                replace("[", "").replace("]", "")));
                            }

                            if (!productDefaultVariant.getmProductManufacturerName().equals("")) {
                                llManufacturer.setVisibility(View.VISIBLE);
                                tvProductManufacturer.setText(String.format(" : %s",
                                        productDefaultVariant.getmProductManufacturerName()));
                            }

                            if (!productDefaultVariant.getmProductTypeName().equals("")) {
                                llType.setVisibility(View.VISIBLE);
                                tvProductType.setText(String.format(" : %s",
                                        productDefaultVariant.getmProductTypeName()));
                            }
                        }

                        // Features arrive as a JSON string inside the variant and are parsed with
                        // Gson into a list.
                        Type productFeaturedType = new TypeToken<Collection<ProductDTO.
                                ProductFeature>>() {
                        }.getType();

                        List<ProductDTO.ProductFeature> featureList = new Gson().fromJson(productDefaultVariant.
                                getmProductVariantFeature(), productFeaturedType);

                        try {
                            if (featureList != null && featureList.size() > 0) {
                                int featureSize = featureList.size();
                                // Entries with a null or empty name or a null value are first set
                                // to null and then removed in one pass after the loop, which keeps
                                // indices stable while iterating.
                                for (int i = 0; i < featureSize; i++) {
                                    ProductDTO.ProductFeature feature = featureList.get(i);
                                    if (feature.getmProductFeatureName() == null || feature.getmProductFeatureName()
                                            .equals("") || feature.getmProductFeatureValue() == null) {
                                        featureList.set(i, null);
                                    }
                                }
                                // removeAll with a singleton null removes every null entry, not
                                // only the first.
                                featureList.removeAll(Collections.singleton(null));
                                if (featureList.size() > 0) {
                                    recycleViewFeatures.setVisibility(View.VISIBLE);

                                    if (adapterSetListener != null)
                                        adapterSetListener.onProductFeaturesAdapterSet(featureList);
                                }
                            } else {
                                recycleViewFeatures.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        boolean isProductAttribute = false;

                        try {
                            // Attribute groups are parsed only with the PRODUCT_ATTRIBUTES add-on
                            // and a non-empty groups string; groups with an empty name are removed
                            // through the iterator, the only way to delete during this loop.
                            if (SplashBaseActivity.addonStaticList.contains("PRODUCT_ATTRIBUTES")
                                    && !productDefaultVariant.getmListProductGroups().equals("")) {
                                Type dataType = new TypeToken<Collection<ProductDTO.ProductGroup>>() {
                                }.getType();
                                List<ProductDTO.ProductGroup> productList = new Gson().fromJson
                                        (productDefaultVariant.getmListProductGroups(), dataType);
                                try {
                                    for (java.util.Iterator<ProductDTO.ProductGroup> it = productList.iterator(); it.hasNext(); ) {
                                        if (it.next().getmProductGroupName().equals("")) {
                                            it.remove();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Attributes count only when at least one named group remains; the
                                // listener receives the filtered list even when it is empty.
                                isProductAttribute = productList.size() > 0
                                        && !productList.get(0).getmProductGroupName().equals("");

                                if (groceryViewSetListener != null)
                                    groceryViewSetListener.onProductAttributeSet(productList);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // These flags decide two sections: the summary block needs any of detail
                        // text, short text, features or attributes, while more details ignores the
                        // short text, since the short text is already shown inline.
                        boolean isFeatures = (featureList != null && featureList.size() > 0);
                        boolean isProductDetailDescription = !productDefaultVariant.getmProductDetailDescription().equals("");
                        boolean isShortDescription = !productDefaultVariant.getmProductShortDescription().equals("");

                        llProductShortDescription.setVisibility(((isProductDetailDescription
                                || isShortDescription) || isFeatures || isProductAttribute)
                                ? View.VISIBLE : View.GONE);

                        if (lrProductMoreDetails != null)
                            lrProductMoreDetails.setVisibility(((isProductDetailDescription)
                                    || isFeatures || isProductAttribute)
                                    ? View.VISIBLE : View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Pickers are built after the loop so each slot list already holds values from
                // every variant; the number passed (1 to 3) tells the adapter which slot its taps
                // belong to.
                try {
                    if (productVariation != null) {
                        if (productVariation.length == 1) {
                            setVariantAdapter(tvProductFirstVariantName, recycleViewFirstVariant, variantFirstNameArray, 1);
                        } else if (productVariation.length == 2) {
                            setVariantAdapter
                                    (tvProductFirstVariantName, recycleViewFirstVariant, variantFirstNameArray, 1);
                            setVariantAdapter
                                    (tvProductSecondVariantName, recycleViewSecondVariant, variantSecondNameArray, 2);
                        } else if (productVariation.length == 3) {
                            setVariantAdapter
                                    (tvProductFirstVariantName, recycleViewFirstVariant, variantFirstNameArray, 1);
                            setVariantAdapter
                                    (tvProductSecondVariantName, recycleViewSecondVariant, variantSecondNameArray, 2);
                            setVariantAdapter
                                    (tvProductThirdVariantName, recycleViewThirdVariant, variantThirdNameArray, 3);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the value at the given variation slot to the slot list unless an entry with that value
     * name exists, and sets the slot label from the variation code. A new entry keeps the default
     * flag of the variant that first brought it, and the list is returned for convenience.
     */
    public List<ProductDTO.ProductVariantDataDTO> setVariantion(int position, ProductDTO.ProductVariants productDTO, TextView tvVariantName,
                                                                List<ProductDTO.ProductVariantDataDTO> variantNameArray) {
        try {
            String[] strArray = productVariation[position].split(Pattern.quote("|"));
            String variationCode = strArray[0];
            String strVariationName = strArray[1];
            // Codes longer than two characters get only an initial capital, so COLOR shows as
            // Color; shorter ones are upper-cased, so sz shows as SZ.
            tvVariantName.setText(variationCode.length() > 2 ?
                    variationCode.substring(0, 1).toUpperCase() + variationCode.substring(1).toLowerCase() : variationCode.toUpperCase());
            boolean isExist = false;
            // Duplicates are found by value name alone, so the same value under two codes in one
            // slot appears once.
            if (variantNameArray.size() > 0) {
                for (int i = 0; i < variantNameArray.size(); i++) {
                    if (variantNameArray.get(i).getmProductName().equals(strVariationName)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    variantNameArray.add(new ProductDTO.ProductVariantDataDTO
                            (variationCode, strVariationName, productDTO.ismProductDefaultVariant()));

                }
            } else {
                variantNameArray.add(new ProductDTO.ProductVariantDataDTO
                        (variationCode, strVariationName, productDTO.ismProductDefaultVariant()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return variantNameArray;

    }

    public void setVariantAdapter(TextView textView, RecyclerView recycleView, List<ProductDTO.ProductVariantDataDTO> mVariantList, int variantId) {

        try {
            textView.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.
                    HORIZONTAL, false);
            VariantListAdapter mAdapter = new VariantListAdapter(this, mVariantList, variantId);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycleView.setLayoutManager(layoutManager);
            recycleView.setHasFixedSize(true);
            recycleView.setAdapter(mAdapter);
            recycleView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the selected combination after a chip tap: the tapped slot takes the tapped value
     * and the other slots take their currently flagged values. Variants matching the combination
     * exactly become default; when none matches, every variant containing the tapped value is
     * flagged and the last of them sets the chip highlights. setProductVariantData then renders
     * the choice again.
     */
    public void setSelectedVariantData(int position, int variantId, List<ProductDTO.
            ProductVariantDataDTO> variantList) {
        try {
            // Three slots are always allocated; slots for which no value is flagged stay null and
            // are dropped below.
            selectedCombination = new String[3];
            switch (variantId) {
                case 1:
                    // The group code is taken from the last entry of the slot list and the value
                    // from the tapped entry, giving strings such as color|Blue.
                    selectedCombination[0] =
                            variantFirstNameArray.get(variantFirstNameArray.size() - 1).getmVariantGroup() + "|"
                                    + variantFirstNameArray.get(position).getmProductName();
                    getVariantCombinationData(variantSecondNameArray, 1);
                    getVariantCombinationData(variantThirdNameArray, 2);
                    break;
                case 2:
                    getVariantCombinationData(variantFirstNameArray, 0);
                    selectedCombination[1] =
                            variantSecondNameArray.get(variantSecondNameArray.size() - 1).getmVariantGroup() + "|"
                                    + variantSecondNameArray.get(position).getmProductName();
                    getVariantCombinationData(variantThirdNameArray, 2);
                    break;
                case 3:
                    getVariantCombinationData(variantFirstNameArray, 0);
                    getVariantCombinationData(variantSecondNameArray, 1);
                    selectedCombination[2] =
                            variantThirdNameArray.get(variantThirdNameArray.size() - 1).getmVariantGroup() + "|"
                                    + variantThirdNameArray.get(position).getmProductName();
                    break;
            }

            try {
                // Null slots are removed, so a two-slot product turns color|Red, size|M, null into
                // a two-element array that can be compared with a variant's variation.
                List<String> list = new ArrayList<String>(Arrays.asList(selectedCombination));
                list.removeAll(Collections.singleton(null));
                selectedCombination = list.toArray(new String[list.size()]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // List equality is order-sensitive, so a variant is flagged default only when its
            // variation strings appear in the same slot order as the selection.
            for (int i = 0; i < productVariantList.size(); i++) {
                List<String> listData = new ArrayList<String>(Arrays.asList(productVariantList.get(i).getmProductVariation()));
                List<String> arrayList = new ArrayList<String>(Arrays.asList(selectedCombination));
                boolean compareData = listData.equals(arrayList);
                productVariantList.get(i).setmProductDefaultVariant(compareData);
                productVariation = productVariantList.get(i).getmProductVariation();
            }

            boolean isExist = false;

            // Only checks whether any variant matched; the flags were already set by the loop
            // above.
            for (int i = 0; i < productVariantList.size(); i++) {
                List<String> listData = new ArrayList<String>(Arrays.asList(productVariantList.get(i).getmProductVariation()));
                List<String> arrayList = new ArrayList<String>(Arrays.asList(selectedCombination));
                boolean compareData = listData.equals(arrayList);

                if (compareData) {
                    isExist = compareData;
                    break;
                }
            }

            if (!isExist) {

                // No exact match: pick a variant containing the value just selected
                String[] selectedCombinationEq = new String[3];
                // Within one variant a flag set to false on a mismatch is set back to true on the
                // first match, so every variant that contains the tapped value ends up flagged;
                // the value looked up is index variantId - 1 of the selection after nulls were
                // dropped.
                for (int i = 0; i < productVariantList.size(); i++) {
                    String[] data = productVariantList.get(i).getmProductVariation();
                    List<String> arrayList = new ArrayList<String>(Arrays.asList(selectedCombination));

                    // Example: variants Red|S and Blue|M, with Blue tapped while S is selected; no
                    // exact match exists, so Blue|M is flagged and becomes the new selection.
                    for (int j = 0; j < data.length; j++) {
                        if (!data[j].equals(arrayList.get(variantId - 1))) {
                            productVariantList.get(i).setmProductDefaultVariant(false);
                        } else {
                            productVariantList.get(i).setmProductDefaultVariant(true);
                            selectedCombination = data;
                            productVariation = productVariantList.get(i).getmProductVariation();
                            selectedCombinationEq = data;
                            break;
                        }
                    }
                }

                try {
                    // Without a match the array stays all null, becomes empty here, and the
                    // highlight loops below are skipped.
                    List<String> list = new ArrayList<String>(Arrays.asList(selectedCombinationEq));
                    list.removeAll(Collections.singleton(null));
                    selectedCombinationEq = list.toArray(new String[list.size()]);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Chip highlights are synced to the fallback combination slot by slot, comparing
                // each entry's group|value string with the chosen variation.
                if (selectedCombinationEq.length > 0) {
                    for (int i = 0; i < variantFirstNameArray.size(); i++) {
                        ProductDTO.ProductVariantDataDTO productFirstVariantDataDTO = variantFirstNameArray.get(i);
                        String dataFirst = productFirstVariantDataDTO.getmVariantGroup()
                                + "|" + productFirstVariantDataDTO.getmProductName();

                        boolean compareData = dataFirst.equals(selectedCombinationEq[0]);
                        variantFirstNameArray.get(i).setmVariantIsDefault(compareData);
                    }
                }

                if (selectedCombinationEq.length > 1) {
                    for (int i = 0; i < variantSecondNameArray.size(); i++) {

                        ProductDTO.ProductVariantDataDTO productSecondVariantDataDTO = variantSecondNameArray.get(i);
                        String dataSecond = productSecondVariantDataDTO.getmVariantGroup()
                                + "|" + productSecondVariantDataDTO.getmProductName();

                        boolean compareData = dataSecond.equals(selectedCombinationEq[1]);
                        variantSecondNameArray.get(i).setmVariantIsDefault(compareData);
                    }

                }

                if (selectedCombinationEq.length > 2) {

                    for (int i = 0; i < variantThirdNameArray.size(); i++) {

                        ProductDTO.ProductVariantDataDTO productThirdVariantDataDTO = variantThirdNameArray.get(i);
                        String dataSecond = productThirdVariantDataDTO.getmVariantGroup()
                                + "|" + productThirdVariantDataDTO.getmProductName();

                        boolean compareData = dataSecond.equals(selectedCombinationEq[2]);
                        variantThirdNameArray.get(i).setmVariantIsDefault(compareData);
                    }

                }
            }


            // Rendering again rebuilds the pickers from the updated flags and makes the flagged
            // variant the page's default variant.
            setProductVariantData(productVariantList, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the flagged entry of one slot list into selectedCombination at the given index; with
     * several flagged entries the last one wins, and with none the slot keeps its previous value.
     */
    public void getVariantCombinationData(List<ProductDTO.ProductVariantDataDTO> variantArrayList, int variantId) {
        try {
            for (ProductDTO.ProductVariantDataDTO data : variantArrayList) {
                if (data.ismVariantIsDefault()) {
                    selectedCombination[variantId] = data.getmVariantGroup() + "|" + data.getmProductName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the wishlist state. Adding always stores the product locally and also sends it to
     * the server when the user is logged in; removing goes through the server when logged in, and
     * the local entry is deleted in the reply handler, otherwise it is deleted locally at once.
     * The heart icon changes immediately, before any reply.
     */
    public void setWishListData() {
        try {
            // The variant id is saved in the field because the remove request and its reply
            // handler both read it from there.
            variantId = productData.getmProductVariantId();
            if (!isWishList) {
                // The local add happens before and apart from the server call, so a failed server
                // add still leaves the product stored locally.
                WishListUtils.AddWishListData(this, productData);
                try {
                    if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                        objectString = WishListUtils.SetWishListItemData(productData);
                        callSocketAsyncUtils("", objectString, "wishlist:add:item", "", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imgWishlist.setImageResource(R.drawable.ic_menu_wishlist_fill);
            } else {
                // A logged-in removal waits for the server; a failed reply restores the filled
                // heart.
                if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                    callSocketAsyncUtils("", "", "wishlist:remove:item", "", true);
                } else {
                    WishListUtils.RemoveWishListData(this, variantId);
                }
                imgWishlist.setImageResource(R.drawable.ic_wishlist);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every socket response for this screen. Events are routed by name, and some handlers
     * send the next request. For the initial load the chain runs: search; then offers, ratings
     * or related products; then ratings, related products or the pincode check.
     */
    @Override
    public void onSuccessListener(final boolean status, final String result, final String
            eventName, final String eventKey, final boolean isProgress, boolean
                                          isDialog) {
        try {
            // Handling is posted to the UI thread because every branch touches views.
            ProductDetailsBaseActivity.this.runOnUiThread(new Runnable() {

                @SuppressWarnings("unchecked")
                public void run() {

                    switch (eventName) {
                        case "search:product:by:id":

                            try {
                                // The bottom bar and pincode row follow isAllowPurchase on every
                                // search reply, including a failed one.
                                llProductBottomLayout.setVisibility
                                        ((isAllowPurchase) ? View.VISIBLE : View.GONE);
                                llPincodeValidate.setVisibility
                                        ((isAllowPurchase) ? View.VISIBLE : View.GONE);
                                // The quote bar is decided only with the PRODUCT_QUOTES add-on;
                                // without it the bar keeps whatever visibility the layout gave it.
                                if (SplashBaseActivity.addonStaticList.contains("PRODUCT_QUOTES")) {
                                    llGetQuoteBottomLayout.setVisibility(isAllowPurchase ? View.GONE : View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                ProgressUtils.setProgressbar(false);

                                if (status) {
                                    productVariantData = new ProductDTO.ProductVariants();

                                    // The whole reply is parsed as one variants wrapper, and its
                                    // variant list is copied into productVariantList.
                                    productVariantData = new Gson().
                                            fromJson(result, ProductDTO.ProductVariants.class);
                                    productVariantList.clear();
                                    // A reply without a variant list throws here; the catch below
                                    // retries the search once.
                                    productVariantList.addAll(productVariantData.
                                            getmProductVariantResponse());

                                    if (productVariantList != null && productVariantList.size() > 0) {

                                        setProductVariantData(productVariantList, true, true);

                                        // Download files are read from the first variant in the
                                        // list, as a JSON string parsed into media entries.
                                        if (SplashBaseActivity.addonStaticList.contains("PRODUCT_DOWNLOADS")) {

                                            Type productDownloadDataType = new TypeToken<Collection<MediaFileDTO>>() {
                                            }.getType();

                                            // Offers, related products and ratings all use
                                            // productVariantData, which setProductVariantData has
                                            // just left on the last variant.
                                            List<MediaFileDTO> productFileList = new Gson().
                                                    fromJson(productVariantList.get(0).getmProductFiles(), productDownloadDataType);
                                            setFileData(productFileList);
                                        }

                                        try {
                                            // Only one follow-up request is sent here. Offers take
                                            // priority, then ratings, then related products. Each
                                            // later handler continues the chain.
                                            if (SplashBaseActivity.addonStaticList.contains("DISCOUNTS")) {
                                                callSocketAsyncUtils(productVariantData.get_id(), "",
                                                        "get:offers:by:product", "", true);
                                            } else if (!SplashBaseActivity.displaySettingDTO.showProductRating && SplashBaseActivity.addonStaticList.contains("RELATED_PRODUCTS") &&
                                                    productVariantData.getmRelatedProduct().length > 0) {
                                                callSocketAsyncUtils("", "", "solr:products:by:ids", "", false);
                                            } else if (SplashBaseActivity.displaySettingDTO.showProductRating) {
                                                callSocketAsyncUtils(productVariantData.get_id(), "", "rating:get:by:productId", "", true);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        setNoDataFoundView();
                                    }
                                } else {
                                    setNoDataFoundView();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Only one retry per screen instance, because nothing in this
                                // class sets isReConnect back to false; a second failure shows the
                                // no-data view.
                                if (!isReConnect) {
                                    isReConnect = true;
                                    callSocketAsyncUtils(productData.getpId(), "", "search:product:by:id", "", false);
                                } else {
                                    setNoDataFoundView();
                                }
                            }
                            break;
                        case "get:offers:by:product":
                            try {
                                // The offer reply first continues the chain to related products or
                                // ratings and only then parses its own data, so the chain goes on
                                // even when the parse fails.
                                if (!SplashBaseActivity.displaySettingDTO.showProductRating && SplashBaseActivity.addonStaticList.contains("RELATED_PRODUCTS") &&
                                        productVariantData.getmRelatedProduct().length > 0) {
                                    callSocketAsyncUtils("", "", "solr:products:by:ids", "", false);
                                } else if (SplashBaseActivity.displaySettingDTO.showProductRating) {
                                    callSocketAsyncUtils(productVariantData.get_id(), "", "rating:get:by:productId", "", true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // A failed offer reply leaves the offer section in its previous
                                // state.
                                if (status) {
                                    Type discountListType = new TypeToken<Collection<DiscountDTO>>() {
                                    }.getType();

                                    List<DiscountDTO> discountList = new Gson().fromJson(result, discountListType);
                                    if (discountList.size() > 0) {
                                        llDetailOffer.setVisibility(View.VISIBLE);
                                        if (adapterSetListener != null)
                                            adapterSetListener.onOfferListAdapterSet(discountList);
                                    } else {
                                        llDetailOffer.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;

                        case "solr:products:by:ids":
                            try {
                                // The related-products reply continues the chain to the pincode
                                // check, reusing the saved pincode when there is one.
                                if (!StoreSharedPreference.getString("pref_pin_code", "").equals("")) {
                                    etProductPincodeValidate.setText
                                            (StoreSharedPreference.getString("pref_pin_code", ""));

                                    callSocketAsyncUtils
                                            ("", "", "logistic:get:by-pincode", "", true);
                                } else {
                                    setPincodeView(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (status) {
                                    JSONObject jsonObject = new JSONObject(result);
                                    JSONArray products = jsonObject.getJSONArray("response");
                                    Type relatedProductType = new TypeToken<Collection<ProductDTO>>() {
                                    }.getType();
                                    // The field is replaced with the parsed list and the listener
                                    // is told to render it, even when the list is empty.
                                    productList = new Gson().fromJson(products.toString(), relatedProductType);
                                    if (productList != null && productList.size() > 0) {
                                        llProductRelatedProduct.setVisibility(View.VISIBLE);
                                    } else {
                                        llProductRelatedProduct.setVisibility(View.GONE);
                                    }

                                    if (adapterSetListener != null)
                                        adapterSetListener.onProductListAdapterSet();


                                } else {
                                    llProductRelatedProduct.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                llProductRelatedProduct.setVisibility(View.GONE);
                            }

                            break;
                        case "logistic:get:by-pincode":
                            // A failed pincode reply is ignored, so the progress dialog shown for
                            // the request stays visible.
                            if (status) {
                                try {
                                    JSONObject resultJsonObject = new JSONObject(result);
                                    boolean isProductAvailable = resultJsonObject.getBoolean("isAvailable");
                                    tvProductDeliveryDetail.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGrayShade1));

                                    // An unavailable pincode clears the saved one and returns to
                                    // input mode with a not-available message.
                                    if (!isProductAvailable) {
                                        Utils.SetProgressDialog(ProductDetailsBaseActivity.this, null, View.GONE);
                                        tvProductDeliveryDetail.setText(getString(R.string.message_single_product_delivery_not_available));
                                        StoreSharedPreference.putString("pref_pin_code", "");
                                        setPincodeView(false);

                                    } else {
                                        StoreSharedPreference.init(getApplicationContext());

                                        // Only a typed pincode is saved; one taken from
                                        // preferences is already stored.
                                        if (!etProductPincodeValidate.getText().toString().equals("")) {
                                            StoreSharedPreference.putString("pref_pin_code", etProductPincodeValidate.getText().toString());
                                        }

                                        // A missing shippingCharge counts as free delivery, with 0
                                        // saved and kept in the field.
                                        if (!resultJsonObject.isNull("shippingCharge")) {
                                            shippingCharge = Float.parseFloat("" + resultJsonObject.getDouble("shippingCharge"));

                                            // When the customer pays shipping, any positive
                                            // per-item cost is added and the sum times the stored
                                            // currency rate is saved; a charge of 50 with 10 per
                                            // item at rate 1.0 saves 60, and the field keeps the
                                            // unconverted 60.
                                            if (productVariantData.getmProductHasShippingByCustomer()) {
                                                float currencyValue = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));

                                                Utils.SetProgressDialog(ProductDetailsBaseActivity.this, null, View.GONE);
                                                if (productVariantData.getmProductShippingCostPerItem() > 0)
                                                    shippingCharge += productVariantData.getmProductShippingCostPerItem();

                                                StoreSharedPreference.putFloat("pref_shipping_charge", shippingCharge * currencyValue);
                                                setPincodeView(true);
                                            } else {
                                                Utils.SetProgressDialog(ProductDetailsBaseActivity.this, null, View.GONE);
                                                StoreSharedPreference.putFloat("pref_shipping_charge", 0);
                                                setPincodeView(true);
                                            }
                                        } else {
                                            shippingCharge = 0;
                                            Utils.SetProgressDialog(ProductDetailsBaseActivity.this, null, View.GONE);
                                            StoreSharedPreference.putFloat("pref_shipping_charge", shippingCharge);
                                            setPincodeView(true);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            break;
                        case "rating:get:by:productId":

                            try {
                                // The rating reply continues the chain to related products when
                                // the add-on is present and ids exist, otherwise to the pincode
                                // check.
                                if (SplashBaseActivity.addonStaticList.contains("RELATED_PRODUCTS") &&
                                        productVariantData.getmRelatedProduct().length > 0) {
                                    callSocketAsyncUtils("", "", "solr:products:by:ids", "", false);
                                } else if (!StoreSharedPreference.getString("pref_pin_code", "").equals("")) {
                                    etProductPincodeValidate.setText
                                            (StoreSharedPreference.getString("pref_pin_code", ""));
                                    callSocketAsyncUtils
                                            ("", "", "logistic:get:by-pincode", "", true);
                                } else {
                                    setPincodeView(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (status) {
                                    Type productReviewDataType = new TypeToken<Collection<RatingAndReviewsDTO>>() {
                                    }.getType();

                                    List<RatingAndReviewsDTO> productReviews = new Gson().fromJson(result, productReviewDataType);

                                    // The review count is the size of the returned list, and the
                                    // rating shown is taken from its first entry.
                                    if (productReviews != null && productReviews.size() > 0) {
                                        llProductReviews.setVisibility(View.VISIBLE);
                                        String count = productReviews.size() + " " + getString(R.string.label_review);
                                        tvProductTotalReview.setText(count);

                                        tvProductRating.setText(productReviews.get(0).getRating());

                                        if (adapterSetListener != null)
                                            adapterSetListener.onRatingAndReviewsListAdapterSet(productReviews);

                                    } else {
                                        llProductReviews.setVisibility(View.GONE);
                                    }
                                    // The separate rating block is hidden after any successful
                                    // reply, whatever the list held.
                                    llProductRatingReview.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                llProductReviews.setVisibility(View.GONE);
                                llProductRatingReview.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                            break;
                        case "shoppingCart:add:item":
                            try {
                                // The dialog is hidden before the guard, so a repeated reply also
                                // clears it.
                                Utils.SetProgressDialog(ProductDetailsBaseActivity.this, null, View.GONE);
                                CartDataBase cartDataBase = new CartDataBase
                                        (getApplicationContext());
                                // Only the first add-item reply per cart action is applied;
                                // isDataSet stays true until AddCartData or a cart navigation
                                // resets it.
                                if (!isDataSet) {
                                    if (status) {
                                        ProductDTO.CartItemDTO cartItemDTO;

                                        isDataSet = true;
                                        cartItemDTO = new Gson().fromJson(result,
                                                ProductDTO.CartItemDTO.class);

                                        String itemId;
                                        // A zero quantity means the row is new and is inserted;
                                        // otherwise the prepared row replaces the stored one.
                                        if (availableQty == 0) {
                                            cartDataBase.addData(productCartDTO);
                                        } else {
                                            cartDataBase.updateData(productCartDTO);
                                        }

                                        int cartItemSize = 0;

                                        if (cartItemDTO != null && cartItemDTO.getCartDTO() != null)
                                            cartItemSize = cartItemDTO.getCartDTO().size();

                                        // The server's cart list is searched for this variant so
                                        // its server item id and quantity are saved locally; later
                                        // updates and removals look that id up.
                                        for (int i = 0; i < cartItemSize; i++) {

                                            if (cartItemDTO.getCartDTO().get(i).getCartItemObject().getVariantId().
                                                    equals(productDefaultVariant.getmVariantId())) {
                                                itemId = cartItemDTO.getCartDTO().get(i).get_id();
                                                cartDataBase.updateItemId(productDefaultVariant.getmVariantId(), itemId);
                                                cartDataBase.updateQty(productDefaultVariant.getmVariantId(),
                                                        cartItemDTO.getCartDTO().get(i).getQuantity());
                                            }
                                        }
                                        // Pre-order flags are synced for every item in the
                                        // returned cart, not only this one.
                                        updatePreOrder(cartItemDTO);

                                        if (groceryViewSetListener != null)
                                            groceryViewSetListener.onQtyAddClickEvent(productDefaultVariant);

                                        if (isAllowPurchase)
                                            ToolbarViewUtils.SetToolBarCartCount(mActivity);

                                        // On success the user either moves to the cart or stays
                                        // with refreshed badges, depending on which button started
                                        // the action.
                                        redirectToCart();
                                    } else {
                                        LogToastUtils.ShowToast(
                                                getString(R.string.error_single_product_add_item_to_cart), Toast.LENGTH_SHORT);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogToastUtils.ShowToast(
                                        getString(R.string.error_single_product_add_item_to_cart), Toast.LENGTH_SHORT);
                            }

                            break;
                        case "shoppingCart:add":
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // The new cart id is saved before the item is sent, because the
                                // add-item request reads it from preferences.
                                StoreSharedPreference.putString("pref_cart_id", jsonObject.getString("_id"));

                                // The pending item in objectString is sent now that a cart exists;
                                // its reply goes through the add-item branch above.
                                callSocketAsyncUtils
                                        ("", objectString, "shoppingCart:add:item", "", true);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.SetProgressDialog(ProductDetailsBaseActivity.this, null, View.GONE);
                                LogToastUtils.ShowToast(
                                        getString(R.string.error_single_product_add_cart), Toast.LENGTH_SHORT);
                            }

                            break;
                        case "shoppingCart:update:item:quantity":
                            try {
                                // The dialog is hidden whether or not the update succeeded.
                                Utils.SetProgressDialog(ProductDetailsBaseActivity.this, null, View.GONE);
                                if (status) {

                                    ProductDTO.CartItemDTO cartItemDTO = new Gson().fromJson(
                                            result, ProductDTO.CartItemDTO.class);

                                    updatePreOrder(cartItemDTO);

                                    CartDataBase cartDataBase = null;
                                    try {
                                        cartDataBase = new CartDataBase(getApplicationContext());
                                        int cartItemSize = 0;
                                        if (cartItemDTO != null && cartItemDTO.getCartDTO() != null)
                                            cartItemSize = cartItemDTO.getCartDTO().size();

                                        // Only the quantity is synced; the item id is already
                                        // known from the original add.
                                        for (int i = 0; i < cartItemSize; i++) {
                                            if (cartItemDTO.getCartDTO().get(i).getCartItemObject().getVariantId().
                                                    equals(productDefaultVariant.getmVariantId())) {
                                                cartDataBase.updateQty(productDefaultVariant.getmVariantId(),
                                                        cartItemDTO.getCartDTO().get(i).getQuantity());
                                            }
                                        }

                                        if (groceryViewSetListener != null)
                                            groceryViewSetListener.onQtyAddClickEvent(productDefaultVariant);
                                        redirectToCart();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LogToastUtils.ShowToast(
                                                getString(R.string.error_single_product_add_item_to_cart), Toast.LENGTH_SHORT);
                                    }

                                } else {
                                    LogToastUtils.ShowToast(
                                            getString(R.string.error_single_product_add_item_to_cart), Toast.LENGTH_SHORT);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "shoppingCart:remove:item":
                            // The local row is deleted only after the server confirms; otherwise a
                            // not-deleted message is shown.
                            if (status) {
                                try {
                                    CartDataBase cartDataBase = new CartDataBase(mActivity);
                                    // Listeners are told about the removal so a quantity control
                                    // can refresh.
                                    cartDataBase.deleteData(productDefaultVariant.getmVariantId());
                                    if (groceryViewSetListener != null)
                                        groceryViewSetListener.onQtyAddClickEvent(productDefaultVariant);
                                    if (isAllowPurchase)
                                        ToolbarViewUtils.SetToolBarCartCount(mActivity);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogToastUtils.ShowToast(
                                            mActivity.getString(R.string.error_cart_delete_product), Toast.LENGTH_SHORT);
                                }
                            } else {
                                LogToastUtils.ShowToast(
                                        mActivity.getString(R.string.message_not_delete_data), Toast.LENGTH_SHORT);
                            }
                            break;
                        case "wishlist:remove:item":
                            try {
                                // A false status is turned into an exception so that it shares the
                                // catch path, which puts back the filled heart and shows the
                                // cannot-remove message.
                                if (status) {
                                    WishListUtils.RemoveWishListData(ProductDetailsBaseActivity.this, variantId);
                                } else {
                                    throw new NullPointerException();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                imgWishlist.setImageResource(R.drawable.ic_menu_wishlist_fill);
                                LogToastUtils.ShowToast(
                                        getString(R.string.message_wishlist_can_not_remove), Toast.LENGTH_SHORT);
                            }
                            break;

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each item in the server's cart it loads the variant JSON stored under that item id in
     * the local database, sets its pre-order flag from the server and writes it back. An item with
     * no local row throws on the first such item and stops the loop, leaving the later items
     * unchanged.
     */
    private void updatePreOrder(ProductDTO.CartItemDTO cartItemDTO) {
        try {
            List<ProductDTO.CartItemDTO.cartItem> cartItemList = cartItemDTO.getCartDTO();
            for (int i = 0; i < cartItemList.size(); i++) {
                ProductDTO.CartItemDTO.cartItem cartItem = cartItemList.get(i);
                boolean isPreOrder = cartItem.getCartItemObject().isPreOrder();
                String itemId = cartItem.get_id();
                CartDataBase cartDataBaseOrder = new CartDataBase(getApplicationContext());
                // The stored JSON is the variant serialised by AddCartData, so it parses back into
                // a variant object.
                ProductDTO.ProductVariants productVariants = new Gson().fromJson(
                        cartDataBaseOrder.getStringByItemId(itemId), ProductDTO.ProductVariants.class);
                productVariants.setPreOrder(isPreOrder);
                String product = new Gson().toJson(productVariants);
                cartDataBaseOrder.updatePreOrder(itemId, product);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //================== Variant Adapter ===============//
    public class VariantListAdapter extends SelectableAdapter<VariantListAdapter.VariantViewHolder> {
        /**
         * Shows the values of one variation slot as chips; a tap makes the tapped entry the only
         * default in that slot and hands the slot number to setSelectedVariantData, which
         * re-renders the page and builds new adapters.
         */
        public Activity mActivity;
        List<ProductDTO.ProductVariantDataDTO> variantArray = new ArrayList<>();

        int variantParentId;

        VariantListAdapter(Activity mActivity, List<ProductDTO.ProductVariantDataDTO> variantArray, int variantParentId) {
            // The list is kept by reference, so default flags set in a tap are seen by the
            // activity's slot lists without copying.
            this.variantArray = variantArray;
            this.mActivity = mActivity;
            this.variantParentId = variantParentId;
        }

        @Override
        @NonNull
        public VariantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The grocery theme uses its own chip layout, which must still provide the name text
            // and the card view looked up in the view holder.
            int layout = (isGroceryTheme) ? R.layout.item_variant_list_grocery_theme : R.layout.item_variant_list;
            View convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new VariantViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(@NonNull VariantViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final ProductDTO.ProductVariantDataDTO variants = variantArray.get(position);
            holder.tvVariantName.setText(variants.getmProductName());

            // Selected chips use the stored button colours; a white button colour is drawn as
            // smoke black with white text so the chip stays visible on a light background.
            if (variants.ismVariantIsDefault()) {
                ThemeUtils.init(mActivity);

                int buttonColor = StoreSharedPreference.getInt(
                        "pref_color_button_string", mActivity.getResources().getColor(R.color.colorAccent));
                int textColor = StoreSharedPreference.getInt("pref_button_text_color",
                        getResources().getColor(R.color.colorWhite));

                // Text is forced to white before the button colour is replaced, since the check
                // needs the original white value.
                textColor = (buttonColor == Color.WHITE) ? Color.WHITE : textColor;
                buttonColor = (buttonColor == Color.WHITE) ? mActivity.getResources().getColor(R.color.colorSmokeBlack) : buttonColor;
                holder.cardVariantList.setCardBackgroundColor(buttonColor);
                holder.tvVariantName.setTextColor(textColor);
            } else {
                ThemeUtils.init(mActivity);
                holder.tvVariantName.setTextColor(ThemeUtils.getPrimaryTextColor());
                holder.cardVariantList.setCardBackgroundColor(getResources().getColor(R.color.colorGrayShadd2));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exactly one entry of this slot is flagged default, the tapped one, before
                    // the selection is rebuilt from these flags.
                    for (int k = 0; k < variantArray.size(); k++) {
                        variantArray.get(k).setmVariantIsDefault(k == position);
                    }
                    // No notifyDataSetChanged is called here, because the re-render replaces this
                    // adapter with a new one.
                    setSelectedVariantData(position, variantParentId, variantArray);
                }
            });
        }

        @Override
        public int getItemCount() {
            return variantArray.size();
        }

        /**
         * Binds the chip name and card from the inflated layout.
         */
        class VariantViewHolder extends RecyclerView.ViewHolder {
            TextView tvVariantName;
            CardView cardVariantList;

            VariantViewHolder(View itemView) {
                super(itemView);
                tvVariantName = (TextView) itemView.findViewById(R.id.tv_variant_name);
                cardVariantList = (CardView) itemView.findViewById(R.id.card_variant_list);
            }
        }
    }

    /**
     * Callbacks for lists the subclass renders; onProductListAdapterSet carries no data and the
     * subclass reads productList.
     */
    public interface AdapterSetListener {
        void onProductFeaturesAdapterSet(List<ProductDTO.ProductFeature> featureList);

        void onOfferListAdapterSet(List<DiscountDTO> discountList);

        void onRatingAndReviewsListAdapterSet(List<RatingAndReviewsDTO> ratingAndReviewsList);

        void onProductListAdapterSet();
    }

    /**
     * Callbacks for the grocery layout: quantity refresh after cart changes or variant changes,
     * and the parsed attribute groups.
     */
    public interface GroceryViewSetListener {
        void onQtyAddClickEvent(ProductDTO.ProductVariants productVariants);

        void onProductAttributeSet(List<ProductDTO.ProductGroup> productList);
    }

    /**
     * A tap on a file either asks for storage permission or starts the download; the choice uses a
     * saved preference flag, not the system's current permission state, so the dialog appears
     * again after a refusal.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onItemClicked(MediaFileDTO mediaFile) {
        fileData = mediaFile;
        // On Android M and later, without the saved grant flag, the request goes out and the
        // download waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !StoreSharedPreference.getBoolean("pref_permission_grant_status", false)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_APP_STORAGE_PERMISSION);
        } else {
            new DownloadFileTask(fileData.getmMediaUrl(), fileData.getmMediaMetaData().getmMediaMetaDataName() + "").execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this screen's request code is handled.
        if (requestCode == REQUEST_APP_STORAGE_PERMISSION) {
            // A grant is saved and the pending file from fileData is downloaded; a refusal saves
            // false and shows a message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                StoreSharedPreference.putBoolean("pref_permission_grant_status", true);
                Toast.makeText(getApplicationContext(), "Start downloading file!!", Toast.LENGTH_SHORT).show();
                new DownloadFileTask(fileData.getmMediaUrl(), fileData.getmMediaMetaData().getmMediaMetaDataName() + "").execute();
            } else {
                StoreSharedPreference.putBoolean("pref_permission_grant_status", false);
                Toast.makeText(getApplicationContext(), "Can not download file without your Permissions!!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Downloads one file in the background while a notification shows progress, then turns the
     * notification into a tap that opens the saved file.
     */
    class DownloadFileTask extends AsyncTask<String, Integer, String> {

        public NotificationCompat.Builder mBuilder;
        public NotificationManager mNotifyManager;

        /**
         * The same notification id is used on every update, so each one replaces the previous
         * notification.
         */
        public int id = 1;
        public String urlString;
        public String fileName;
        public boolean isFileDownload;

        public DownloadFileTask(String urlString, String fileName) {
            this.urlString = urlString;
            this.fileName = fileName;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The notification is prepared before the background work starts.
            mNotifyManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new NotificationCompat.Builder(ProductDetailsBaseActivity.this);
            mBuilder.setContentTitle("File Download")
                    .setContentText("Download in progress")
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            super.onProgressUpdate(values);
            // Each progress value is posted from its own short thread that updates the
            // notification and then sleeps for five seconds; the sleep only delays the end of that
            // thread.
            new Thread(new Runnable() {
                @Override public void run() {
                    mBuilder.setProgress(100, values[0], false);
                    mNotifyManager.notify(id, mBuilder.build());
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // FileManagerUtils performs the download and its result decides success; the
                // connection opened afterwards does not change that result.
                isFileDownload = FileManagerUtils.DownloadFile(ProductDetailsBaseActivity.this, urlString, fileName);
                URL url = new URL(urlString);
                URLConnection connection = url.openConnection();
                connection.connect();
                connection.getContentLength();
                if (connection instanceof HttpURLConnection)
                    ((HttpURLConnection) connection).disconnect();
                // Progress is published in steps of 10 from 0 to 90, all after the download has
                // finished.
                for (int i = 0; i < 100; i = i + 10) {
                    publishProgress(i);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (isFileDownload) {

                // The opened file is expected under the app-name folder of external storage with
                // the given file name.
                File file = new File(new File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.app_name)), fileName);
                Uri path = Uri.fromFile(file);
                Intent filelocation = new Intent();
                filelocation.setAction(android.content.Intent.ACTION_VIEW);
                filelocation.setDataAndType(path, "*/*");

                // FLAG_UPDATE_CURRENT updates the extras of any existing pending intent with
                // request code 0 instead of creating a second one.
                PendingIntent contentIntent = PendingIntent.getActivity(
                        ProductDetailsBaseActivity.this,
                        0,
                        filelocation,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                mBuilder.setContentIntent(contentIntent);
                mBuilder.setContentText(getString(R.string.message_single_product_file_download))
                        .setProgress(0, 0, false);
                mNotifyManager.notify(id, mBuilder.build());

                LogToastUtils.
                        ShowToast(getString(R.string.message_single_product_file_download), Toast.LENGTH_SHORT);
            } else {
                LogToastUtils.ShowToast(getString(R.string.error_single_product_file_download),
                        Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Each time the screen is shown it checks the login rule, so a product requiring login sends a
     * logged-out user to login, and otherwise both badges are refreshed, for example after
     * returning from the cart.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Login is required only when the setting is on and the stored login status is false.
        boolean isLoginRequired = SplashBaseActivity.displaySettingDTO.requireLoginToViewProducts;
        isLoginRequired = isLoginRequired && !StoreSharedPreference.getBoolean("LoginStatus", false);
        if (isLoginRequired) {
            Utils.RedirectToLogin(mActivity, 0);
        } else {
            ToolbarViewUtils.SetToolBarCartCount(this);
            ToolbarViewUtils.SetToolBarPinCartCount(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registerLoginBackReceiver call made in bindViews, also when the screen is
        // left by the pinned toolbar's back button.
        Utils.unregisterLoginBackReceiver(mActivity);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The receiver is unregistered here as well as in onDestroy, so it is undone on both
        // exits.
        Utils.unregisterLoginBackReceiver(mActivity);
        finish();
    }
}
