/*
 * Shows the summary of a just-placed order and offers ways back to the main screen. After
 * setContentView and initializeView, bindViews clears the local cart, styles the toolbar and the
 * bag image, wires three buttons to openMainActivity, and requests the order named by the orderId
 * extra. The answer arrives on onSuccessListener, which fills productList for the subclass's
 * adapter and writes the item count and converted totals into the text views.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.dto.OrderDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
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

public abstract class PaymentSuccessBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    public Activity mActivity;
    /**
     * Must be set by the subclass before the order response arrives; it is called each time
     * productList is filled.
     */
    public AdapterSetListener adapterSetListener;
    public ImageView imgPaymentSuccessBag;
    public LayoutRipple lrTrackOrder, lrContinueShopping, lrToolbarBack;
    public NestedScrollView scPaymentSuccessMain;
    public RecyclerView recyclerView;
    public TextView tvTotalItems, tvSubTotal, tvShippingCharge, tvTotalPayable, tvContinueShopping;
    /**
     * Replaced by the order's product list on success, so the adapter should read it again in
     * onAdapterSetListener.
     */
    public List<ProductDTO> productList = new ArrayList<>();
    /**
     * The activity class that openMainActivity starts, supplied through initializeView.
     */
    private Class MainActivity;

    @Override
    public void setContentView(int layoutResID) {
        // mActivity and the preferences are set up and the saved theme is applied, all before
        // super.setContentView inflates the layout.
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    public void initializeView(ImageView imgPaymentSuccessBag, LayoutRipple lrTrackOrder, LayoutRipple lrContinueShopping, LayoutRipple lrToolbarBack, NestedScrollView scPaymentSuccessMain,
                               RecyclerView recyclerView, TextView tvTotalItems, TextView tvSubTotal, TextView tvShippingCharge, TextView tvTotalPayable, Class MainActivity) {
        this.imgPaymentSuccessBag = imgPaymentSuccessBag;
        this.lrTrackOrder = lrTrackOrder;
        this.lrContinueShopping = lrContinueShopping;
        this.lrToolbarBack = lrToolbarBack;
        this.scPaymentSuccessMain = scPaymentSuccessMain;
        this.recyclerView = recyclerView;
        this.tvTotalItems = tvTotalItems;
        this.tvSubTotal = tvSubTotal;
        this.tvShippingCharge = tvShippingCharge;
        this.tvTotalPayable = tvTotalPayable;
        // bindViews uses the views and the class stored above, so it must run last.
        this.MainActivity = MainActivity;
        bindViews();
    }

    private void bindViews() {
        try {
            // The order is placed and the server cart emptied, so the local cart goes too.
            new CartDataBase(getApplicationContext()).clearTables();
            StoreSharedPreference.putString("pref_cart_id", "");
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_payment), false);
            // The bag icon is tinted with the stored accent colour, or colorAccent if none is
            // saved.
            ThemeUtils.setImageColor(imgPaymentSuccessBag, StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            lrContinueShopping.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // Continue shopping and the toolbar back button both lead to the home page of
                    // the main screen; track order leads to My Orders.
                    openMainActivity(getString(R.string.label_menu_home));
                }
            });
            lrToolbarBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    openMainActivity(getString(R.string.label_menu_home));
                }
            });
            lrTrackOrder.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    openMainActivity(getString(R.string.label_menu_my_orders));
                }
            });
            JSONObject jsonObject = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObject.put("auth", auth);
            // The order is named only by the orderId extra; the request carries no other order
            // data.
            jsonObject.put("orderId", getIntent().getStringExtra("orderId"));
            SocketAsyncInterfaceUtils.init(mActivity, this, "order:get", "", false, false, "", jsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openMainActivity(String fragment) {
        // The fragment extra carries the menu label of the page to show. FLAG_ACTIVITY_CLEAR_TOP
        // removes any activities above an existing main screen, and finish then closes this one,
        // so back does not return to the summary.
        Intent intent = new Intent(getApplicationContext(), MainActivity);
        intent.putExtra("fragment", fragment);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        Utils.setActivityTransitionAnimation(mActivity);
        finish();
    }

    @Override
    public void onSuccessListener(final boolean isStatus, final String responseResult, final String eventName, final String eventKey, boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only a successful order:get is handled; a failure leaves the screen as it
                    // was laid out.
                    if (isStatus && eventName.equals("order:get")) {
                        OrderDTO orderDTO = new Gson().fromJson(responseResult, OrderDTO.class);
                        productList = orderDTO.getmProductList();
                        adapterSetListener.onAdapterSetListener();
                        // The currency symbol and rate come from preferences, defaulting to the
                        // R.string.Rs text and 1.0. Each amount is multiplied by the rate, so a
                        // sub-total of 500 at a rate of 0.5 reaches PriceFormat as 250.0.
                        String currency = StoreSharedPreference.getString("pref_currency_symbol", getString(R.string.Rs)) + " ";
                        float rate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));
                        tvTotalItems.setText(orderDTO.getmItemCount() + " " + getString(R.string.label_cart_total_item));
                        tvSubTotal.setText(currency + Utils.PriceFormat(orderDTO.getmSubTotal() * rate));
                        // The zero test uses the unconverted shipping charge; a zero charge shows
                        // the free label instead of a price.
                        tvShippingCharge.setText(orderDTO.getmShippingCharges() == 0 ? getString(R.string.label_free) : currency + Utils.PriceFormat(orderDTO.getmShippingCharges() * rate));
                        tvTotalPayable.setText(currency + Utils.PriceFormat(orderDTO.getmGrandTotal() * rate));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface AdapterSetListener {
        void onAdapterSetListener();
    }
}
