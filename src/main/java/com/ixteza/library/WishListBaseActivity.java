/*
 * Base wishlist screen that loads saved products, removes them and can move one into the shopping
 * cart. A subclass calls initializeView with its views and sets adapterSetListener. Logged-in
 * users get the list from the server through wishlist:get:by:id, and guests get it from the local
 * WishListDataBase. Every server call is built by callSocketAsyncUtils, and every reply comes back
 * to onSuccessListener, which switches on the event name. Adding to the cart is a chain of steps:
 * cart creation if needed, then the item, then the local cart row.
 */
package com.ixteza.library;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.database.WishListDataBase;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WishListBaseActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {

    public RecyclerView recyclerView;
    public LayoutRipple lrWishlistSave;
    public TextView tvWishlistSave;
    public LinearLayout llBottomLayout;
    /**
     * Index in productList of the item being removed. It must be set together with productData
     * before wishlist:remove:item is sent, because the request and its reply both read them.
     */
    public int position;
    public ProductDTO productData;
    public List<ProductDTO> productList = new ArrayList<>();
    /**
     * Called by setWishListData whenever the list is non-empty, so it must be set before any
     * wishlist data arrives.
     */
    public AdapterSetListener adapterSetListener;
    public Class cartClass;
    /**
     * Product built by AddCartData and held until the shoppingCart:add:item reply, which writes it
     * into the local cart.
     */
    private ProductDTO productCartDTO;
    /**
     * Item JSON built by AddCartData and held so that the shoppingCart:add reply can send it once
     * the new cart id is known.
     */
    private String objectString = "";

    public interface AdapterSetListener {
        void onAdapterSetListener();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.onCreate(savedInstanceState);
    }

    public void initializeView(RecyclerView.Adapter adapter, RecyclerView recyclerView, LayoutRipple lrWishlistSave,
                               TextView tvWishlistSave, LinearLayout llBottomLayout, Class cartClass) {
        try {
            this.recyclerView = recyclerView;
            this.lrWishlistSave = lrWishlistSave;
            this.tvWishlistSave = tvWishlistSave;
            this.llBottomLayout = llBottomLayout;
            this.cartClass = cartClass;
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_wishlist), false);
            SocketAsyncInterfaceUtils.connectSocket();
            ProgressUtils.initProgressbar(this, recyclerView);
            tvWishlistSave.setText(R.string.label_menu_my_cart);
            lrWishlistSave.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    startActivity(new Intent(WishListBaseActivity.this, WishListBaseActivity.this.cartClass));
                    Utils.setActivityTransitionAnimation(WishListBaseActivity.this);
                }
            });
            // LoginStatus decides where the list comes from. The local branch hides the progress
            // bar itself, because no server reply will arrive to do it.
            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                callSocketAsyncUtils("wishlist:get:by:id", true, "");
            } else {
                productList = new WishListDataBase(getApplicationContext()).getData();
                ProgressUtils.setProgressbar(false);
                setWishListData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works from productList as it stands. A non-empty list shows the list and the bottom bar and
     * asks the subclass to attach its adapter. An empty list hides the bar and shows the no-data
     * view.
     */
    public void setWishListData() {
        if (productList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            llBottomLayout.setVisibility(View.VISIBLE);
            adapterSetListener.onAdapterSetListener();
        } else {
            llBottomLayout.setVisibility(View.GONE);
            Utils.NoDataFoundLayout(this, null, R.drawable.ic_nodata_thumb_down, getString(R.string.message_no_data_found), "", "", recyclerView, View.VISIBLE);
        }
    }

    /**
     * Puts the wishlist product into the cart as the product page does: the server's cart first
     * (created when there is none yet), then the local cart once it answers.
     */
    public void AddCartData(ProductDTO productDTO) {
        try {
            CartDataBase cartDataBase = new CartDataBase(getApplicationContext());
            // If the variant already has a quantity in the local cart, no request is sent and the
            // cart screen opens directly.
            if (cartDataBase.getAvailableQty(productDTO.getmProductVariantId()) > 0) {
                Utils.changeActivity(this, cartClass);
                return;
            }
            String imageUrl = "";
            String[] imageIds = new String[0];
            // Only the first product image is used, as the local cart's image URL and as the
            // single media id sent to the server. With no images, both stay empty.
            if (productDTO.getmListProductImages() != null && productDTO.getmListProductImages().size() > 0) {
                imageUrl = productDTO.getmListProductImages().get(0).getmMediaUrl();
                imageIds = new String[]{productDTO.getmListProductImages().get(0).getmMediaID()};
            }
            // Local cart row; it is written to CartDataBase only after the server accepts the
            // item.
            productCartDTO = new ProductDTO(productDTO.getmProductVariantId(), "", productDTO.getmProductName(), "", imageUrl,
                    productDTO.getmProductSalePrice(), productDTO.getmProductListPrice(), 1, "");
            objectString = new Gson().toJson(new ProductDTO.CartItemsDTO(1, new ProductDTO.CartItemsDTO.CartItemDTO(
                    productDTO.getmProductId(), productDTO.getmProductVariantId(), productDTO.getmProductName(),
                    productDTO.getmProductSalePrice(), productDTO.getmProductListPrice(), imageIds, "", "", 0, "", false)));
            // The flag is set before the request, so it stays true even if the add later fails.
            StoreSharedPreference.putBoolean("update_cart_data", true);
            Utils.SetProgressDialog(this, null, View.VISIBLE);
            // An empty stored cart id means there is no server cart yet, so one is created first
            // and the item is sent from that reply. Otherwise the item goes straight into the
            // existing cart.
            if (StoreSharedPreference.getString("pref_cart_id", "").equals("")) {
                callSocketAsyncUtils("shoppingCart:add", true, "");
            } else {
                callSocketAsyncUtils("shoppingCart:add:item", true, objectString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogToastUtils.ShowToast(getString(R.string.error_single_product_add_cart), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Builds the payload for eventName and sends it. The wishlist events send auth with the stored
     * user id plus the stored wishlist id, and remove also adds the product variant id. The two
     * cart events discard that object and build their own. itemJson is read only for
     * shoppingCart:add:item, and any other event is sent with only the auth part.
     */
    public void callSocketAsyncUtils(String eventName, boolean showProgress, String itemJson) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject main = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            main.put("auth", auth);
            JSONObject wishList = new JSONObject();
            wishList.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
            switch (eventName) {
                case "wishlist:remove:item":
                    wishList.put("itemId", productData.getmProductVariantId());
                    main.put("wishlist", wishList);
                    break;
                case "wishlist:get:by:id":
                    main.put("wishlist", wishList);
                    break;
                case "shoppingCart:add":
                    JSONObject cart = new JSONObject();
                    // The owner key depends on login: customer when logged in, guest otherwise,
                    // with the stored id as the value. For example, a guest sends {"guest":
                    // "guest-<uuid>", "items": []}.
                    cart.put(StoreSharedPreference.getBoolean("LoginStatus", false) ? "customer" : "guest", StoreSharedPreference.getString("id", ""));
                    cart.put("items", new JSONArray());
                    main = new JSONObject();
                    main.put("shoppingCart", cart);
                    break;
                case "shoppingCart:add:item":
                    main = new JSONObject();
                    main.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    // itemJson is parsed as an object, so it must be the JSON built by
                    // AddCartData.
                    main.put("items", new JSONObject(itemJson));
                    break;
            }
            SocketAsyncInterfaceUtils.init(this, this, eventName, "", false, showProgress, "", main, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, final String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress bar is hidden for every reply before the event is handled.
                ProgressUtils.setProgressbar(false);
                try {
                    switch (eventName) {
                        case "wishlist:get:by:id":
                            // The list is replaced rather than appended to; a failed reply leaves
                            // it empty, so the no-data view is shown.
                            productList = new ArrayList<>();
                            if (status) {
                                JSONArray items = new JSONObject(response).getJSONArray("items");
                                for (int i = 0; i < items.length(); i++) {
                                    // Only each item's product object is converted; the wishlist
                                    // item wrapper around it is dropped.
                                    productList.add(new Gson().fromJson(items.getJSONObject(i).getJSONObject("product").toString(), ProductDTO.class));
                                }
                            }
                            setWishListData();
                            break;
                        case "wishlist:remove:item":
                            Utils.SetProgressDialog(WishListBaseActivity.this, null, View.GONE);
                            if (status) {
                                // On success the item is removed from the local database and from
                                // productList, using the stored variant id and position.
                                new WishListDataBase(getApplicationContext()).deleteData(productData.getmProductVariantId());
                                // position is an int, so this removes by index rather than by
                                // value.
                                productList.remove(position);
                                setWishListData();
                            } else {
                                LogToastUtils.ShowToast(getString(R.string.message_wishlist_can_not_remove), Toast.LENGTH_SHORT);
                            }
                            break;
                        case "shoppingCart:add":
                            if (status) {
                                // The new cart id is stored so that later adds skip cart creation,
                                // and then the pending item is sent. The progress dialog stays up
                                // until that second reply.
                                StoreSharedPreference.putString("pref_cart_id", new JSONObject(response).getString("_id"));
                                callSocketAsyncUtils("shoppingCart:add:item", true, objectString);
                            } else {
                                Utils.SetProgressDialog(WishListBaseActivity.this, null, View.GONE);
                                LogToastUtils.ShowToast(getString(R.string.error_single_product_add_cart), Toast.LENGTH_SHORT);
                            }
                            break;
                        case "shoppingCart:add:item":
                            Utils.SetProgressDialog(WishListBaseActivity.this, null, View.GONE);
                            if (status) {
                                CartDataBase cartDataBase = new CartDataBase(getApplicationContext());
                                // The product is stored locally first. The reply is then scanned
                                // for the entry whose variant id equals the product's _id, and
                                // that entry's server item id and quantity are copied onto the
                                // local row.
                                cartDataBase.addData(productCartDTO);
                                ProductDTO.CartItemDTO cartItemDTO = new Gson().fromJson(response, ProductDTO.CartItemDTO.class);
                                for (ProductDTO.CartItemDTO.cartItem item : cartItemDTO.getCartDTO()) {
                                    if (item.getCartItemObject().getVariantId().equals(productCartDTO.get_id())) {
                                        cartDataBase.updateItemId(productCartDTO.get_id(), item.get_id());
                                        cartDataBase.updateQty(productCartDTO.get_id(), item.getQuantity());
                                    }
                                }
                                llBottomLayout.setVisibility(View.VISIBLE);
                            } else {
                                LogToastUtils.ShowToast(getString(R.string.error_single_product_add_item_to_cart), Toast.LENGTH_SHORT);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
