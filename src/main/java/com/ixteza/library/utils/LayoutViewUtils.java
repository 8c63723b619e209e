package com.ixteza.library.utils;

public class LayoutViewUtils {

    public static String SetVariantDataFromVariation(String[] variation) {
        StringBuilder variant = new StringBuilder();
        for (int i = 0; variation != null && i < variation.length; i++)
            variant.append(i == 0 ? "" : ", ").append(variation[i].replace("|", ": "));
        return variant.toString();
    }

    /** The checkout's order summary, from the totals the checkout wrote to the preferences. */
    public static void PaymentSummaryLayout(android.app.Activity activity, android.widget.TextView tvTotalItems, android.widget.TextView tvSubTotal,
                                            android.widget.TextView tvShippingCharge, android.widget.TextView tvTotalPayable) {
        String symbol = StoreSharedPreference.getString("pref_currency_symbol", activity.getString(com.ixteza.library.R.string.Rs)) + " ";
        float shipping = StoreSharedPreference.getFloat("pref_shipping_charge", 0f);
        tvTotalItems.setText(StoreSharedPreference.getInt("pref_cart_total_item_count", 0) + " " + activity.getString(com.ixteza.library.R.string.label_cart_total_item));
        tvSubTotal.setText(symbol + Utils.PriceFormat(StoreSharedPreference.getFloat("pref_cart_sub_total", 0f)));
        tvShippingCharge.setText(shipping == 0 ? activity.getString(com.ixteza.library.R.string.label_free) : symbol + Utils.PriceFormat(shipping));
        tvTotalPayable.setText(symbol + Utils.PriceFormat(StoreSharedPreference.getFloat("pref_cart_total_payable", 0f)));
    }

    public static boolean setPriceDetails(android.app.Activity activity, float salePrice, float listPrice, android.widget.TextView tvSalePrice,
                                          android.widget.TextView tvListPrice, android.widget.TextView tvDiscount) {
        String symbol = StoreSharedPreference.getString("pref_currency_symbol", activity.getString(com.ixteza.library.R.string.Rs));
        float rate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));
        boolean isDiscount = listPrice > salePrice;
        tvSalePrice.setText(String.format("%s %s", symbol, Utils.PriceFormat(salePrice * rate)));
        tvListPrice.setText(String.format("%s %s", symbol, Utils.PriceFormat(listPrice * rate)));
        tvListPrice.setPaintFlags(tvListPrice.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
        tvListPrice.setVisibility(isDiscount ? android.view.View.VISIBLE : android.view.View.GONE);
        tvDiscount.setText(isDiscount ? Math.round((listPrice - salePrice) * 100 / listPrice) + "% off" : "");
        tvDiscount.setVisibility(isDiscount ? android.view.View.VISIBLE : android.view.View.GONE);
        return isDiscount;
    }

    public static void setProductHorizontalView(android.app.Activity activity, java.util.List<com.ixteza.library.dto.ProductDTO> productList,
                                                android.support.v7.widget.RecyclerView recyclerView, android.support.v7.widget.RecyclerView.Adapter adapter,
                                                boolean isRelated, android.view.View view) {
        LayoutManagerUtils.setHorizontalLayoutManager(activity, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(productList != null && productList.size() > 0 ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public static String SetVariantDataFromVariantGroup(String variantGroups, String variantNames) {
        if (android.text.TextUtils.isEmpty(variantGroups) || variantNames == null)
            return "";
        String[] groups = variantGroups.split(",");
        String[] names = variantNames.split(",");
        StringBuilder variant = new StringBuilder();
        for (int i = 0; i < groups.length && i < names.length; i++)
            variant.append(i == 0 ? "" : ", ").append(groups[i]).append(": ").append(names[i]);
        return variant.toString();
    }

    /** Saves the customer's first address (under "user" in a login answer) as the checkout address and opens checkout, or add-address if there is none. */
    public static void setCustomerAddressInDataBase(android.app.Activity activity, String response, boolean isLoginResponse, Class CheckOutActivity, Class CustomerAddressAddEditActivity) {
        try {
            org.json.JSONObject customer = new org.json.JSONObject(response);
            if (isLoginResponse) {
                customer = customer.getJSONObject("user");
            }
            java.util.List<com.ixteza.library.dto.CustomerDataPassDTO.CustomerAddress> addresses = new com.google.gson.Gson().fromJson(customer.toString(), com.ixteza.library.dto.CustomerDataPassDTO.class).getmCustomerAddress();
            if (addresses != null && addresses.size() > 0) {
                new com.ixteza.library.database.GuestUserDataBase(activity).addBillingAddress(StoreSharedPreference.getString("id", ""), StoreSharedPreference.getString("pref_store_id", ""), new com.google.gson.Gson().toJson(addresses.get(0)));
                activity.startActivity(new android.content.Intent(activity, CheckOutActivity));
                Utils.setActivityTransitionAnimation(activity);
            } else {
                redirectAddEditAddressActivity(activity, "AddAddress", null, false, CustomerAddressAddEditActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void redirectAddEditAddressActivity(android.app.Activity activity, String type, com.ixteza.library.dto.CustomerDataPassDTO.CustomerAddress customerAddress, boolean callApi, Class CustomerAddressAddEditActivity) {
        android.content.Intent intent = new android.content.Intent(activity, CustomerAddressAddEditActivity);
        intent.putExtra("type", type);
        intent.putExtra("call_api", callApi);
        intent.putExtra("customer_address_data", customerAddress);
        activity.startActivity(intent);
        Utils.setActivityTransitionAnimation(activity);
    }

    public static void setViewFromAppLinks(android.app.Activity activity, String link) {
        if (activity instanceof com.ixteza.library.MainBaseActivity)
            ((com.ixteza.library.MainBaseActivity) activity).setFragment(link);
    }
}
