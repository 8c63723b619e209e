/*
 * Static helpers that fill product and checkout views from values in StoreSharedPreference, turn
 * variant data into display text, and open checkout or address screens. Prices use the stored
 * currency symbol and Utils.PriceFormat. A currency rate, parsed from a string preference that
 * defaults to "1.0", scales selected amounts. The address flow parses a server answer with Gson,
 * saves the first address in GuestUserDataBase, and starts whichever activity class the caller
 * passes in.
 */
package com.ixteza.library.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixteza.library.MainBaseActivity;
import com.ixteza.library.R;
import com.ixteza.library.database.GuestUserDataBase;
import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.dto.ProductDTO;

import org.json.JSONObject;

import java.util.List;

public class LayoutViewUtils {

    /**
     * Joins "group|value" entries into readable text: {"Size|M", "Color|Red"} gives "Size: M,
     * Color: Red". Every "|" in an entry is replaced, and a null array gives an empty string.
     */
    public static String SetVariantDataFromVariation(String[] variation) {
        StringBuilder variant = new StringBuilder();
        for (int i = 0; variation != null && i < variation.length; i++)
            variant.append(i == 0 ? "" : ", ").append(variation[i].replace("|", ": "));
        return variant.toString();
    }

    /** The checkout's order summary, from the totals the checkout wrote to the preferences. */
    public static void PaymentSummaryLayout(Activity activity, TextView tvTotalItems, TextView tvSubTotal,
                                            TextView tvShippingCharge, TextView tvTotalPayable) {
        // The symbol gets a trailing space here. Only the total payable is multiplied by the
        // currency rate; item count, subtotal and shipping are shown as stored, and a shipping
        // charge of exactly 0 reads as the free label.
        String symbol = StoreSharedPreference.getString("pref_currency_symbol", activity.getString(R.string.Rs)) + " ";
        float shipping = StoreSharedPreference.getFloat("pref_shipping_charge", 0f);
        tvTotalItems.setText(StoreSharedPreference.getInt("pref_cart_total_item_count", 0) + " " + activity.getString(R.string.label_cart_total_item));
        tvSubTotal.setText(symbol + Utils.PriceFormat(StoreSharedPreference.getFloat("pref_cart_sub_total", 0f)));
        tvShippingCharge.setText(shipping == 0 ? activity.getString(R.string.label_free) : symbol + Utils.PriceFormat(shipping));
        // Float.parseFloat throws NumberFormatException if the stored rate is not a number, and
        // the total payable is then left unset.
        float rate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));
        tvTotalPayable.setText(symbol + Utils.PriceFormat(StoreSharedPreference.getFloat("pref_cart_total_payable", 0f) * rate));
    }

    /**
     * Shows sale and list price scaled by the currency rate, and returns whether a discount
     * applies, meaning the list price exceeds the sale price. The percentage uses unscaled prices,
     * so the rate does not change it: list 200 and sale 150 give round(50 * 100 / 200) = 25, shown
     * as "25% off". Without a discount, the struck-through list price and the discount label are
     * hidden.
     */
    public static boolean setPriceDetails(Activity activity, float salePrice, float listPrice, TextView tvSalePrice,
                                          TextView tvListPrice, TextView tvDiscount) {
        String symbol = StoreSharedPreference.getString("pref_currency_symbol", activity.getString(R.string.Rs));
        float rate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));
        boolean isDiscount = listPrice > salePrice;
        tvSalePrice.setText(String.format("%s %s", symbol, Utils.PriceFormat(salePrice * rate)));
        tvListPrice.setText(String.format("%s %s", symbol, Utils.PriceFormat(listPrice * rate)));
        // The strike-through flag is ORed into the existing paint flags so the others stay set.
        tvListPrice.setPaintFlags(tvListPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvListPrice.setVisibility(isDiscount ? View.VISIBLE : View.GONE);
        tvDiscount.setText(isDiscount ? Math.round((listPrice - salePrice) * 100 / listPrice) + "% off" : "");
        tvDiscount.setVisibility(isDiscount ? View.VISIBLE : View.GONE);
        return isDiscount;
    }

    /**
     * Gives the list a horizontal layout manager and the adapter, and hides it when productList is
     * null or empty.
     */
    public static void setProductHorizontalView(Activity activity, List<ProductDTO> productList,
                                                RecyclerView recyclerView, RecyclerView.Adapter adapter,
                                                boolean isRelated, View view) {
        LayoutManagerUtils.setHorizontalLayoutManager(activity, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(productList != null && productList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Pairs two comma-separated lists by position: "Size,Color" with "M,Red" gives "Size: M,
     * Color: Red". Pairing stops at the shorter list, so extra entries on either side are dropped.
     * An empty group string or null names give an empty string.
     */
    public static String SetVariantDataFromVariantGroup(String variantGroups, String variantNames) {
        if (TextUtils.isEmpty(variantGroups) || variantNames == null)
            return "";
        String[] groups = variantGroups.split(",");
        String[] names = variantNames.split(",");
        StringBuilder variant = new StringBuilder();
        for (int i = 0; i < groups.length && i < names.length; i++)
            variant.append(i == 0 ? "" : ", ").append(groups[i]).append(": ").append(names[i]);
        return variant.toString();
    }

    /** Saves the customer's first address (under "user" in a login answer) as the checkout address and opens checkout, or add-address if there is none. */
    public static void setCustomerAddressInDataBase(Activity activity, String response, boolean isLoginResponse, Class CheckOutActivity, Class CustomerAddressAddEditActivity) {
        // Any JSON or Gson failure is caught and printed, so on a malformed answer neither
        // checkout nor the address form opens.
        try {
            JSONObject customer = new JSONObject(response);
            if (isLoginResponse) {
                customer = customer.getJSONObject("user");
            }
            List<CustomerDataPassDTO.CustomerAddress> addresses = new Gson().fromJson(customer.toString(), CustomerDataPassDTO.class).getmCustomerAddress();
            if (addresses != null && addresses.size() > 0) {
                // The address is stored as Gson JSON, keyed by the stored user id and store id;
                // each defaults to an empty string when absent.
                new GuestUserDataBase(activity).addBillingAddress(StoreSharedPreference.getString("id", ""), StoreSharedPreference.getString("pref_store_id", ""), new Gson().toJson(addresses.get(0)));
                activity.startActivity(new Intent(activity, CheckOutActivity));
                Utils.setActivityTransitionAnimation(activity);
            } else {
                // With no saved address, the form opens in "AddAddress" mode with no address and
                // callApi false.
                redirectAddEditAddressActivity(activity, "AddAddress", null, false, CustomerAddressAddEditActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the caller-supplied address activity with the extras "type", "call_api" and
     * "customer_address_data"; the receiving screen must read these same keys, and the address may
     * be null.
     */
    public static void redirectAddEditAddressActivity(Activity activity, String type, CustomerDataPassDTO.CustomerAddress customerAddress, boolean callApi, Class CustomerAddressAddEditActivity) {
        Intent intent = new Intent(activity, CustomerAddressAddEditActivity);
        intent.putExtra("type", type);
        intent.putExtra("call_api", callApi);
        intent.putExtra("customer_address_data", customerAddress);
        activity.startActivity(intent);
        Utils.setActivityTransitionAnimation(activity);
    }

    /**
     * Links are handled only on a MainBaseActivity; on any other activity the link is ignored.
     */
    public static void setViewFromAppLinks(Activity activity, String link) {
        if (activity instanceof MainBaseActivity)
            ((MainBaseActivity) activity).setFragment(link);
    }
}
