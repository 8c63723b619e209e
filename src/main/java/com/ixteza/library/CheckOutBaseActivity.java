/*
 * Runs the place-order screen: it resolves the current customer's billing address, loads the cart
 * and shows the address, the delivery note and the payment totals. A subclass calls
 * setContentView, then initializeView with its views and the activity classes to open; bindViews
 * then starts the first socket request. When a logged-in user has no local guest record,
 * "customer:get" runs first and saves one, and its handler then requests
 * "shoppingCart:by:customer". The cart handler calls setData, which reads the guest record, the
 * cart table and preferences, stores the totals in preferences and fills the summary. onResume
 * runs setData again when another screen sets "update_address_data".
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.database.GuestUserDataBase;
import com.ixteza.library.dto.CartDTO;
import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.dto.GuestUserDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.fragment.CartBaseFragment;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.ProgressUtils;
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
 * Abstract base that concrete checkout screens extend; it receives socket results through
 * SuccessListener.onSuccessListener.
 */
public abstract class CheckOutBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    /**
     * Set only in setContentView, so setContentView must run before initializeView, which reaches
     * bindViews and ProgressUtils.initProgressbar(mActivity, ...).
     */
    public Activity mActivity;
    /**
     * Must be assigned by the subclass before a cart response arrives, because setData calls it
     * whenever the cart table has products.
     */
    public AdapterSetListener adapterSetListener;

    public LayoutRipple lrEditBillingAddress;
    public LayoutRipple lrContinueToPayment;
    public ImageView imgStandardCircle;

    public NestedScrollView scCheckout;
    public TextView tvBillingAddress;
    public TextView tvBillingAddressMobile;
    public RecyclerView recyclerView;
    public TextView tvDeliveryDate;
    public TextView tvTotalItems;
    public TextView tvTotalPayable;
    public TextView tvSubTotal;
    public TextView tvShippingCharge;
    public TextView tvSummaryShippingCharge;
    public TextView tvContinueToPayment;

    /**
     * Replaced on each cart response; only its grand total is read, and it stays null until the
     * first cart response.
     */
    public CartDTO cartDTO;
    /**
     * Emptied in bindViews and then replaced in setData by the local cart table, not by the server
     * cart.
     */
    public List<ProductDTO> productList = new ArrayList<>();
    /**
     * Local guest-user record for the stored id; null means no saved billing address, which sends
     * setData to the add-address screen.
     */
    private GuestUserDTO guestUserData;
    /**
     * Parsed from the guest record in setData and passed to the edit-address screen, so it is null
     * until setData has succeeded.
     */
    private CustomerDataPassDTO.CustomerAddress billingAddress;

    public LayoutRipple lrSelectAnotherAddress;
    public TextView tvSelectAnotherAddress;

    /**
     * Activity classes supplied by the subclass through initializeView and used as the targets of
     * the intents this screen starts.
     */
    private Class CustomerAddressAddEditActivity;
    private Class PaymentOptionActivity;
    private Class CustomerAddressBaseListActivity;

    /**
     * Initialises preferences and applies the stored theme type, or "theme_slide_navigation_view"
     * when none is stored, before super inflates the layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    /**
     * Copies the subclass's views and target activity classes into fields, then wires them, so
     * every view argument must already be inflated.
     */
    public void initializeView(TextView tvBillingAddress, TextView tvBillingAddressMobile, TextView tvDeliveryDate, TextView tvTotalItems, TextView tvTotalPayable, LayoutRipple lrEditBillingAddress, LayoutRipple lrContinueToPayment, LayoutRipple lrSelectAnotherAddress, ImageView imgStandardCircle, RecyclerView recyclerView, NestedScrollView scCheckout, TextView tvContinueToPayment, TextView tvSelectAnotherAddress, Class CustomerAddressAddEditActivity, Class PaymentOptionActivity, Class CustomerAddressBaseListActivity) {
        this.tvBillingAddress = tvBillingAddress;
        this.tvBillingAddressMobile = tvBillingAddressMobile;
        this.tvDeliveryDate = tvDeliveryDate;
        this.tvTotalItems = tvTotalItems;
        this.tvTotalPayable = tvTotalPayable;
        this.lrEditBillingAddress = lrEditBillingAddress;
        this.lrContinueToPayment = lrContinueToPayment;
        this.lrSelectAnotherAddress = lrSelectAnotherAddress;
        this.imgStandardCircle = imgStandardCircle;
        this.recyclerView = recyclerView;
        this.scCheckout = scCheckout;
        this.tvContinueToPayment = tvContinueToPayment;
        this.tvSelectAnotherAddress = tvSelectAnotherAddress;
        this.CustomerAddressAddEditActivity = CustomerAddressAddEditActivity;
        this.PaymentOptionActivity = PaymentOptionActivity;
        this.CustomerAddressBaseListActivity = CustomerAddressBaseListActivity;
        bindViews();
    }

    protected void bindViews() {
        try {
            // Read before setThemeColor, because both setThemeColor and the listener setup below
            // branch on this flag.
            isGroceryTheme = StoreSharedPreference.getInt("pref_app_theme", 0) == 1;
            productList.clear();

            setThemeColor();
            imgStandardCircle.setColorFilter(getResources().getColor(R.color.colorSmokeBlack), PorterDuff.Mode.SRC_ATOP);
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_place_order), false);

            ProgressUtils.initProgressbar(mActivity, scCheckout);
            // True only when the static add-on list holds "SUPERWALLET"; setData applies wallet
            // credits only in that case.
            isWalletAvailabe = SplashBaseActivity.addonStaticList.contains("SUPERWALLET");
            try {
                // A failed lookup is only logged and leaves guestUserData null, which the check
                // below treats like a missing record.
                guestUserData = new GuestUserDataBase(getApplicationContext()).getData(StoreSharedPreference.getString("id", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A logged-in user with no local guest record takes the customer fetch first, whose
            // handler saves the record and then asks for the cart. Every other case asks for the
            // cart directly.
            if (StoreSharedPreference.getBoolean("LoginStatus", false) && guestUserData == null) {
                callSocketAsyncUtils("customer", ":get");
            } else {
                callSocketAsyncUtils("shoppingCart:by:customer", "");
            }

            // Opens the edit-address screen with the billing address parsed in setData, so a tap
            // before setData succeeds passes null.
            lrEditBillingAddress.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    LayoutViewUtils.redirectAddEditAddressActivity(CheckOutBaseActivity.this, "EditAddress", billingAddress, true, CustomerAddressAddEditActivity);
                }
            });

            // The "select another address" button gets a handler only in the grocery theme; in the
            // other theme it stays unwired.
            if (isGroceryTheme) {
                lrSelectAnotherAddress.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple rippleView) {
                        Intent intent = new Intent(getApplicationContext(), CustomerAddressBaseListActivity);
                        intent.putExtra("customer_address_action_type", "customer_address_selection");
                        intent.putExtra("customer_address_type", "address_type_shipping");
                        intent.putExtra("guest_user", true);
                        startActivity(intent);
                        Utils.setActivityTransitionAnimation(CheckOutBaseActivity.this);
                    }
                });
            }

            // Goes to payment without checking the address or the cart; those checks are made in
            // setData, which redirects when the address is missing.
            lrContinueToPayment.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intent = new Intent(getApplicationContext(), PaymentOptionActivity);
                    startActivity(intent);
                    Utils.setActivityTransitionAnimation(CheckOutBaseActivity.this);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private flags filled in bindViews and read in setThemeColor and setData.
     */
    boolean isWalletAvailabe, isGroceryTheme;

    /**
     * Colours come from stored preferences, falling back to the accent and white resources; the
     * grocery outline and text use the button colour.
     */
    private void setThemeColor() {
        try {
            int colorAccent = StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent));
            int colorButton = StoreSharedPreference.getInt("pref_color_button_string", getResources().getColor(R.color.colorAccent));

            lrContinueToPayment.setBackgroundColor(colorAccent);
            tvContinueToPayment.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));

            if (isGroceryTheme) {
                // The cast assumes the grocery layout gives this view a GradientDrawable
                // background; a different drawable throws, is logged, and the text colour is then
                // not set.
                GradientDrawable gradientDrawable = (GradientDrawable) lrSelectAnotherAddress.getBackground();
                gradientDrawable.setStroke(1, colorButton);
                tvSelectAnotherAddress.setTextColor(colorButton);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request body from the key formed by eventName plus eventKey, configures the
     * shared socket helper and starts it. A key with no case is sent as an empty object.
     */
    private void callSocketAsyncUtils(String eventName, String eventKey) {
        try {
            StoreSharedPreference.init(getApplicationContext());

            JSONObject jsonObject = new JSONObject();
            // For example "customer" + ":get" gives "customer:get", and "shoppingCart:by:customer"
            // + "" matches the cart case unchanged.
            switch (eventName + eventKey) {

                // The stored user id goes both inside "auth" as userId and as the record "_id".
                case "customer:get":
                    JSONObject authCustomer = new JSONObject();
                    authCustomer.put("userId", StoreSharedPreference.getString("id", ""));
                    jsonObject.put("auth", authCustomer);
                    jsonObject.put("_id", StoreSharedPreference.getString("id", ""));
                    break;

                case "shoppingCart:by:customer":
                    jsonObject = new JSONObject();
                    jsonObject.put("customerId", StoreSharedPreference.getString("id", ""));
                    break;
            }

            // The helper is set up through static calls, so init, the progress bar and the no-data
            // view are all configured before execute starts the request.
            SocketAsyncInterfaceUtils.init(this, this, eventName, eventKey, false, false, "", jsonObject, null);
            SocketAsyncInterfaceUtils.setProgressbar(scCheckout, this, false);
            SocketAsyncInterfaceUtils.setNoDataFoundView(scCheckout, this, eventName);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Routes socket replies by event name; a reply with isStatus false does nothing in either
     * branch.
     */
    @Override
    public void onSuccessListener(final boolean isStatus, final String responseResult, final String eventName, final String eventKey, boolean isProgress, boolean isDialog) {
        try {
            // All work, including the follow-up cart request, is posted to the UI thread because
            // the handlers update views.
            runOnUiThread(new Runnable() {
                public void run() {
                    switch (eventName) {
                        case "customer:get":
                            if (isStatus) {
                                try {
                                    ProgressUtils.setProgressbar(false);
                                    Gson gsonCustomer = new Gson();
                                    CustomerDataPassDTO customerDataPassDTO = gsonCustomer.fromJson(responseResult, CustomerDataPassDTO.class);

                                    String cusAddress = "";
                                    // Only the first address in the customer's list is saved as
                                    // the billing address. With no addresses, nothing is stored,
                                    // the cart is still fetched, and setData then redirects to the
                                    // add-address screen.
                                    if (customerDataPassDTO != null && customerDataPassDTO.getmCustomerAddress() != null && customerDataPassDTO.getmCustomerAddress().size() > 0) {
                                        CustomerDataPassDTO.CustomerAddress address = customerDataPassDTO.getmCustomerAddress().get(0);
                                        cusAddress = gsonCustomer.toJson(address);
                                        // Record fields: stored id, first and last name joined
                                        // with a space, email, two empty fields, the address
                                        // JSON and the store id.
                                        GuestUserDTO guestUserDTO = new GuestUserDTO(StoreSharedPreference.getString("id", ""), customerDataPassDTO.getmCustomerFirstName() + " " + customerDataPassDTO.getmCustomerLastName(), customerDataPassDTO.getmCustomerEmail(), "", "", cusAddress, StoreSharedPreference.getString("pref_store_id", ""));

                                        try {
                                            // A failed save is only logged; setData then finds no
                                            // record and redirects to add an address.
                                            new GuestUserDataBase(getApplicationContext()).addData(guestUserDTO);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Chains the cart fetch after the customer record is saved, so
                                    // setData sees the new guest record.
                                    callSocketAsyncUtils("shoppingCart:by:customer", "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;

                        case "shoppingCart:by:customer":
                            if (isStatus) {
                                try {
                                    ProgressUtils.setProgressbar(false);
                                    Gson gson = new Gson();
                                    // The parsed cart replaces any earlier one before setData
                                    // reads its grand total.
                                    cartDTO = gson.fromJson(responseResult, CartDTO.class);
                                    setData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the checkout from local data. Any exception inside the inner try, whether thrown on
     * purpose for a missing address or raised later in the totals, ends in the add-address
     * redirect.
     */
    private void setData() {
        try {
            ThemeUtils.init(getApplicationContext());
            try {
                // Read again here because the customer handler or an address edit may have changed
                // the record since bindViews.
                guestUserData = new GuestUserDataBase(getApplicationContext()).getData(StoreSharedPreference.getString("id", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String shippingCharge;
            float totalShippingCharge;
            String deliveryDate = "";
            try {
                // The stored shipping charge is the base amount; the product loop below adds each
                // product's shipping times its quantity.
                totalShippingCharge = StoreSharedPreference.getFloat("pref_shipping_charge", 0.0f);
                shippingCharge = StoreSharedPreference.getString("pref_currency_symbol", getString(R.string.Rs)) + " " + totalShippingCharge;
                // An exact 0.0 shows the free label; otherwise the text is the currency symbol, a
                // space and the float, such as "40.0".
                if (totalShippingCharge == 0.0f) {
                    shippingCharge = getString(R.string.label_free);
                }

                if (tvShippingCharge != null) {
                    tvShippingCharge.setText(getString(R.string.label_cart_shipping) + ": " + shippingCharge);
                }

                deliveryDate = getString(R.string.label_checkout_delivery_date);

                tvDeliveryDate.setText(deliveryDate);
                // A missing guest user or billing address ends in the add-address redirect below
                if (guestUserData != null) {
                    ThemeUtils.setImagePrimaryColor(this, imgStandardCircle, R.drawable.ic_circle);
                    if (guestUserData.getmUserBillingAddress() != null && !guestUserData.getmUserBillingAddress().equals("")) {
                        Gson gson = new Gson();
                        // A phone object missing from the parsed address makes the next lines
                        // throw, which also ends in the add-address redirect.
                        billingAddress = gson.fromJson(guestUserData.getmUserBillingAddress(), CustomerDataPassDTO.CustomerAddress.class);

                        tvBillingAddress.setText(billingAddress.getmCustomerAddressString());
                        SpannableString spannableString = ThemeUtils.setTextColor(tvBillingAddressMobile, billingAddress.getmCustomerAddressPhone().getmCustomerAddressNumber());
                        // setText, not append, so a second setData (address update) replaces the line.
                        tvBillingAddressMobile.setText(getString(R.string.label_mobile) + ": ");
                        tvBillingAddressMobile.append(spannableString);
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    throw new NullPointerException();
                }

                try {
                    CartDataBase database = new CartDataBase(getApplicationContext());
                    // The product list comes from the local cart table; a failed read is logged
                    // and keeps the previous list.
                    productList = database.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                float itemTotal = 0.0f;
                float grandTotal = 0.0f;
                float subTotal = 0.0f;
                // Prices are multiplied by this rate, which defaults to "1.0". A stored value that
                // is not a number throws and lands in the redirect catch.
                float multiplierPrice = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));

                // An empty cart leaves the list hidden and all three totals at 0.0.
                if (productList != null && productList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setNestedScrollingEnabled(false);
                    // Lets the subclass attach its adapter now that productList holds the cart
                    // rows.
                    adapterSetListener.onAdapterSetListener();
                    scCheckout.getParent().requestChildFocus(scCheckout, scCheckout);

                    for (ProductDTO product : productList) {
                        int productQuantity = product.getmProductCartQTY();
                        float couponPrice = product.getmProductCouponPrice() * multiplierPrice;
                        // Worked example: sale price 50, quantity 2 and rate 1.5 give 150. With
                        // coupon 20 (30 converted) the subtotal gains 120, and a coupon at or above
                        // the line total adds 0.
                        float productTotalPrice = (product.getmProductSalePrice() * productQuantity) * multiplierPrice;
                        // Shipping is not converted by the rate: a base of 10 plus a product
                        // shipping of 5 at quantity 2 gives 20.
                        totalShippingCharge = totalShippingCharge + (product.getmProductShippingCharge() * productQuantity);

                        itemTotal = itemTotal + productTotalPrice;
                        // The coupon is taken off per line and never lowers a line below zero.
                        subTotal = subTotal + (productTotalPrice > couponPrice ? productTotalPrice - couponPrice : 0.0f);
                    }
                }

                // The grand total comes from the server cart and stays 0.0 when no cart has been
                // parsed.
                if (cartDTO != null) {
                    grandTotal = cartDTO.getGrandTotal();
                }

                String currencySymbol = StoreSharedPreference.getString("pref_currency_symbol", getString(R.string.Rs));
                try {
                    // Credits are converted by the same rate. For example, a subtotal of 120, a
                    // wallet credit of 10 and a rate of 1.5 leave 105. The super-wallet credit is
                    // subtracted only when it is checked, and the result can go below zero.
                    if (isWalletAvailabe) {
                        if (CartBaseFragment.walletCredit > 0) {
                            subTotal = subTotal - CartBaseFragment.walletCredit * multiplierPrice;
                        }
                        if (CartBaseFragment.superWalletCredit > 0 && CartBaseFragment.isSuperWalletChecked) {
                            subTotal = subTotal - CartBaseFragment.superWalletCredit * multiplierPrice;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Stored before the summary is filled in; the item count is the number of cart
                // rows, not the sum of the quantities.
                StoreSharedPreference.putInt("pref_cart_total_item_count", productList.size());
                StoreSharedPreference.putFloat("pref_cart_item_total", itemTotal);
                StoreSharedPreference.putFloat("pref_cart_sub_total", subTotal);
                StoreSharedPreference.putFloat("pref_cart_total_payable", grandTotal);

                if (isGroceryTheme) {
                    tvTotalItems.setText(productList.size() + " " + getString(R.string.label_cart_total_item));
                    // The grocery total is the discounted subtotal plus all shipping, not the
                    // server grand total stored above.
                    tvTotalPayable.setText(currencySymbol + " " + (subTotal + totalShippingCharge));
                } else {
                    LayoutViewUtils.PaymentSummaryLayout(this, tvTotalItems, tvSubTotal, tvSummaryShippingCharge, tvTotalPayable);
                }

            } catch (Exception e) {
                LayoutViewUtils.redirectAddEditAddressActivity(this, "AddAddress", null, false, CustomerAddressAddEditActivity);
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts to flags that other screens leave in preferences, handling only one per resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            StoreSharedPreference.init(getApplicationContext());

            // Refreshes the address and totals after an address change; the flag is cleared only
            // after setData returns.
            if (StoreSharedPreference.getBoolean("update_address_data", false)) {
                setData();
                StoreSharedPreference.putBoolean("update_address_data", false);
            } else if (StoreSharedPreference.getBoolean("back_to_cart", false)) {
                StoreSharedPreference.putBoolean("back_to_cart", false);
                // With no guest record after returning from the cart, the screen closes with no
                // transition animation.
                if (guestUserData == null) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback through which the subclass attaches its product adapter once setData has the cart
     * rows.
     */
    public interface AdapterSetListener {
        void onAdapterSetListener();
    }
}
