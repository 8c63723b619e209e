/*
 * Shows the order list: onCreate binds four views and passes them to the base class's
 * initializeView, and onAdapterSetListener, the base class's adapter callback, fills the recycler
 * view from ordersList.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.adapter.MyOrderListAdapter;
import com.ixteza.library.MyOrdersBaseActivity;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.views.TextView;

public class MyOrdersActivity extends MyOrdersBaseActivity implements MyOrdersBaseActivity.AdapterSetListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_my_order);
            setIDs();
            initializeView(recyclerView, llNoDataFound, imgNoDataFound, tvNoDataFoundTitle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setIDs() {
        recyclerView = findViewById(R.id.recycler_view_my_order);
        llNoDataFound = findViewById(R.id.ll_no_data_found_main);
        imgNoDataFound = findViewById(R.id.img_no_data_found);
        tvNoDataFoundTitle = findViewById(R.id.tv_no_data_found_title);
    }

    @Override
    public void onAdapterSetListener() {
        try {
            // A new adapter is built on each call, with 2 and the current ordersList, so repeated
            // calls replace the list's adapter rather than update it.
            MyOrderListAdapter myOrderListAdapter = new MyOrderListAdapter(MyOrdersActivity.this, 2, ordersList);
            LayoutManagerUtils.setLinerLayoutManager(this, recyclerView);
            recyclerView.setAdapter(myOrderListAdapter);
            myOrderListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
