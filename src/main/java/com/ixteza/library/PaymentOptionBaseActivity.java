/*
 * Shows the order total and the payment methods enabled in the store settings, then turns a Pay
 * Now click into an order request sent through SocketAsyncInterfaceUtils. A subclass calls
 * setContentView, which applies the saved theme, and then initializeView with its views and the
 * activity classes to open; bindViews fills paymentOptionList and sets up the click. The click
 * copies the selected option into paymentMethod and paymentSubMethod and builds an OrderPlaceDTO
 * from the stored guest user record. It sends passcode:generate for guests and order:place for
 * logged-in users. onSuccessListener handles the reply on the UI thread and opens the
 * verification, Paytm, success or RazorPayActivity screen according to the event and the stored
 * paymentMethod.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixteza.library.database.GuestUserDataBase;
import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.dto.CustomerDataPassDTO.CustomerAddress;
import com.ixteza.library.dto.CustomerDataPassDTO.CustomerOfDataPass;
import com.ixteza.library.dto.GuestUserDTO;
import com.ixteza.library.dto.OrderPlaceDTO;
import com.ixteza.library.dto.PaymentOptionDTO;
import com.ixteza.library.dto.StoreDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing SuccessListener lets callSocketAsyncUtils register this activity as the receiver of
 * socket replies.
 */
public abstract class PaymentOptionBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    public RecyclerView.Adapter mAdapter;
    public LayoutRipple lrPayNow;
    public TextView tvPaymentTotalAmount, tvPayNow;
    public RecyclerView recycleViewPaymentSelection;
    private Activity mActivity;
    /**
     * These are supplied by the subclass through initializeView and used by the intents in
     * onSuccessListener and redirectToRazorPay, so they stay null until initializeView runs.
     */
    private Class RazorPayActivity, AboutUsClass, PaymentSuccessBaseActivity, LoginCodeVerificationActivity;
    private CustomerAddress customerAddress;
    /**
     * initializeView does not set this field, yet bindViews makes it visible, so the subclass
     * assigns it before calling initializeView.
     */
    public RelativeLayout rlPaymentOptionSelection;
    private OrderPlaceDTO orderPlaceDTO;
    private GuestUserDTO guestUserData;
    /**
     * After a click this holds the chosen option's mode ("paytm", "cash-on-delivery" or "razor"),
     * and onSuccessListener switches on it; the value is kept until a later click replaces it.
     */
    private String paymentMethod = "credit-debit-card";
    /**
     * bindViews fills it once in a fixed order (Paytm, cash on delivery, card, net banking,
     * wallet, UPI); the click handler reads each entry's selected flag, which this class never
     * sets itself.
     */
    public List<PaymentOptionDTO> paymentOptionList = new ArrayList<>();
    /**
     * This is the JSON of the last OrderPlaceDTO, kept so a passcode:generate reply can hand it to
     * the verification screen as object_string.
     */
    private String objectString;
    /**
     * The razor sub-mode is 1 for card, 2 for net banking, 3 for wallet and 4 for UPI; bindViews
     * assigns these values and onSuccessListener tests them against the formObject flags.
     */
    private int paymentSubMethod = 1;

    @Override
    public void setContentView(int layoutResID) {
        mActivity = PaymentOptionBaseActivity.this;
        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    /**
     * It stores the subclass's views and target classes, then runs bindViews; call it after
     * setContentView, because bindViews needs mActivity and the initialized preferences.
     */
    public void initializeView(RecyclerView.Adapter mAdapter, LayoutRipple lrPayNow, TextView tvPaymentTotalAmount, TextView tvPayNow, RecyclerView recycleViewPaymentSelection,
                               Class LoginCodeVerificationActivity, Class RazorPayActivity, Class AboutUsClass, Class PaymentSuccessBaseActivity) {
        this.mAdapter = mAdapter;
        this.lrPayNow = lrPayNow;
        this.tvPaymentTotalAmount = tvPaymentTotalAmount;
        this.tvPayNow = tvPayNow;
        this.recycleViewPaymentSelection = recycleViewPaymentSelection;
        this.LoginCodeVerificationActivity = LoginCodeVerificationActivity;
        this.RazorPayActivity = RazorPayActivity;
        this.AboutUsClass = AboutUsClass;
        this.PaymentSuccessBaseActivity=PaymentSuccessBaseActivity;
        bindViews();
    }

    /**
     * Everything runs inside one try, so any exception, such as a null setting or view, skips the
     * rest of the method, including the Pay Now listener, and is only printed.
     */
    private void bindViews() {
        try {
            ThemeUtils.init(getApplicationContext());
            setThemeColor();
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_payment), false);
            // It is final so the listener can read it, and it holds the cart total stored at bind
            // time, not at click time.
            final float totalPayableAmount = StoreSharedPreference.getFloat("pref_cart_total_payable", 0);
            // The shown amount is the total times the stored currency rate: a total of 200 with
            // rate "0.5" passes 100.0 to PriceFormat, prefixed by the symbol and a space. A rate
            // that is not a number throws NumberFormatException, which the catch below takes.
            tvPaymentTotalAmount.setText(StoreSharedPreference.getString("pref_currency_symbol", getString(R.string.Rs)) + " " + Utils.PriceFormat(totalPayableAmount * Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"))));

            // Each enabled method adds one unselected option. The four gateway methods share the
            // mode "razor" and differ only in sub-mode, while Paytm and cash on delivery use
            // sub-mode 0.
            StoreDTO.SettingsDTO.PaymentSettingDTO.PaymentMethodsDTO paymentMethodsDTO = SplashBaseActivity.storeDTO.getmSettingsData().getmPayment().getMethods();
            if (paymentMethodsDTO.isPaytm()) {
                PaymentOptionDTO paymentOptionDTO = new PaymentOptionDTO(getString(R.string.label_payment_paytm), false, "paytm", 0);
                paymentOptionList.add(paymentOptionDTO);
            }
            if (paymentMethodsDTO.isCashOnDelivery()) {
                PaymentOptionDTO paymentOptionDTO = new PaymentOptionDTO(getString(R.string.label_payment_title_cod), false, "cash-on-delivery", 0);
                paymentOptionList.add(paymentOptionDTO);
            }
            if (paymentMethodsDTO.isCreditDebitCard()) {
                PaymentOptionDTO paymentOptionDTO = new PaymentOptionDTO(getString(R.string.label_payment_title_credit_debit_card), false, "razor", 1);
                paymentOptionList.add(paymentOptionDTO);
            }
            if (paymentMethodsDTO.isNetBanking()) {
                PaymentOptionDTO paymentOptionDTO = new PaymentOptionDTO(getString(R.string.label_payment_title_net_banking), false, "razor", 2);
                paymentOptionList.add(paymentOptionDTO);
            }
            if (paymentMethodsDTO.isWallet()) {
                PaymentOptionDTO paymentOptionDTO = new PaymentOptionDTO(getString(R.string.label_payment_title_wallet), false, "razor", 3);
                paymentOptionList.add(paymentOptionDTO);
            }
            if (paymentMethodsDTO.isUpi()) {
                PaymentOptionDTO paymentOptionDTO = new PaymentOptionDTO(getString(R.string.label_payment_title_upi), false, "razor", 4);
                paymentOptionList.add(paymentOptionDTO);
            }
            // The selection views are shown only when there is an option to choose and an amount
            // above zero to pay; otherwise they keep the visibility set by the layout.
            if (paymentOptionList.size() > 0 && totalPayableAmount > 0) {
                rlPaymentOptionSelection.setVisibility(View.VISIBLE);
                recycleViewPaymentSelection.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
            // The button reads Confirm Order when the first option is cash on delivery and Pay Now
            // otherwise. With an empty list get(0) throws, so the catch below skips setting the
            // click listener.
            tvPayNow.setText(getString(paymentOptionList.get(0).getPaymentOptionMode().equals("cash-on-delivery") ? R.string.label_payment_confirm_order : R.string.label_payment_pay_now));

            lrPayNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every selected entry overwrites paymentMethod, so when several are selected
                    // the last in list order wins; when none is selected the earlier value stays.
                    if (totalPayableAmount > 0) {
                        int paymentOptionListSize = paymentOptionList.size();
                        for (int i = 0; i < paymentOptionListSize; i++) {
                            PaymentOptionDTO paymentOption = paymentOptionList.get(i);
                            if (paymentOption.isPaymentOptionSelected()) {
                                paymentMethod = paymentOption.getPaymentOptionMode();
                                if (paymentMethod.equals("razor")) {
                                    paymentSubMethod = paymentOption.getPaymentSubOptionMode();
                                }

                            }

                        }
                    } else if (totalPayableAmount == 0) {
                        // A zero total (wallet credit or a discount covers it) leaves nothing to
                        // pay and the options are not shown, so it goes the "cash-on-delivery"
                        // way and the success screen opens without a gateway. A negative total
                        // changes nothing here.
                        paymentMethod = "cash-on-delivery";
                    }
                    // If the lookup throws, guestUserData keeps its earlier value (null on the
                    // first click), and the fromJson calls below read that value.
                    try {
                        GuestUserDataBase db = new GuestUserDataBase(getApplicationContext());
                        guestUserData = db.getData(StoreSharedPreference.getString("id", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    List<CustomerAddress> mCustomerAddress = new ArrayList<>();
                    Gson gson = new Gson();

                    // The billing address is parsed from the stored JSON string, and its name,
                    // e-mail and phone fill CustomerDataPassDTO below.
                    CustomerAddress mLocalUserBillingAddress = gson.fromJson(guestUserData.getmUserBillingAddress(), CustomerAddress.class);
                    // The shipping address is the record's own one; a record without one ships to
                    // the billing address. Each fromJson call builds a separate object.
                    String shippingAddress = guestUserData.getmUserShippingAddress();
                    CustomerAddress mLocalUserShippingAddress = gson.fromJson(TextUtils.isEmpty(shippingAddress) ? guestUserData.getmUserBillingAddress() : shippingAddress, CustomerAddress.class);
                    // The field keeps the billing address because the passcode:generate request
                    // and response read the mobile number from it.
                    customerAddress = gson.fromJson(guestUserData.getmUserBillingAddress(), CustomerAddress.class);
                    mCustomerAddress.add(customerAddress);
                    // The address list gets one entry, or two (billing, then shipping) when billing
                    // and shipping are marked as different.
                    if (!StoreSharedPreference.getBoolean("pref_both_address_same", false)) {
                        mCustomerAddress.add(mLocalUserShippingAddress);
                    }

                    // First and last name are joined with a space, e.g. "A" and "B" give "A B".
                    String name = mLocalUserBillingAddress.getmCustomerFirstName() + " " + mLocalUserBillingAddress.getmCustomerLastName();
                    List<CustomerOfDataPass> mCustomerOfDataPass = new ArrayList<>();
                    mCustomerOfDataPass.add(new CustomerOfDataPass(StoreSharedPreference.getString("pref_store_id", "")));
                    CustomerDataPassDTO customerData = new CustomerDataPassDTO(name, mLocalUserBillingAddress.getmCustomerEmail(),
                            mLocalUserBillingAddress.getmCustomerFirstName(), mLocalUserBillingAddress.getmCustomerLastName(),
                            mCustomerOfDataPass, "", mLocalUserBillingAddress.getmCustomerAddressPhone().getmCustomerAddressNumber(), false,
                            mCustomerAddress, null, false, false, false, false, null, null, true);
                    // A logged-in user gets the stored id as customer id and isGuestOrder becomes
                    // false; otherwise the order stays a guest order with no customer id.
                    boolean isGuestOrder = true;
                    if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                        customerData.setmCustomerId(StoreSharedPreference.getString("id", ""));
                        isGuestOrder = !StoreSharedPreference.getBoolean("LoginStatus", false);
                    }
                    orderPlaceDTO = new OrderPlaceDTO(isGuestOrder, StoreSharedPreference.getString("pref_cart_id", ""), StoreSharedPreference.getString("pref_server_url", ""),
                            customerData, mLocalUserBillingAddress, mLocalUserShippingAddress, "app", "android", paymentMethod);
                    if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                        orderPlaceDTO.setUserId(StoreSharedPreference.getString("id", ""));
                    }
                    // The same JSON string is sent now and, for a guest, passed later to the
                    // verification screen.
                    objectString = new Gson().toJson(orderPlaceDTO);
                    // A guest first requests a passcode for the billing mobile number, while a
                    // logged-in user places the order directly.
                    callSocketAsyncUtils(objectString, isGuestOrder ? "passcode:generate" : "order:place", "");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setThemeColor() {
        try {
            // Colors come from int preferences, defaulting to the accent and white resources; if a
            // read fails, the catch leaves the button colors unchanged.
            lrPayNow.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvPayNow.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request body always carries an auth object with the stored user id. It also carries the
     * order JSON for order:place or the mobile number for passcode:generate, and any other method
     * name sends auth alone; service is passed through unchanged.
     */
    private void callSocketAsyncUtils(String objectString, String method, String service) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObject.put("auth", auth);
            // The progress dialog stays up until onSuccessListener hides it for one of the two
            // handled events.
            Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
            switch (method) {
                case "order:place":
                    try {
                        // The Gson string is parsed again into a JSONObject so it nests as an
                        // object, not as an escaped string; if parsing fails, the request goes out
                        // with no order field.
                        JSONObject orderObject = new JSONObject(objectString);
                        jsonObject.put("order", orderObject);
                    } catch (JsonParseException | JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "passcode:generate":
                    Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                    // This reads the field set by the click handler, so the number is the billing
                    // mobile of the current order.
                    jsonObject.put("mobile", customerAddress.getmCustomerAddressPhone().getmCustomerAddressNumber());
                    break;
            }
            // The helper gets this activity as its SuccessListener, so the reply comes back
            // through onSuccessListener under the same method name.
            SocketAsyncInterfaceUtils.init(mActivity, PaymentOptionBaseActivity.this, method, service, false, false, "", jsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handling is posted with runOnUiThread so view changes and activity starts happen on the main
     * thread; the outer catch covers only the posting, not the code inside run.
     */
    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String eventKey, boolean isProgress, boolean isDialog) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only passcode:generate and order:place replies are handled; any other event
                    // name is ignored and leaves the dialog as it is.
                    switch (responseEventName) {
                        case "passcode:generate":
                            if (responseStatus) {
                                Utils.SetProgressDialog(mActivity, null, View.GONE);
                                // The verification screen receives the order JSON built at click
                                // time and the billing mobile number the passcode was requested
                                // for.
                                Intent loginCodeVerificationIntent = new Intent(getApplicationContext(), LoginCodeVerificationActivity);
                                loginCodeVerificationIntent.putExtra("verify_type", 1);
                                loginCodeVerificationIntent.putExtra("object_string", objectString);
                                loginCodeVerificationIntent.putExtra("phone_num", customerAddress.getmCustomerAddressPhone().getmCustomerAddressNumber());
                                startActivity(loginCodeVerificationIntent);
                                Utils.setActivityTransitionAnimation(mActivity);
                            } else {
                                Utils.SetProgressDialog(mActivity, null, View.GONE);
                                LogToastUtils.ShowToast(getString(R.string.error_otp_fail), Toast.LENGTH_SHORT);
                            }
                            break;
                        // A failed reply hides the dialog and shows a toast. A successful reply
                        // branches on the paymentMethod chosen at click time, not on anything in
                        // the response.
                        case "order:place":
                            if (responseStatus) {
                                    Utils.SetProgressDialog(mActivity, null, View.GONE);
                                    switch (paymentMethod) {
                                        case "paytm":
                                            // The Paytm screen gets both the order object and the
                                            // raw server reply.
                                            Intent payTmIntent = new Intent(getApplicationContext(), PayTmActivity.class);
                                            payTmIntent.putExtra("payment_details", orderPlaceDTO);
                                            payTmIntent.putExtra("payment_response", responseString);
                                            startActivity(payTmIntent);
                                            Utils.setActivityTransitionAnimation(mActivity);
                                            break;

                                        case "cash-on-delivery":

                                            try {
                                                // The success screen needs order.orderId from the
                                                // reply. If that path is missing, getJSONObject or
                                                // getString throws, the stack trace is printed, and
                                                // the user stays here with the dialog hidden.
                                                JSONObject responseData = new JSONObject(responseString);
                                               String orderId=responseData.getJSONObject("order").getString("orderId");
                                                    Intent mSuccesIntent = new Intent(getApplicationContext(), PaymentSuccessBaseActivity);
                                                    mSuccesIntent.putExtra("orderId", orderId);
                                                    // FLAG_ACTIVITY_CLEAR_TOP clears the activities
                                                    // above an existing instance of the success screen
                                                    // in the task.
                                                    mSuccesIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                                    startActivity(mSuccesIntent);
                                                    Utils.setActivityTransitionAnimation(mActivity);
                                                }catch (Exception e){
                                                e.printStackTrace();
                                            }

                                            break;
                                        case "razor":
                                            try {
                                                JSONObject responseData = new JSONObject(responseString);
                                                // formObject says which gateway modes the server
                                                // allows, and optBoolean treats a missing key as
                                                // false. For example, sub-mode 3 with no "wallet"
                                                // key shows the unavailable toast and the gateway
                                                // does not open. A sub-mode outside 1 to 4 does
                                                // nothing, and a missing formObject throws
                                                // JSONException, which is only printed.
                                                JSONObject formObject = responseData.getJSONObject("formObject");
                                                switch (paymentSubMethod) {
                                                    case 1:
                                                        if (formObject.optBoolean("card")) {
                                                            redirectToRazorPay(responseString);
                                                        } else {
                                                            showPaymentModeUnavailable();
                                                        }
                                                        break;
                                                    case 2:
                                                        if (formObject.optBoolean("netbanking")) {
                                                            redirectToRazorPay(responseString);
                                                        } else {
                                                            showPaymentModeUnavailable();
                                                        }
                                                        break;
                                                    case 3:
                                                        if (formObject.optBoolean("wallet")) {
                                                            redirectToRazorPay(responseString);
                                                        } else {
                                                            showPaymentModeUnavailable();
                                                        }
                                                        break;
                                                    case 4:
                                                        if (formObject.optBoolean("upi")) {
                                                            redirectToRazorPay(responseString);
                                                        } else {
                                                            showPaymentModeUnavailable();
                                                        }
                                                        break;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            break;
                                    }

                            } else {
                                Utils.SetProgressDialog(mActivity, null, View.GONE);
                                LogToastUtils.ShowToast(getString(R.string.error_order_place_fail), Toast.LENGTH_SHORT);
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // This runs only if posting the runnable itself throws.
            LogToastUtils.ShowToast(getString(R.string.error_order_place_fail), Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    /**
     * The gateway screen gets the whole order:place reply, unparsed, together with the selected
     * sub-mode.
     */
    private void redirectToRazorPay(String mResponse) {
        Intent razorPayIntent = new Intent(getApplicationContext(), RazorPayActivity);
        razorPayIntent.putExtra("payment_details", mResponse);
        razorPayIntent.putExtra("payment_sub_method", paymentSubMethod);
        startActivity(razorPayIntent);
        Utils.setActivityTransitionAnimation(mActivity);
    }

    /**
     * This toast shows when the reply does not enable the chosen razor sub-mode; the click
     * listener stays set, so the user can pick another option and click again.
     */
    private void showPaymentModeUnavailable() {
        LogToastUtils.ShowToast("Some error occur!!Please select different payment mode", Toast.LENGTH_SHORT);
    }
}
