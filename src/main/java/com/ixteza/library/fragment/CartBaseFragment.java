/*
 * Drives a shopping cart screen: a subclass builds the layout and passes its views to
 * initializeView, which wires the click and editor listeners, opens the socket and registers a
 * local receiver for cart changes. Every server request goes through callSocketAsyncUtils, which
 * builds a JSON payload for each action, and every reply comes back to onSuccessListener on the UI
 * thread. On resume the cart is reloaded from the local CartDataBase and a chain of requests runs:
 * the customer cart fetch, the pin code delivery check, a coupon or automatic discount, then the
 * super wallet credit. setCount recomputes all totals from the product list, the last server cart
 * and values held in StoreSharedPreference, which also carries state from one step of the chain to
 * the next.
 */
package com.ixteza.library.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixteza.library.MainBaseActivity;
import com.ixteza.library.R;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.dto.CartDTO;
import com.ixteza.library.dto.DiscountDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.LoginSignUpUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Base class for the cart screen. It is also the socket reply listener, so every request it sends
 * is answered through onSuccessListener below.
 */
public abstract class CartBaseFragment extends Fragment implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    public TextView tvTotalItem, tvTotalAmount, tvCartAmount, tvPlaceOrder, tvPlaceOrderPrice, tvCouponApply, tvCartCouponCodeDetail, tvSubTotalAmount, tvSavedPrice, tvCartDiscount;
    public ImageView imgToolbarBack;
    public EditText etPincodeCheck, etCouponCode;
    public TextView etQTY;
    public LinearLayout llNoDataFound, llCartMainLayout, llCartBottomLayout, llBlurLayout, llCartCouponCode;
    public RelativeLayout rlSavedAmount, llToolbarMain;
    public LayoutRipple lrPincodeCheck, lrPlaceOrder, lrCouponApply, lrToolbarBack, lrAddMoreWishlist;
    public RecyclerView recyclerViewProducts;
    public CartDTO cartDTO;
    /**
     * Shipping total. setCount resets it and then rebuilds it, first from each product's charge
     * times its quantity and then from the server cart when one is present.
     */
    public float shippingCharge = 0;
    /**
     * Static, so the value is shared by every instance. bindViews reads it from the fragment
     * arguments, and onResume uses it to choose between the slide-menu layout and the activity
     * layout.
     */
    public static String cartType = "cart_in_activity";
    public NestedScrollView scCart;
    /**
     * Static wallet credits, shared across instances. setCartListData fills both from the server
     * cart, and the super wallet reply overwrites superWalletCredit. setCount subtracts them from
     * the subtotal.
     */
    public static float walletCredit = 0;
    public static float superWalletCredit = 0;
    public AppCompatCheckBox cbCartSuperCash;
    public RelativeLayout rlCartWalletCredit, rlCartDiscount, rlCartSuperWalletCredit, rlCartSuperCash;
    public TextView tvShippingCharge;
    public TextView tvGrandTotalAmount;
    public TextView tvPincodeCheck;
    public TextView tvDeliveryDetails;
    public TextView tvCartWalletCredit, tvCartSuperWalletCredit;
    public TextView tvCartDiscountLabel;
    public TextView tvSuperWalletCreditLabel;
    public TextView tvCartLogin;
    public TextView tvCartSignUp;
    public TextView tvCartSuperCash;
    public String pinCode, couponCode;
    /**
     * Parent callback. setCartData, changeQTY and removeCartItem call it after the product list
     * changes. If it was never assigned, the call throws and the surrounding catch swallows the
     * error, so the list is not rebound.
     */
    public setProductDataListener setProductDataListener;
    public List<ProductDTO> productCartDataList = new ArrayList<>();
    /**
     * Variant id of the product being changed. removeCartItem deletes the local row by this id,
     * and getProductItemId maps it to productItemID.
     */
    public String productID;
    /**
     * Cart item id that the remove and quantity-update payloads send as productId.
     * getProductItemId fills it.
     */
    public String productItemID;
    public String currencySymbol;
    public ProductDTO productData;
    /**
     * Quantity sent in the quantity-update payload. It is set by the caller before that request.
     */
    public int Qty;
    /**
     * Static flag sent as "increment" in the quantity-update payload, so the server knows which
     * direction the change went.
     */
    public static boolean qtyIncreased = false;
    /**
     * Index into productCartDataList that removeCartItem drops once the server confirms the
     * removal. It must point at the same product as productID.
     */
    public int cartPosition;
    public View view;
    private Class WishListActivity, LoginClass, CheckOutActivity, CustomerAddressAddEditActivity;
    /**
     * Both are computed in bindViews. The super wallet needs a logged-in user and the SUPERWALLET
     * add-on; the discount flag needs the DISCOUNTS module.
     */
    private boolean isSuperWalletAvailabe, isDiscountApply;

    /**
     * Static and true by default, so the super wallet credit counts in setCount until the checkbox
     * is cleared. The value is shared across cart instances.
     */
    public static boolean isSuperWalletChecked = true;

    /**
     * Delay in milliseconds before onResume starts the refresh request. It is 200 in the activity
     * layout.
     */
    public int Timer = 200;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The subclass supplies the view. bindViews runs only through initializeView, so the
        // listeners, the socket connection and the receiver exist only if the subclass calls
        // initializeView while building the view.
        return CartCustomFragmentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Unregisters the cart update receiver that bindViews registers for each created view.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(CartUpdateReceiver);
        super.onDestroyView();
    }

    /**
     * Implemented by the subclass to inflate the layout. The subclass is expected to call
     * initializeView with the resulting views.
     */
    public abstract View CartCustomFragmentView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState);

    /**
     * Stores the subclass's views and the activity classes used for checkout, the wishlist,
     * address editing and login, then runs bindViews. The views passed here must be non-null where
     * bindViews and setThemeColor use them without checks; otherwise the outer catch stops all
     * binding.
     */
    public void initializeView(View view, RecyclerView.Adapter adapter, NestedScrollView scCart, TextView tvTotalItem, TextView tvTotalAmount,
                               TextView tvPlaceOrder, TextView tvPlaceOrderPrice, TextView tvCouponApply, TextView tvCartCouponCodeDetail, TextView tvSubTotalAmount, TextView tvSavedPrice
            , TextView tvCartDiscountLabel, TextView tvCartDiscount, TextView tvShippingCharge, TextView tvGrandTotalAmount, TextView tvPincodeCheck, TextView tvDeliveryDetails,
                               TextView tvCartLogin, TextView etQTY, RelativeLayout rlCartDiscount,
                               RelativeLayout rlSavedAmount, RecyclerView recyclerViewProducts, RelativeLayout llToolbarMain,
                               LayoutRipple lrAddMoreWishlist, LayoutRipple lrPincodeCheck, LayoutRipple lrPlaceOrder, LayoutRipple lrCouponApply, LayoutRipple lrToolbarBack,
                               ImageView imgToolbarBack, EditText etPincodeCheck, EditText etCouponCode, LinearLayout llBlurLayout,
                               LinearLayout llNoDataFound, LinearLayout llCartMainLayout, LinearLayout llCartBottomLayout, Class CheckOutActivityClass, Class WishListActivityClass, Class CustomerAddressAddEditActivityClass, Class LoginActivityClass) {

        this.view = view;
        this.scCart = scCart;
        this.tvTotalItem = tvTotalItem;
        this.tvTotalAmount = tvTotalAmount;
        this.tvPlaceOrder = tvPlaceOrder;
        this.tvPlaceOrderPrice = tvPlaceOrderPrice;
        this.tvCouponApply = tvCouponApply;
        this.tvCartCouponCodeDetail = tvCartCouponCodeDetail;
        this.tvSubTotalAmount = tvSubTotalAmount;
        this.tvSavedPrice = tvSavedPrice;
        this.tvCartDiscountLabel = tvCartDiscountLabel;
        this.tvCartDiscount = tvCartDiscount;
        this.tvShippingCharge = tvShippingCharge;
        this.tvGrandTotalAmount = tvGrandTotalAmount;
        this.tvPincodeCheck = tvPincodeCheck;
        this.tvDeliveryDetails = tvDeliveryDetails;
        this.tvCartLogin = tvCartLogin;
        this.etQTY = etQTY;
        this.rlCartDiscount = rlCartDiscount;
        this.rlSavedAmount = rlSavedAmount;
        this.recyclerViewProducts = recyclerViewProducts;
        this.llToolbarMain = llToolbarMain;
        this.lrAddMoreWishlist = lrAddMoreWishlist;
        this.lrPincodeCheck = lrPincodeCheck;
        this.lrPlaceOrder = lrPlaceOrder;
        this.lrCouponApply = lrCouponApply;
        this.lrToolbarBack = lrToolbarBack;
        this.imgToolbarBack = imgToolbarBack;
        this.etPincodeCheck = etPincodeCheck;
        this.etCouponCode = etCouponCode;
        this.llBlurLayout = llBlurLayout;
        this.llNoDataFound = llNoDataFound;
        this.llCartMainLayout = llCartMainLayout;
        this.llCartBottomLayout = llCartBottomLayout;

        this.CheckOutActivity = CheckOutActivityClass;
        this.WishListActivity = WishListActivityClass;
        this.CustomerAddressAddEditActivity = CustomerAddressAddEditActivityClass;
        this.LoginClass = LoginActivityClass;

        //Cart View Bind
        bindViews();
    }

    private void bindViews() {
        try {
            // The connection is opened before any listener can send a request. The pin code reply
            // and setCartListData close it by event name once their answer arrives.
            SocketAsyncInterfaceUtils.connectSocket();
            // Paired with the unregister call in onDestroyView. The action string must match the
            // one sendBroadcast uses, or the cart will not refresh itself after local changes.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(CartUpdateReceiver, new IntentFilter("response_cart_data_updated"));

            ThemeUtils.init(getActivity());
            StoreSharedPreference.init(getActivity());

            // Starts from an empty list. onResume later fills it from the local database when a
            // cart id is stored.
            productCartDataList.clear();
            setThemeColor();

            isSuperWalletAvailabe = StoreSharedPreference.getBoolean("LoginStatus", false) && SplashBaseActivity.addonStaticList.contains("SUPERWALLET");

            //If Discount Module Active then coupon code will show

            isDiscountApply = SplashBaseActivity.moduleStaticList.contains("DISCOUNTS");

            // Only shown when the discount module is active. The null check is there because this
            // layout is not passed in through initializeView.
            if (llCartCouponCode != null)
                llCartCouponCode.setVisibility(isDiscountApply ? View.VISIBLE : View.GONE);

            // setCartData sets this layout back to visible whenever the product list is not empty,
            // so this only decides its state while the cart is empty.
            if (llCartBottomLayout != null)
                llCartBottomLayout.setVisibility(isDiscountApply ? View.VISIBLE : View.GONE);

            // When the fragment has no arguments, getArguments() returns null and the call throws.
            // The catch then falls back to the activity mode.
            try {
                cartType = getArguments().getString("cart_type");
            } catch (Exception e) {
                e.printStackTrace();
                cartType = "cart_in_activity";
            }

            // Prefix for every displayed price. It falls back to the app's string resource when no
            // symbol is stored.
            currencySymbol = StoreSharedPreference.getString("pref_currency_symbol", getString(R.string.Rs));

            lrPincodeCheck.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    checkPinCode();
                }
            });

            lrPlaceOrder.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // Checkout needs a pin code that has already been checked; that code is stored
                    // only when the logistic reply says delivery is available. A logged-in user
                    // goes to the customer fetch, and anyone else is sent to the login screen.
                    if (!StoreSharedPreference.getString("pref_pin_code", "").equals("")) {

                        if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                            // The progress overlay is hidden again in the "customer:get" branch of
                            // onSuccessListener.
                            Utils.SetProgressDialog(getActivity(), view, View.VISIBLE);
                            //If logged in then fetch the customer before checkout
                            callSocketAsyncUtils("customer", ":get");
                        } else {
                            //If not logged in then call Login Activity
                            Intent intent = new Intent(getActivity(), LoginClass);
                            // Tells the login screen that it was opened from the cart's
                            // place-order button.
                            intent.putExtra("login_from_type", 1); //from cart activity (for Place order)
                            intent.putExtra("login_title", getString(R.string.title_activity_login_signup));
                            Utils.changeActivity(getActivity(), intent);
                        }
                    } else {
                        LogToastUtils.ShowToast(getString(R.string.error_single_product_add_pincode), Toast.LENGTH_SHORT);
                    }
                }
            });

            lrCouponApply.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    checkCouponCode();
                }
            });

            lrAddMoreWishlist.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intent = new Intent(getActivity(), WishListActivity);
                    startActivity(intent);
                    Utils.setActivityTransitionAnimation(getActivity());
                }
            });

            // Pressing Done on the keyboard behaves like tapping the check button. Returning true
            // consumes the action, so the default IME handling does not also run.
            etPincodeCheck.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        checkPinCode();
                        return true;
                    }
                    return false;
                }
            });

            // Same Done handling as for the pin code, so the coupon is submitted from the
            // keyboard.
            etCouponCode.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        checkCouponCode();
                        return true;
                    }
                    return false;
                }
            });


            // Each toggle records the choice for setCount and asks the server to apply or remove
            // the wallet. The action string goes in as the whole event name with an empty tag.
            cbCartSuperCash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    isSuperWalletChecked = isChecked;
                    Utils.SetProgressDialog(getActivity(), view, View.VISIBLE);

                    String method = isChecked ? "superwallet:apply" : "superwallet:remove";
                    callSocketAsyncUtils(method, "");

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours come from preferences with resource defaults. Only the place-order area and the
     * login label are recoloured.
     */
    private void setThemeColor() {
        try {
            int colorAccent = StoreSharedPreference.getInt("pref_color_accent_string", ContextCompat.getColor(getActivity(), R.color.colorAccent));
            int colorText = StoreSharedPreference.getInt("pref_color_text_string", ContextCompat.getColor(getActivity(), R.color.colorWhite));
            int colorButton = StoreSharedPreference.getInt("pref_color_button_string", ContextCompat.getColor(getActivity(), R.color.colorAccent));

            lrPlaceOrder.setBackgroundColor(colorAccent);
            tvCartLogin.setTextColor(colorButton);

            if (tvPlaceOrder != null)
                tvPlaceOrder.setTextColor(colorText);

            if (tvPlaceOrderPrice != null)
                tvPlaceOrderPrice.setTextColor(colorText);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cart Activity Click listener All Here
     */

    private void checkPinCode() {
        try {
            Utils.hideSoftKeyboard(getActivity());

            // The button label works as a mode switch. While it reads "check", an entered code is
            // sent for verification. Otherwise a code was already accepted, and the tap switches
            // the row back to input mode without any request.
            if (tvPincodeCheck.getText().toString().equals(getString(R.string.label_single_product_pincode_check))) {
                if (!TextUtils.isEmpty(etPincodeCheck.getText().toString())) {
                    Utils.SetProgressDialog(getActivity(), view, View.VISIBLE);
                    pinCode = etPincodeCheck.getText().toString();
                    // The reply is handled in the "logistic:get:by-pincode" branch, which stores
                    // the pin code only if delivery is available.
                    callSocketAsyncUtils("logistic:get:by-pincode", "");
                } else {
                    // Clears any leftover text before showing the error toast.
                    etPincodeCheck.setText("");
                    LogToastUtils.ShowToast(getString(R.string.error_single_product_add_pincode), Toast.LENGTH_SHORT);
                }
            } else {
                etPincodeCheck.setVisibility(View.VISIBLE);
                tvDeliveryDetails.setVisibility(View.GONE);
                tvPincodeCheck.setText(getString(R.string.label_single_product_pincode_check));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkCouponCode() {
        try {
            Utils.hideSoftKeyboard(getActivity());

            // The same label-as-mode pattern: the "remove" label means a coupon is applied, so the
            // tap removes it by cart id. Otherwise a non-empty code is applied. An empty field
            // does nothing.
            if (tvCouponApply.getText().toString().equals(getString(R.string.label_cart_remove))) {
                Utils.SetProgressDialog(getActivity(), view, View.VISIBLE);

                //Remove Coupon Code
                callSocketAsyncUtils("discount:remove:byCartId", "");
            } else if (!TextUtils.isEmpty(etCouponCode.getText().toString())) {

                Utils.SetProgressDialog(getActivity(), view, View.VISIBLE);
                callSocketAsyncUtils("discount:byCode", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After Get PinCode From Cart
     */
    private void checkPinCodeAvailability() {
        if (!TextUtils.isEmpty(StoreSharedPreference.getString("pref_pin_code", ""))) {
            pinCode = StoreSharedPreference.getString("pref_pin_code", "");

            Utils.SetProgressDialog(getActivity(), view, View.VISIBLE);
            callSocketAsyncUtils("logistic:get:by-pincode", "");
        } else {
            setPinCodeView(false);
            checkCouponCodeAvailability();
        }
    }

    /**
     * After Get delivery detail from cart or get pincode check result
     */
    final void checkCouponCodeAvailability() {
        if (!TextUtils.isEmpty(StoreSharedPreference.getString("pref_discount_code", ""))) {
            //Set Coupon Code Name in Edit Text Box
            etCouponCode.setText(StoreSharedPreference.getString("pref_discount_code", ""));

            Utils.SetProgressDialog(getActivity(), view, View.VISIBLE);

            // Call SocketAsyncUtils for get Discount Value
            callSocketAsyncUtils("discount:byCode", "");
        } else {
            if (isDiscountApply) {
                // Call SocketAsyncUtils for get Discount Value
                callSocketAsyncUtils("apply:cart:discount", "");
            } else {
                Utils.SetProgressDialog(getActivity(), view, View.GONE);
            }
        }
    }

    /**
     * Call Socket Async task for All
     */
    public void callSocketAsyncUtils(String action, String tag) {
        try {

            StoreSharedPreference.init(getActivity());

            JSONObject jsonObjectAll = new JSONObject();
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObjectAll.put("auth", jsonObject);

            // Almost every payload refers to the cart by the id kept in preferences. An empty
            // string is sent if none is stored.
            String cartId = StoreSharedPreference.getString("pref_cart_id", "");

            switch (action + tag) {
                case "shoppingCart:by:customer":
                    jsonObjectAll = new JSONObject();
                    jsonObjectAll.put("customerId", StoreSharedPreference.getString("id", ""));
                    break;

                case "shoppingCart:remove:item":

                    jsonObjectAll.put("_id", cartId);
                    jsonObjectAll.put("productId", productItemID);
                    break;

                case "shoppingCart:update:item:quantity":
                    jsonObjectAll.put("_id", cartId);
                    // Qty, productID, qtyIncreased and productItemID must all be set by the caller
                    // before this request. The payload reads them from fields.
                    jsonObjectAll.put("quantity", Qty);
                    jsonObjectAll.put("variantId", productID);
                    jsonObjectAll.put("increment", qtyIncreased);
                    jsonObjectAll.put("productId", productItemID);
                    break;

                case "customer:get":
                    jsonObjectAll.put("_id", StoreSharedPreference.getString("id", ""));
                    break;

                case "logistic:get:by-pincode":

                    jsonObjectAll = new JSONObject();
                    JSONObject jsonObjectLogistic = new JSONObject();
                    // pinCode is filled either from the edit box or from preferences, depending on
                    // which path started the check.
                    jsonObjectLogistic.put("pincode", pinCode);
                    jsonObjectAll.put("logistic", jsonObjectLogistic);
                    jsonObjectAll.put("shoppingCartId", cartId);


                    break;

                case "discount:byCode":
                    jsonObjectAll.put("discountCode", etCouponCode.getText().toString());
                    jsonObjectAll.put("cartId", cartId);
                    break;

                case "discount:remove:byCartId":
                    jsonObjectAll.put("cartId", cartId);
                    break;

                case "apply:cart:discount":
                    jsonObjectAll.put("cartId", cartId);
                    jsonObjectAll.put("source", "app");
                    break;

                case "superwallet:apply":
                    jsonObjectAll.put("id", cartId);
                    // Sends the stored super wallet id alongside the cart id. The
                    // "superwallet:get" case sends that same id alone.
                    jsonObjectAll.put("wallet", StoreSharedPreference.getString("superWallet", ""));
                    break;

                case "superwallet:remove":
                    jsonObjectAll.put("id", cartId);
                    break;

                case "superwallet:get":
                    jsonObjectAll.put("_id", StoreSharedPreference.getString("superWallet", ""));
                    break;

            }

            // Passes this fragment as the listener, so the reply reaches onSuccessListener with
            // the event name.
            SocketAsyncInterfaceUtils.init(getActivity(), CartBaseFragment.this,
                    action, tag, false, false, "", jsonObjectAll, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Socket Async Task Success Listener
     */

    @Override
    public void onSuccessListener(final boolean status, final String response, final String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        try {
            getActivity().runOnUiThread(() -> {
                try {
                    switch (eventName) {

                        case "shoppingCart:by:customer":
                            if (status) {
                                // Passing false makes setCartListData close the socket and
                                // continue the chain with the pin code check.
                                setCartListData(response, false);
                            }
                            break;

                        case "customer:get":
                            if (status) {
                                Utils.SetProgressDialog(getActivity(), view, View.GONE);
                                // Hands the customer data to the address helper, which decides
                                // between the checkout and address-edit screens.
                                LayoutViewUtils.setCustomerAddressInDataBase(getActivity(), response, false, CheckOutActivity, CustomerAddressAddEditActivity);
                            }
                            break;

                        case "logistic:get:by-pincode":
                            try {
                                SocketAsyncInterfaceUtils.disconnectSocket(false, "logistic:get:by-pincode");
                                JSONObject jsonObject = new JSONObject(response);
                                // getBoolean throws when the key is missing. The catch below then
                                // treats the reply the same as "not available".
                                boolean isAvailable = jsonObject.getBoolean("isAvailable");
                                cartDTO = new Gson().fromJson(response, CartDTO.class);
                                // The reply nests the cart one level down, so the outer object is
                                // replaced by its inner cart.
                                cartDTO = cartDTO.getCartDTO();
                                if (isAvailable) {

                                    float currencyRate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));
                                    StoreSharedPreference.init(getActivity());
                                    StoreSharedPreference.putString("pref_pin_code", pinCode);

                                    JSONObject jsonCart = jsonObject.getJSONObject("updatedCart");
                                    if (!jsonCart.isNull("shippingCharges")) {
                                        // getInt drops any fraction before the currency
                                        // conversion; for example, 40 with a rate of 0.5 stores
                                        // 20.
                                        StoreSharedPreference.putFloat("pref_shipping_charge", jsonCart.getInt("shippingCharges") * currencyRate);
                                    } else {
                                        StoreSharedPreference.putFloat("pref_shipping_charge", 0);
                                    }
                                    List<CartDTO.CartItemsDTO> cartItemsList = cartDTO.getmListCartItem();
                                    //Update all Shipping Charges
                                    for (ProductDTO productDTO : productCartDataList) {
                                        for (int i = 0; i < cartItemsList.size(); i++) {
                                            CartDTO.CartItemsDTO cartItemsDTO = cartItemsList.get(i);
                                            if (cartItemsDTO.getOrderItemDTO().getVariantId().equals(productDTO.get_id())) {
                                                productDTO.setmProductShippingCharge(cartItemsDTO.getOrderItemDTO().getShippingCharge());
                                                break;
                                            }
                                        }
                                    }
                                    setPinCodeView(true);
                                } else {
                                    StoreSharedPreference.putString("pref_pin_code", "");
                                    setPinCodeView(false);
                                    LogToastUtils.ShowToast(getString(R.string.message_single_product_delivery_not_available), Toast.LENGTH_SHORT);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                StoreSharedPreference.putString("pref_pin_code", "");
                                setPinCodeView(false);
                                LogToastUtils.ShowToast(getString(R.string.message_single_product_delivery_not_available), Toast.LENGTH_SHORT);
                            }
                            // Runs 200 ms after the pin code result. An accepted pin code
                            // continues to the discount step. A rejected one leaves the pin code
                            // empty, so only the progress overlay is hidden.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(StoreSharedPreference.getString("pref_pin_code", ""))) {
                                        checkCouponCodeAvailability();
                                    } else {
                                        Utils.SetProgressDialog(getActivity(), view, View.GONE);
                                    }
                                }
                            }, 200);
                            break;

                        case "shoppingCart:remove:item":
                            if (status) {
                                Utils.SetProgressDialog(getActivity(), view, View.GONE);
                                cartDTO = new Gson().fromJson(response, CartDTO.class);
                                // removeCartItem relies on productID and cartPosition, which were
                                // set before the request.
                                removeCartItem();

                                // With no coupon code stored, the automatic discount is requested
                                // again so the cart discount follows the smaller cart.
                                if (TextUtils.isEmpty(StoreSharedPreference.getString("pref_discount_code", "")) && isDiscountApply)
                                    callSocketAsyncUtils("apply:cart:discount", "");
                            } else {
                                LogToastUtils.ShowToast(getActivity().getString(R.string.message_not_delete_data), Toast.LENGTH_SHORT);
                            }
                            break;
                        case "shoppingCart:update:item:quantity":
                            if (status) {
                                Utils.SetProgressDialog(getActivity(), view, View.GONE);
                                cartDTO = new Gson().fromJson(response, CartDTO.class);
                                // Refreshes the pre-order flags in the local rows before changeQTY
                                // reloads the list from the database.
                                updatePreOrder(cartDTO);
                                changeQTY(cartDTO);
                                List<CartDTO.CartItemsDTO> cartItemsList = cartDTO.getmListCartItem();
                                LogToastUtils.ShowLog("cartItemsList.size()===" + cartItemsList.size());
                                // An empty server cart has already been cleared by changeQTY, so
                                // the shipping update and the new pin code check run only while
                                // items remain.
                                if (cartItemsList.size() > 0) {
                                    //Update all Shipping Charges
                                    for (ProductDTO productDTO : productCartDataList) {
                                        for (int i = 0; i < cartItemsList.size(); i++) {
                                            CartDTO.CartItemsDTO cartItemsDTO = cartItemsList.get(i);
                                            if (cartItemsDTO.getOrderItemDTO().getVariantId().equals(productDTO.get_id())) {
                                                productDTO.setmProductShippingCharge(cartItemsDTO.getOrderItemDTO().getShippingCharge());
                                                break;
                                            }
                                        }
                                    }
                                    // Restarts the pin code and discount chain, so shipping and
                                    // discount are recomputed for the new quantities.
                                    checkPinCodeAvailability();
                                }
                            } else {
                                LogToastUtils.ShowToast(getActivity().getString(R.string.message_not_change_qty), Toast.LENGTH_SHORT);
                            }
                            break;

                        case "discount:byCode":

                            // The wallet credit request is sent before the reply is parsed,
                            // whether or not the coupon was accepted. Its own reply hides the
                            // progress overlay.
                            if (isSuperWalletAvailabe)
                                callSocketAsyncUtils("superwallet:get", "");
                            else
                                Utils.SetProgressDialog(getActivity(), view, View.GONE);

                            if (status) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    DiscountDTO discountDTO = new Gson().fromJson(response, DiscountDTO.class);
                                    JSONObject jsonDiscountObject = jsonObject.getJSONObject("discount");
                                    cartDTO = new Gson().fromJson(response, CartDTO.class);
                                    StoreSharedPreference.putString("pref_discount_code", discountDTO.getDiscountDTO().getmDiscountCode());
                                    String couponCodeDetail = getString(R.string.label_cart_coupon_apply) + " " + discountDTO.getmDiscountCode();
                                    //Get Each Product Discount
                                    List<CartDTO.CartItemsDTO> cartItemsDTOList = discountDTO.getCartItemsList();
                                    for (CartDTO.CartItemsDTO cartItemsDTO : cartItemsDTOList) {
                                        for (ProductDTO productData : productCartDataList) {
                                            if (cartItemsDTO.getOrderItemDTO().getVariantId().equals(productData.get_id())) {
                                                // Stores the server's total discount for each item
                                                // on the matching product. setCount subtracts it
                                                // from that product's line.
                                                productData.setmProductCouponPrice(cartItemsDTO.getTotalDiscount());
                                                break;
                                            }
                                        }
                                    }


                                    float discountValue = (float) jsonDiscountObject.getDouble("discountValue");
                                    String type = jsonDiscountObject.getString("type");

                                    // Builds the label shown beside the discount row, either as a
                                    // percentage or as a flat amount.
                                    if (type.equals("percentage-discount")) {
                                        StoreSharedPreference.putString("pref_cart_discount_type_string", "(" + discountValue + "% off)");
                                    } else {
                                        StoreSharedPreference.putString("pref_cart_discount_type_string", "(Flat " + getString(R.string.Rs) + " " + discountValue + " off)");
                                    }

                                    setCartData(productCartDataList);

                                    tvCartCouponCodeDetail.setVisibility(View.VISIBLE);
                                    tvCartCouponCodeDetail.setText(couponCodeDetail);
                                    etCouponCode.setText("");
                                    etCouponCode.setVisibility(View.GONE);
                                    tvCouponApply.setText(getString(R.string.label_cart_remove));  //Remove
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // On a failed parse, the server's message is shown and the
                                    // discount values are zeroed. If the reply is not JSON either,
                                    // this constructor throws and the outer catch ends the branch.
                                    JSONObject jsonObject = new JSONObject(response);
                                    String message = jsonObject.getString("message");
                                    LogToastUtils.ShowToast(message == null ? "" : message, Toast.LENGTH_SHORT);
                                    StoreSharedPreference.putFloat("pref_cart_discount", 0);
                                    StoreSharedPreference.putFloat("pref_cart_discount_type", 0);
                                }
                            } else {
                                StoreSharedPreference.putFloat("pref_cart_discount", 0);
                                StoreSharedPreference.putFloat("pref_cart_discount_type", 0);
                            }
                            break;
                        case "discount:remove:byCartId":
                            try {
                                Utils.SetProgressDialog(getActivity(), view, View.GONE);
                                // The stored discount state is cleared before the status is
                                // checked, so even a failed removal leaves no discount in
                                // preferences.
                                StoreSharedPreference.putFloat("pref_cart_discount", 0);
                                StoreSharedPreference.putFloat("pref_cart_discount_type", 0);
                                StoreSharedPreference.putString("pref_cart_discount_type_string", "");
                                StoreSharedPreference.putBoolean("pref_cart_discount_delivery_free", false);
                                if (status) {
                                    StoreSharedPreference.putString("pref_discount_code", "");
                                    cartDTO = new Gson().fromJson(response, CartDTO.class);

                                    //Set Discount to Products
                                    for (ProductDTO productData : productCartDataList) {
                                        // Sets every product's coupon amount back to zero, so
                                        // setCount no longer subtracts it.
                                        productData.setmProductCouponPrice(0);
                                    }

                                    setCartData(productCartDataList);
                                    tvCartCouponCodeDetail.setVisibility(View.GONE);
                                    tvCartCouponCodeDetail.setText("");
                                    etCouponCode.setVisibility(View.VISIBLE);
                                    tvCouponApply.setText(getString(R.string.label_cart_apply_coupon));   // Apply Coupon Code
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case "superwallet:apply":
                        case "superwallet:remove":
                            Utils.SetProgressDialog(getActivity(), view, View.GONE);
                            if (status) {
                                cartDTO = new Gson().fromJson(response, CartDTO.class);
                                // Apply and remove both return the updated cart. It is parsed like
                                // an automatic discount, but the calculation does not depend on
                                // the false flag.
                                getDiscountValue(response, false);
                            }
                            break;
                        case "superwallet:get":
                            Utils.SetProgressDialog(getActivity(), view, View.GONE);
                            if (status) {
                                JSONObject jsonObject = new JSONObject(response);
                                // Replaces the static credit with the wallet's current value.
                                // setCount then subtracts it only if the checkbox is still ticked.
                                superWalletCredit = (float) jsonObject.getDouble("value");
                                setCount();
                            }
                            break;

                        case "apply:cart:discount":

                            if (isSuperWalletAvailabe)
                                callSocketAsyncUtils("superwallet:get", "");
                            else
                                Utils.SetProgressDialog(getActivity(), view, View.GONE);

                            if (status) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.has("type")) {
                                        // A reply whose type is "Error" is ignored, and the stored
                                        // discount values are left as they were. A reply without a
                                        // type field is treated as a discount.
                                        if (!jsonObject.getString("type").equals("Error")) {
                                            cartDTO = new Gson().fromJson(response, CartDTO.class);
                                            getDiscountValue(response, true);
                                        }
                                    } else {
                                        cartDTO = new Gson().fromJson(response, CartDTO.class);
                                        getDiscountValue(response, true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    StoreSharedPreference.putFloat("pref_cart_discount", 0);
                                    StoreSharedPreference.putFloat("pref_cart_discount_type", 0);
                                    StoreSharedPreference.putBoolean("pref_cart_discount_delivery_free", false);
                                }
                            } else {
                                StoreSharedPreference.putFloat("pref_cart_discount", 0);
                                StoreSharedPreference.putFloat("pref_cart_discount_type", 0);
                                StoreSharedPreference.putBoolean("pref_cart_discount_delivery_free", false);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each item in the server cart, loads the local variant JSON by the item's _id, sets its
     * pre-order flag and writes it back. If a row is missing, Gson parses null to null, and the
     * exception ends the loop for the remaining items.
     */
    private void updatePreOrder(CartDTO cartDTO) {
        try {
            List<CartDTO.CartItemsDTO> cartItemsList = cartDTO.getmListCartItem();

            for (int i = 0; i < cartItemsList.size(); i++) {
                CartDTO.CartItemsDTO cartItemsDTO = cartItemsList.get(i);
                boolean isPreOrder = cartItemsDTO.getOrderItemDTO().isPreOrder();
                String _id = cartItemsDTO.get_id();
                CartDataBase cartDataBase = new CartDataBase(getActivity());
                String jsonString = cartDataBase.getStringByItemId(_id);
                ProductDTO.ProductCartVariants variant = new Gson().fromJson(jsonString, ProductDTO.ProductCartVariants.class);
                variant.setPreOrder(isPreOrder);
                String jsonStringVariant = new Gson().toJson(variant);
                cartDataBase.updatePreOrder(_id, jsonStringVariant);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Broadcast Receiver Declared
    private BroadcastReceiver CartUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                boolean updateCartData = intent.getBooleanExtra("update_cart_data", false);
                if (updateCartData) {
                    try {
                        CartDataBase cartDataBase = new CartDataBase(getActivity());
                        productCartDataList = cartDataBase.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setCartData(productCartDataList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reads the discount block of a cart reply. The free-delivery flag is always stored. Only a
     * cart-level discount stores its amount, the grand total and a label, and then recalculates.
     * On any parse failure all three values are zeroed and the totals recomputed. In every
     * successful case the coupon row switches to "remove" mode.
     */
    private void getDiscountValue(String response, boolean fromApply) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObjectDiscount = jsonObject.getJSONObject("discount");
            boolean isCartDiscount = jsonObjectDiscount.getBoolean("isCartDiscount");
            StoreSharedPreference.putBoolean("pref_cart_discount_delivery_free", jsonObjectDiscount.getBoolean("isFreeDelivery"));
            String couponCodeDetail = "";
            cartDTO = new Gson().fromJson(response, CartDTO.class);
            if (isCartDiscount) {
                couponCodeDetail = getString(R.string.label_cart_discount_apply);
                float discountAmount = (float) jsonObject.getDouble("discountAmt");
                float grandTotal = (float) jsonObject.getDouble("grandTotal");
                //Discount Amount Get and Change in All Calculation
                StoreSharedPreference.putFloat("pref_cart_discount", discountAmount);
                // The grand total is kept under the "pref_cart_discount_type" key; other branches
                // zero that key together with the discount.
                StoreSharedPreference.putFloat("pref_cart_discount_type", grandTotal);
                float discountValue = (float) jsonObjectDiscount.getDouble("discountValue");
                String type = jsonObjectDiscount.getString("type");

                if (type.equals("percentage-discount")) {
                    StoreSharedPreference.putString("pref_cart_discount_type_string", "(" + discountValue + "% off)");
                } else {
                    StoreSharedPreference.putString("pref_cart_discount_type_string", "(Flat " + getString(R.string.Rs) + " " + discountValue + " off)");
                }
                setCount();

            }

            tvCartCouponCodeDetail.setVisibility(View.VISIBLE);
            tvCartCouponCodeDetail.setText(couponCodeDetail);
            etCouponCode.setText("");
            etCouponCode.setVisibility(View.GONE);
            tvCouponApply.setText(getString(R.string.label_cart_remove));  //Remove
        } catch (Exception e) {
            e.printStackTrace();
            StoreSharedPreference.putFloat("pref_cart_discount", 0);
            StoreSharedPreference.putFloat("pref_cart_discount_type", 0);
            StoreSharedPreference.putBoolean("pref_cart_discount_delivery_free", false);
            setCount();
        }
    }

    /**
     * Set Cart Data in View From Server
     */


    private void setCartListData(String response, boolean callAsyncLogistic) {
        try {
            Utils.SetProgressDialog(getActivity(), view, View.GONE);

            //Set array in database
            LoginSignUpUtils.setCartData(getActivity(), response);

            try {
                CartDataBase cartDataBase = new CartDataBase(getActivity());
                productCartDataList = cartDataBase.getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            cartDTO = new Gson().fromJson(response, CartDTO.class);
            if (cartDTO != null) {
                walletCredit = cartDTO.getWalletCredit();
                superWalletCredit = cartDTO.getSuperWalletCredit();
            }
            setCartData(productCartDataList);
            if (!callAsyncLogistic) {
                SocketAsyncInterfaceUtils.disconnectSocket(false, "shoppingCart:by:customer");
                // An empty cart ends the chain here, and its progress overlay was already hidden
                // above.
                if (productCartDataList.size() > 0) {
                    checkPinCodeAvailability();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set Data for All Views
     *
     * @param productCartDataList
     */
    private void setCartData(List<ProductDTO> productCartDataList) {

        try {

            if (productCartDataList != null && productCartDataList.size() > 0) {
                llNoDataFound.setVisibility(View.GONE);
                llCartMainLayout.setVisibility(View.VISIBLE);
                llCartBottomLayout.setVisibility(View.VISIBLE);

                tvTotalItem.setText(getString(R.string.label_cart_total_item_caps) + " (" + productCartDataList.size() + ")");

                recyclerViewProducts.setVisibility(View.VISIBLE);
                recyclerViewProducts.setNestedScrollingEnabled(false);

                //Set Data from Parent Class
                setProductDataListener.onSetProductDataListener();

                // Asks the parent to bring the scroll view into focus after the list is rebound.
                scCart.getParent().requestChildFocus(scCart, scCart);

                //Call setCount Method
                setCount();
            } else {
                llNoDataFound.setVisibility(View.VISIBLE);
                llCartMainLayout.setVisibility(View.GONE);
                llCartBottomLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes every figure from the product list. Per product: amount = qty × sale × rate;
     * saving = qty × (list − sale) when list > sale. For example, qty 2, sale 100, list 150, rate
     * 1 and coupon 30 give amount 200, saving 100 and subtotal 170. The saved and coupon totals
     * are ints, so each compound addition truncates the float, and 99.6 adds 99. A present server
     * cart then overrides the grand total and shipping.
     */
    private void setCount() {
        try {
            float currencyRate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));
            float mTotalAmount = 0;
            float mSubTotalAmount = 0;
            int mTotalSavedAmount = 0;
            int mTotalCouponAmount = 0;
            shippingCharge = 0;

            for (ProductDTO productDTO : productCartDataList) {
                int mProductCartQTY = productDTO.getmProductCartQTY();
                float mProductCouponPrice = productDTO.getmProductCouponPrice();
                float mProductAmount = mProductCartQTY * productDTO.getmProductSalePrice() * currencyRate;
                // The higher of list and sale price times quantity. The saving is this minus
                // quantity times sale, and it is added only when the list price exceeds the sale
                // price.
                float mProductSavedAmount = mProductCartQTY * (productDTO.getmProductListPrice() >= productDTO.getmProductSalePrice() ? productDTO.getmProductListPrice() : productDTO.getmProductSalePrice());
                shippingCharge += productDTO.getmProductShippingCharge() * mProductCartQTY;
                mTotalAmount += mProductAmount;
                // The coupon is converted and subtracted, and a line never goes below zero. An
                // amount of 20 with a coupon of 30 adds 0.
                mSubTotalAmount += mProductAmount <= mProductCouponPrice * currencyRate ? 0 : mProductAmount - mProductCouponPrice * currencyRate;
                mTotalCouponAmount += mProductCouponPrice;
                if (productDTO.getmProductListPrice() > productDTO.getmProductSalePrice())
                    mTotalSavedAmount += (mProductSavedAmount - mProductCartQTY * productDTO.getmProductSalePrice());
            }

            tvTotalAmount.setText(currencySymbol + " " + Utils.PriceFormat(mTotalAmount));
            tvSubTotalAmount.setText(currencySymbol + " " + Utils.PriceFormat(mTotalAmount));
            float mTotalPayAbleAmount = mTotalAmount + shippingCharge;
            float mDiscountAmount = StoreSharedPreference.getFloat("pref_cart_discount", 0);
            //Use the server cart totals when available
            if (cartDTO != null) {
                // The server's grand total replaces the local sum and shipping. It is shown later
                // multiplied by the currency rate.
                mTotalPayAbleAmount = cartDTO.getGrandTotal();
                LogToastUtils.ShowLog("grandTotal==" + mTotalPayAbleAmount);
                shippingCharge = cartDTO.getShippingCharges() * currencyRate;
                tvCartAmount.setText(String.format("%s %s", currencySymbol, Utils.PriceFormat(cartDTO.getOriginalGrandTotal() * currencyRate)));
            } else {
                tvCartAmount.setText(String.format("%s %s", currencySymbol, Utils.PriceFormat(mTotalAmount * currencyRate)));
            }


            // Empty when no pin code is stored; the free label when shipping is zero; otherwise
            // the symbol plus the raw float. For example, 40 gives the symbol followed by "40.0".
            String deliveryDetail = StoreSharedPreference.getString("pref_pin_code", "").equals("") ? "" : (shippingCharge == 0 ? getString(R.string.label_free) : currencySymbol + " " + shippingCharge);


            if (!StoreSharedPreference.getString("pref_pin_code", "").equals("")) {
                //Shipping Charge Calculation
                StoreSharedPreference.putFloat("pref_shipping_charge", shippingCharge);
                tvShippingCharge.setText(deliveryDetail);
                tvDeliveryDetails.setText(getString(R.string.message_single_product_delivery_available) + " " + deliveryDetail);
                tvShippingCharge.setTextColor((ContextCompat.getColor(getActivity(), shippingCharge == 0 ? R.color.colorGreen : R.color.colorGrayShade1)));
            }

            // A stored cart discount takes priority over the summed product coupons. Both paths
            // add their amount to the saved total, so the savings row shows it.
            if (mDiscountAmount != 0) {
                rlCartDiscount.setVisibility(View.VISIBLE);
                tvCartDiscountLabel.setText(String.format("%s %s", getString(R.string.label_discount), StoreSharedPreference.getString("pref_cart_discount_type_string", "")));
                tvCartDiscount.setText(String.format(" - %s %s", currencySymbol, Utils.PriceFormat(mDiscountAmount * currencyRate)));
                mTotalSavedAmount += mDiscountAmount;

                // With free delivery, the old charge is struck through and followed by a zero
                // charge. For example, with deliveryDetail "$ 40.0" (length 6) the text is "$ 40.0
                // $0" and characters 0 to 6 are struck. The second text shifts the span past the
                // message and its space.
                if (StoreSharedPreference.getBoolean("pref_cart_discount_delivery_free", false) && shippingCharge > 0) {
                    //Strike the old shipping charge and show it as free
                    int endIndex = deliveryDetail.length();
                    SpannableString spannableString = new SpannableString(deliveryDetail + "  " + currencySymbol + "0");
                    spannableString.setSpan(new StrikethroughSpan(), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvShippingCharge.setText(spannableString);
                    String deliveryDetails = getString(R.string.message_single_product_delivery_available);
                    spannableString = new SpannableString(deliveryDetails + " " + deliveryDetail + "  " + currencySymbol + "0");
                    spannableString.setSpan(new StrikethroughSpan(), deliveryDetails.length() + 1, deliveryDetails.length() + 1 + endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvDeliveryDetails.setText(spannableString);
                }


            } else if (!StoreSharedPreference.getString("pref_discount_code", "").equals("")) {
                rlCartDiscount.setVisibility(View.VISIBLE);
                tvCartDiscountLabel.setText(String.format("%s %s", getString(R.string.label_discount), StoreSharedPreference.getString("pref_cart_discount_type_string", "")));
                tvCartDiscount.setText(String.format(" - %s %s", currencySymbol, Utils.PriceFormat(mTotalCouponAmount * currencyRate)));
                mTotalSavedAmount += mTotalCouponAmount;

            } else {
                rlCartDiscount.setVisibility(View.GONE);
                tvCartDiscountLabel.setText(getString(R.string.label_discount));
                tvCartDiscount.setText("0");
                mTotalSavedAmount += mTotalCouponAmount;
            }

            if (mTotalSavedAmount > 0) {
                rlSavedAmount.setVisibility(View.VISIBLE);
                tvSavedPrice.setText(String.format("%s %s", currencySymbol, Utils.PriceFormat(mTotalSavedAmount * currencyRate)));
            } else {
                rlSavedAmount.setVisibility(View.GONE);
                tvSavedPrice.setText("0");
            }


            try {
                if (walletCredit > 0) {
                    StoreSharedPreference.putFloat("pref_wallet_credit", walletCredit);
                    rlCartWalletCredit.setVisibility(View.VISIBLE);
                    tvCartWalletCredit.setText(String.format("- %s %s", currencySymbol, Utils.PriceFormat(walletCredit * currencyRate)));
                    // Wallet credits lower only the subtotal saved to preferences. The grand total
                    // shown comes from mTotalPayAbleAmount.
                    mSubTotalAmount -= walletCredit * currencyRate;
                }
                if (isSuperWalletAvailabe && superWalletCredit > 0) {
                    StoreSharedPreference.putFloat("pref_super_wallet_credit", superWalletCredit);

                    tvCartSuperWalletCredit.setText(String.format("- %s %s", currencySymbol, Utils.PriceFormat(superWalletCredit * currencyRate)));

                    rlCartSuperCash.setVisibility(View.VISIBLE);

                    // Reads the wallet's display name from the store settings loaded at splash. If
                    // those settings are null, the exception is caught and the wallet rows stay as
                    // they were.
                    String superWalletName = SplashBaseActivity.storeDTO.getmSettingsData().walletDTO.name;
                    tvCartSuperCash.setText("Use Credit from " + superWalletName + " ?");
                    tvSuperWalletCreditLabel.setText(superWalletName);

                    if (isSuperWalletChecked) {
                        mSubTotalAmount -= superWalletCredit * currencyRate;
                        rlCartSuperWalletCredit.setVisibility(View.VISIBLE);
                    } else {
                        rlCartSuperWalletCredit.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // With the super-wallet-only add-on, a logged-in user can place an order only when
                // the payable amount is exactly zero, that is, when the wallet covers everything.
                if (StoreSharedPreference.getBoolean("LoginStatus", false) && SplashBaseActivity.addonStaticList.contains("SUPERWALLET_ONLY")) {
                    if (mTotalPayAbleAmount == 0) {
                        lrPlaceOrder.setVisibility(View.VISIBLE);
                    } else {
                        lrPlaceOrder.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            tvGrandTotalAmount.setText(String.format("%s %s", currencySymbol, Utils.PriceFormat(mTotalPayAbleAmount * currencyRate)));
            if (tvPlaceOrderPrice != null)
                tvPlaceOrderPrice.setText(String.format("%s %s", currencySymbol, Utils.PriceFormat(mTotalPayAbleAmount * currencyRate)));

            // These totals are stored for other screens to read. The item count and item total
            // come from the local list, and the payable amount may come from the server cart.
            StoreSharedPreference.init(getActivity());
            StoreSharedPreference.putInt("pref_cart_total_item_count", productCartDataList.size());
            StoreSharedPreference.putFloat("pref_cart_item_total", mTotalAmount);
            //Check Discount Then Saved Amount Passing with Discount Amount
            StoreSharedPreference.putFloat("pref_cart_saved_amount", mTotalSavedAmount);
            StoreSharedPreference.putFloat("pref_cart_sub_total", mSubTotalAmount);
            StoreSharedPreference.putFloat("pref_cart_total_payable", mTotalPayAbleAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Increase or Decrease QTY changes its Cart QTY
     *
     * @param cartDTO updated cart from server
     */
    private void changeQTY(CartDTO cartDTO) {

        try {
            CartDataBase cartDataBase = new CartDataBase(getActivity());
            int size = 0;
            if (cartDTO == null || cartDTO.getmListCartItem() == null)
                size = 0;
            else
                size = cartDTO.getmListCartItem().size();

            LogToastUtils.ShowLog("size===" + size);
            if (size != 0) {

                for (ProductDTO productDTO : productCartDataList) {
                    for (int i = 0; i < cartDTO.getmListCartItem().size(); i++) {
                        if (cartDTO.getmListCartItem().get(i).getOrderItemDTO().getVariantId().equals(productDTO.get_id())) {

                            int cartQty = cartDTO.getmListCartItem().get(i).getQuantity();
                            LogToastUtils.ShowLog("Qty===" + cartQty);
                            if (cartQty != 0) {
                                cartDataBase.updateQty(productDTO.get_id(), cartQty);
                                productDTO.setmProductCartQTY(cartQty);
                                // Shows the quantity of the last matched product, which is the
                                // item that was just changed when only one product matched.
                                etQTY.setText(String.format("%d", cartQty));
                            } else {
                                // Only the database row goes here: the list is being iterated and
                                // is reloaded from the database below.
                                cartDataBase.deleteData(productDTO.get_id());
                            }
                        }
                    }
                }
                productCartDataList = cartDataBase.getData();
                //Update Data
                setProductDataListener.onSetProductDataListener();
            } else {

                cartDataBase.clearTables();
                productCartDataList.clear();

                // The broadcast reaches this fragment's own receiver too, which reloads from the
                // now-cleared database and shows the empty state.
                StoreSharedPreference.putBoolean("update_cart_data", true);
                sendBroadcast();

                StoreSharedPreference.putInt("pref_cart_total_item_count", 0);
                StoreSharedPreference.putFloat("pref_cart_item_total", 0);
                StoreSharedPreference.putFloat("pref_cart_saved_amount", 0);
                StoreSharedPreference.putFloat("pref_cart_sub_total", 0);
                StoreSharedPreference.putFloat("pref_cart_total_payable", 0);
                StoreSharedPreference.putFloat("pref_super_wallet_credit", 0);
                StoreSharedPreference.putFloat("pref_wallet_credit", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set PinCode View According to OnSuccess or set default
     */
    private void setPinCodeView(boolean isAvailable) {
        try {
            etPincodeCheck.setText("");
            if (isAvailable) {
                etPincodeCheck.setVisibility(View.GONE);
                tvDeliveryDetails.setVisibility(View.VISIBLE);
                tvPincodeCheck.setText(getString(R.string.label_single_product_pincode_change));
            } else {
                etPincodeCheck.setVisibility(View.VISIBLE);
                tvDeliveryDetails.setVisibility(View.GONE);
                tvDeliveryDetails.setText("");
                tvPincodeCheck.setText(getString(R.string.label_single_product_pincode_check));
                tvShippingCharge.setText(getString(R.string.message_single_product_delivery_not_available_short));

                StoreSharedPreference.putString("pref_pin_code", "");
                StoreSharedPreference.putFloat("pref_shipping_charge", 0);
            }
            //Update Data
            setCartData(productCartDataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up the cart item id for productID in the local database. It must run after productID
     * is set and before a remove or quantity-update request is built.
     */
    public void getProductItemId() {

        try {
            CartDataBase cartDataBase = new CartDataBase(getActivity());
            productItemID = cartDataBase.getItemId(productID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remove Cart Item
     */
    private void removeCartItem() {

        try {
            LogToastUtils.ShowLog("removeCartItem===");
            CartDataBase cartDetailsDataBase = new CartDataBase(getActivity());
            cartDetailsDataBase.deleteData(productID);

            productCartDataList.remove(cartPosition);

            if (productCartDataList.size() == 0) {
                StoreSharedPreference.init(getActivity());
                StoreSharedPreference.putBoolean("update_cart_data", true);
                sendBroadcast();
                StoreSharedPreference.putInt("pref_cart_total_item_count", 0);
                StoreSharedPreference.putFloat("pref_cart_item_total", 0);
                StoreSharedPreference.putFloat("pref_cart_saved_amount", 0);
                StoreSharedPreference.putFloat("pref_cart_sub_total", 0);
                StoreSharedPreference.putFloat("pref_cart_total_payable", 0);
                StoreSharedPreference.putFloat("pref_super_wallet_credit", 0);
                StoreSharedPreference.putFloat("pref_wallet_credit", 0);
            } else {
                setCount();
                //Set Data from Parent Class
                setProductDataListener.onSetProductDataListener();
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogToastUtils.ShowToast(getActivity().getString(R.string.error_cart_delete_product), Toast.LENGTH_SHORT);
        }
    }

    /**
     * After Change data of Cart Then Send Broadcast so listeners can update the cart count
     */
    private void sendBroadcast() {

        try {
            Intent broadcastIntent = new Intent("response_cart_data_updated");
            broadcastIntent.putExtra("update_cart_data", true);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcastIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the cart each time the fragment becomes visible. With a stored cart id the list
     * comes from the database; without one the current list is shown and the local tables are
     * cleared. The slide-menu mode only adjusts the toolbar. The activity mode, when items exist,
     * starts the refresh chain after Timer milliseconds.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            CartDataBase cartDataBase = new CartDataBase(getActivity());


            if (!StoreSharedPreference.getString("pref_cart_id", "").equals("")) {
                try {
                    productCartDataList = cartDataBase.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                setCartData(productCartDataList);
            } else {
                setCartData(productCartDataList);
                cartDataBase.clearTables();
            }

            if (cartType.equals("cart_slide_menu")) {

                //Here Cart call from SlideMenu
                //Toolbar Gone in this case
                ToolbarViewUtils.SetToolBar(getActivity(), view, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_my_cart), true);
                // The slide-menu branch starts no delayed refresh, so this value is used only if
                // other code reads Timer.
                Timer = 8000;
                tvPincodeCheck.setTextSize(13.0f);

                lrToolbarBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple rippleView) {
                        // Closes the right-hand drawer and hides the blur layer and the progress
                        // overlay instead of finishing the activity.
                        MainBaseActivity.drawer.closeDrawer(GravityCompat.END);
                        llBlurLayout.setVisibility(View.GONE);
                        Utils.SetProgressDialog(getActivity(), view, View.GONE);
                    }
                });

                //this Code used for set height of tool bar according to phone state bar
                int statusHeight = Utils.getStatusBarHeight(getActivity());
                int actionBarHeight = Utils.getActionBarHeight(getActivity());
                // Pads the toolbar container by the status bar height so the content starts below
                // the status bar.
                llToolbarMain.setPadding(0, (statusHeight), 0, 0);
                // From API 23 on, the toolbar is also made tall enough to cover the status bar and
                // the action bar together.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Toolbar toolbar = view.findViewById(R.id.toolbar);
                    ViewGroup.LayoutParams param = toolbar.getLayoutParams();
                    param.height = (statusHeight + actionBarHeight);

                    //Set Tool Bar height
                    toolbar.requestLayout();
                }
            } else {

                //Here Cart opened as an activity
                ToolbarViewUtils.SetToolBar(getActivity(), view, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_my_cart), false);
                Timer = 200;
                lrToolbarBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple rippleView) {
                        getActivity().finish();
                        Utils.setActivityBackAnimation(getActivity());
                    }
                });

                if (productCartDataList.size() > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.SetProgressDialog(getActivity(), view, View.VISIBLE);
                            // A logged-in user fetches the server cart first, and its reply
                            // continues the chain. A guest skips straight to the pin code step.
                            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                                //Call SocketAsyncUtils for the customer's cart
                                callSocketAsyncUtils("shoppingCart:by:customer", "");
                            } else {
                                //Call CheckPinCodeAvailabilityTask method for PinCode availability
                                checkPinCodeAvailability();
                            }
                        }
                    }, Timer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.hideSoftKeyboard(getActivity());
    }

    /**
     * Implemented by the parent to rebind the product list after this class changes
     * productCartDataList.
     */
    public interface setProductDataListener {
        void onSetProductDataListener();
    }
}
