/*
 * Live product search screen. Every edit of the search box sends the trimmed text as a query
 * filter over the socket event solr:products:by:filters, and the reply replaces the list shown in
 * a RecyclerView. Replies arrive through onSuccessListener and are applied on the UI thread, but
 * only if they succeeded and their query field still equals the current text; this drops answers
 * to older keystrokes. The adapter is given productList itself, so the screen refreshes by
 * clearing and refilling that list and then notifying the adapter.
 */
package com.ixteza.library;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.adapter.ProductBaseListAdapter;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {

    private RecyclerView recyclerView;
    private ProductBaseListAdapter mAdapter;
    private List<ProductDTO> productList = new ArrayList<>();
    /**
     * Holds the latest trimmed search text; each reply's query field is compared with it before
     * the reply is used.
     */
    private String searchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_search);
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, "", false);
            recyclerView = findViewById(R.id.recycler_view_search);
            mAdapter = new ProductBaseListAdapter() {
                @Override
                public ProductBaseViewHolder CustomOnCreateViewHolder(ViewGroup viewGroup, int viewType) {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_list, viewGroup, false);
                    ProductBaseViewHolder holder = new ProductBaseViewHolder(view);
                    holder.tvName = view.findViewById(R.id.tv_product_name);
                    holder.tvProductSellPrice = view.findViewById(R.id.tv_product_sale_price);
                    holder.tvProductListPrice = view.findViewById(R.id.tv_product_list_price);
                    holder.tvProductDiscount = view.findViewById(R.id.tv_product_discount);
                    holder.imgProductMain = view.findViewById(R.id.img_product_main);
                    return holder;
                }
            };
            // The adapter gets the activity, the shared list and the detail screen class through
            // public fields, and all three are set before setAdapter below.
            mAdapter.mActivity = this;
            mAdapter.productDataList = productList;
            // The detail screen class is looked up by name at run time. If that class is not
            // found, ClassNotFoundException lands in the catch below and ProductDetailsClass stays
            // unset.
            mAdapter.ProductDetailsClass = Class.forName("com.ixteza.ProductDetailsActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LayoutManagerUtils.setLinerLayoutManager(this, recyclerView);
        recyclerView.setAdapter(mAdapter);
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change triggers a request, including clearing the box, in which case an
                // empty query is sent.
                searchText = s.toString().trim();
                getProducts();
            }
        });
    }

    private void getProducts() {
        try {
            JSONObject filters = new JSONObject();
            filters.put("query", searchText);
            // The payload comes from FilterBaseActivity.getProductPayload, given the filter
            // object, an empty second object and the values 0 and 20. This activity is passed as
            // the listener that receives the reply.
            SocketAsyncInterfaceUtils.init(this, this, "solr:products:by:filters", "", false, false, "", FilterBaseActivity.getProductPayload(filters, new JSONObject(), 0, 20), null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Example: typing "sh" then "sho" sends two requests. If the "sh" reply
                    // arrives after "sho" was typed, its query no longer matches searchText and it
                    // is ignored. A failed reply is also ignored, so the previous results stay on
                    // screen.
                    if (!status || !searchText.equals(jsonObject.optString("query")))
                        return;
                    productList.clear();
                    // Gson needs the TypeToken to know that the list holds ProductDTO elements,
                    // because generic types are erased at run time.
                    productList.addAll(new Gson().fromJson(jsonObject.getJSONArray("response").toString(), new TypeToken<List<ProductDTO>>() {
                    }.getType()));
                    mAdapter.notifyDataSetChanged();
                    // The no-data view is shown only when the refreshed list is empty, and hidden
                    // otherwise.
                    Utils.NoDataFoundLayout(SearchActivity.this, null, R.drawable.ic_nodata_thumb_down, getString(R.string.message_no_data_found), "", "", recyclerView, productList.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
