/*
 * Loads the signed-in customer's orders over the socket helper and lets the user cancel single
 * items. Both requests go through callSocketAsyncUtils with the customer id from shared
 * preferences. Both responses come back on onSuccessListener, which moves to the UI thread,
 * updates ordersList and calls setOrdersList. That method switches between the no-data views and
 * the RecyclerView and, when orders exist, asks the subclass to rebuild its adapter. A subclass
 * must call setContentView and then initializeView before the first response, since the handlers
 * use mActivity and the views stored there.
 */
package com.ixteza.library;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.dto.OrderDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Orders of the logged-in customer. The subclass implements AdapterSetListener; the list is loaded on every resume,
 * so a return or exchange confirmed on the next screen shows when coming back.
 */
public abstract class MyOrdersBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    public Activity mActivity;
    public RecyclerView recyclerView;
    public LinearLayout llNoDataFound;
    public ImageView imgNoDataFound;
    public TextView tvNoDataFoundTitle;
    /**
     * Replaced as a whole by every fetch, so an adapter should read it again in
     * onAdapterSetListener rather than keep an earlier list.
     */
    public List<OrderDTO> ordersList = new ArrayList<>();

    @Override
    public void setContentView(int layoutResID) {
        // StoreSharedPreference.init runs before getString reads the saved theme name, which falls
        // back to the slide-navigation default; all of it runs before super.setContentView, so it
        // is done before the layout is inflated.
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    public void initializeView(RecyclerView recyclerView, LinearLayout llNoDataFound, ImageView imgNoDataFound, TextView tvNoDataFoundTitle) {
        this.recyclerView = recyclerView;
        this.llNoDataFound = llNoDataFound;
        this.imgNoDataFound = imgNoDataFound;
        this.tvNoDataFoundTitle = tvNoDataFoundTitle;
        // Requires mActivity, so setContentView must already have run; the toolbar title is the My
        // Orders label.
        ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_my_orders), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list request carries an empty orderId and itemId; only the cancel call fills them.
        callSocketAsyncUtils("order:by:customer", "", "");
    }

    public void cancelOrderItem(String orderId, String itemId) {
        // The server answers with the updated order, which onSuccessListener swaps into ordersList
        // by order id.
        callSocketAsyncUtils("order:item:cancel", orderId, itemId);
    }

    private void callSocketAsyncUtils(String eventName, String orderId, String itemId) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObject.put("auth", auth);
            jsonObject.put("customerId", StoreSharedPreference.getString("id", ""));
            jsonObject.put("orderId", orderId);
            jsonObject.put("itemId", itemId);
            // One payload shape serves both events; customerId and auth.userId are both the stored
            // id, or empty if none is saved.
            SocketAsyncInterfaceUtils.init(mActivity, this, eventName, "", false, false, "", jsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean isStatus, final String responseResult, final String eventName, final String eventKey, boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed call of either event only shows the response's message field as a
                    // toast; ordersList and the views stay as they were.
                    if (!isStatus) {
                        LogToastUtils.ShowToast(new JSONObject(responseResult).optString("message"), Toast.LENGTH_SHORT);
                    } else if (eventName.equals("order:by:customer")) {
                        ordersList = new Gson().fromJson(responseResult, new TypeToken<List<OrderDTO>>() {
                        }.getType());
                        setOrdersList();
                    } else if (eventName.equals("order:item:cancel")) {
                        OrderDTO orderDTO = new Gson().fromJson(responseResult, OrderDTO.class);
                        // Every entry with the same order id is replaced. For a list [A, B] and an
                        // answer for B, the list becomes [A, B']; with no match the list is
                        // unchanged but still redrawn.
                        for (int i = 0; i < ordersList.size(); i++) {
                            if (ordersList.get(i).getmOrderId().equals(orderDTO.getmOrderId())) {
                                ordersList.set(i, orderDTO);
                            }
                        }
                        setOrdersList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setOrdersList() {
        // An empty list shows the no-data image and text and hides the RecyclerView.
        boolean isEmpty = ordersList.isEmpty();
        llNoDataFound.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // In the else branch mActivity is cast to AdapterSetListener, so the subclass must
        // implement that interface.
        if (isEmpty) {
            imgNoDataFound.setImageResource(R.drawable.ic_nodata_thumb_down);
            tvNoDataFoundTitle.setText(getString(R.string.message_no_data_found));
        } else {
            ((AdapterSetListener) mActivity).onAdapterSetListener();
        }
    }

    /**
     * Implemented by the subclass activity itself, and called after each non-empty update of
     * ordersList so the adapter can be rebuilt from it.
     */
    public interface AdapterSetListener {
        void onAdapterSetListener();
    }
}
