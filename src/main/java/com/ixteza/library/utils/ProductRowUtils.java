/*
 * Binds a product list row to the local cart and wishlist databases and to socket events. setRow
 * builds one ProductRowUtils per row, stores the row's views and product in it, and registers it
 * as the click, ripple and socket listener, so each answer returns to the row that asked. A tap
 * computes a target quantity from the local cart and sends one cart event. onSuccessListener then
 * either chains a second event or refreshes the local cart, the stepper and the toolbar count.
 */
package com.ixteza.library.utils;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixteza.library.R;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.database.WishListDataBase;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One product row's ADD stepper, wishlist heart, variant text and no-image view, for every product list. The
 * stepper acts on the product's default variant (its variantId) with the product page's cart events, and the local
 * cart is rebuilt from the server's cart answer; the heart follows the product page's wishlist path.
 */
public class ProductRowUtils implements SocketAsyncInterfaceUtils.SuccessListener, View.OnClickListener, LayoutRipple.OnRippleCompleteListener {

    /**
     * Row state filled by setRow; the instance outlives that call through the listeners that hold
     * it.
     */
    private Activity activity;
    private ProductDTO product;
    private RelativeLayout rlQtyAdd, rlQty;
    private TextView tvQty;
    private ImageView imgWishlist;
    /**
     * Target quantity from the last tap. cartItem reads it, including when the item is added only
     * after a new cart has been created.
     */
    private int qty;

    /**
     * Sets image or no-image, variant text, stepper and heart from the product and the local
     * databases, then wires the listeners. Any exception, such as a null product, is printed and
     * leaves the row partly bound.
     */
    public static void setRow(Activity activity, ProductDTO product, ImageView imgMain, LinearLayout llNoImage, TextView tvVariant,
                              RelativeLayout rlQtyAdd, CardView cardViewAdd, RelativeLayout rlQty, LayoutRipple lrQtyRemove,
                              LayoutRipple lrQtyAdd, TextView tvQty, LayoutRipple lrWishList, ImageView imgWishlist) {
        try {
            ProductRowUtils row = new ProductRowUtils();
            row.activity = activity;
            row.product = product;
            row.rlQtyAdd = rlQtyAdd;
            row.rlQty = rlQty;
            row.tvQty = tvQty;
            row.imgWishlist = imgWishlist;
            boolean noImage = product.getmListProductImages() == null || product.getmListProductImages().isEmpty();
            imgMain.setVisibility(noImage ? View.GONE : View.VISIBLE);
            llNoImage.setVisibility(noImage ? View.VISIBLE : View.GONE);
            String variant = product.getmProductVariant() == null ? "" : product.getmProductVariant();
            tvVariant.setText(variant);
            tvVariant.setVisibility(variant.isEmpty() ? View.GONE : View.VISIBLE);
            row.showQty();
            row.showWishList(new WishListDataBase(activity).getAvailability(product.get_id()));
            // The heart's ripple is shown only when "WISHLIST" is in the splash activity's static
            // addon list.
            lrWishList.setVisibility(SplashBaseActivity.addonStaticList.contains("WISHLIST") ? View.VISIBLE : View.GONE);
            cardViewAdd.setOnClickListener(row);
            lrQtyAdd.setOnRippleCompleteListener(row);
            lrQtyRemove.setOnRippleCompleteListener(row);
            lrWishList.setOnRippleCompleteListener(row);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(LayoutRipple rippleView) {
        // Ripple completions use the same click handling; the view id tells which control was
        // tapped.
        onClick(rippleView);
    }

    @Override
    public void onClick(View view) {
        try {
            // The wishlist heart is handled apart from the cart and never touches the quantity.
            if (view.getId() == R.id.lr_product_wishlist) {
                setWishListData();
                return;
            }
            // A cart id of "" means no server cart exists yet for this user.
            String cartId = StoreSharedPreference.getString("pref_cart_id", "");
            CartDataBase cartDataBase = new CartDataBase(activity);
            int available = cartDataBase.getAvailableQty(product.getmProductVariantId());
            // Any id other than the remove control counts as add, which covers both the ADD card
            // and the plus ripple. Example: with 2 in the cart, plus gives 3 and minus gives 1;
            // with 1 in the cart, minus gives 0 and the item is removed.
            qty = available + (view.getId() == R.id.lr_product_qty_remove ? -1 : 1);
            String itemId = cartDataBase.getItemId(product.getmProductVariantId());
            StoreSharedPreference.putBoolean("update_cart_data", true);
            // The dialog stays up until onSuccessListener or its catch hides it; when a new cart
            // is created it stays through both requests.
            Utils.SetProgressDialog(activity, null, View.VISIBLE);
            if (qty < 1) {
                // itemId is looked up by variant id in the local cart.
                send("shoppingCart:remove:item", auth().put("_id", cartId).put("productId", itemId));
            } else if (cartId.equals("")) {
                // With no cart, a cart with an empty item list is created first, under "customer"
                // or "guest" depending on login; the item is added once the new cart's id comes
                // back.
                JSONObject cart = new JSONObject().put(StoreSharedPreference.getBoolean("LoginStatus", false) ? "customer" : "guest", StoreSharedPreference.getString("id", ""));
                send("shoppingCart:add", new JSONObject().put("shoppingCart", cart.put("items", new JSONArray())));
            } else if (available == 0) {
                // The cart exists but this variant is not in it, so it is added as a new item,
                // with qty equal to 1 here.
                send("shoppingCart:add:item", new JSONObject().put("_id", cartId).put("items", cartItem()));
            } else {
                // quantity is the new total, and increment is true for plus and false for minus:
                // going from 2 to 3 sends quantity 3 and increment true.
                send("shoppingCart:update:item:quantity", auth().put("_id", cartId).put("quantity", qty).put("increment", qty > available).put("productId", itemId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The product page's cart item body, for the product's default variant. */
    private JSONObject cartItem() throws Exception {
        // Image ids follow the product's image order; a product with no images gives an empty
        // array.
        String[] imageIds = new String[product.getmListProductImages() == null ? 0 : product.getmListProductImages().size()];
        for (int i = 0; i < imageIds.length; i++) {
            imageIds[i] = product.getmListProductImages().get(i).getmMediaID();
        }
        return new JSONObject(new Gson().toJson(new ProductDTO.CartItemsDTO(qty, new ProductDTO.CartItemsDTO.CartItemDTO(product.get_id(),
                product.getmProductVariantId(), product.getmProductName(), product.getmProductSalePrice(), product.getmProductListPrice(),
                imageIds, "", "", 0, "", false))));
    }

    /** As the product page: a guest's heart is the local list only; a customer's also goes to the server. */
    private void setWishListData() throws Exception {
        WishListDataBase wishListDataBase = new WishListDataBase(activity);
        boolean isWishList = wishListDataBase.getAvailability(product.get_id());
        boolean isLogin = StoreSharedPreference.getBoolean("LoginStatus", false);
        JSONObject wishList = new JSONObject().put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
        // Adding updates the local list at once. A logged-in user's server request is not awaited,
        // and onSuccessListener ignores its answer.
        if (!isWishList) {
            wishListDataBase.addData(product);
            if (isLogin)
                send("wishlist:add:item", auth().put("wishlist", wishList.put("item", new JSONObject(WishListUtils.SetWishListItemData(product)))));
        } else if (isLogin) {
            // A logged-in removal keeps the local entry until the server confirms it in
            // onSuccessListener, which restores the filled heart on failure.
            send("wishlist:remove:item", auth().put("wishlist", wishList.put("itemId", product.getmProductVariantId())));
        } else {
            wishListDataBase.deleteData(product.getmProductVariantId());
        }
        // The heart flips right away, whatever the server answers later.
        showWishList(!isWishList);
    }

    /**
     * Builds {"auth": {"userId": stored id}}, with an empty id when none is stored.
     */
    private static JSONObject auth() throws Exception {
        return new JSONObject().put("auth", new JSONObject().put("userId", StoreSharedPreference.getString("id", "")));
    }

    /**
     * init must come before the task is constructed, because GetSocketAsyncUtils copies the static
     * request fields at construction. An empty eventKey leaves the event name unchanged.
     */
    private void send(String eventName, JSONObject payload) {
        SocketAsyncInterfaceUtils.init(activity, this, eventName, "", false, false, "", payload, null);
        new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
    }

    /**
     * Shows the stepper with the local count when the variant is in the cart, and the ADD control
     * otherwise.
     */
    private void showQty() {
        int available = new CartDataBase(activity).getAvailableQty(product.getmProductVariantId());
        tvQty.setText("" + available);
        rlQty.setVisibility(available > 0 ? View.VISIBLE : View.GONE);
        rlQtyAdd.setVisibility(available > 0 ? View.GONE : View.VISIBLE);
    }

    private void showWishList(boolean isWishList) {
        imgWishlist.setImageResource(isWishList ? R.drawable.ic_menu_wishlist_fill : R.drawable.ic_wishlist);
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, final String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        // The socket acknowledgement arrives off the UI thread, so all view and database work is
        // posted to it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (eventName.equals("wishlist:remove:item")) {
                        if (status) {
                            new WishListDataBase(activity).deleteData(product.getmProductVariantId());
                        } else {
                            showWishList(true);
                            LogToastUtils.ShowToast(activity.getString(R.string.message_wishlist_can_not_remove), Toast.LENGTH_SHORT);
                        }
                    } else if (eventName.startsWith("shoppingCart")) {
                        // The new cart's id is stored and the item is added in a second request;
                        // returning here keeps the progress dialog open for that request.
                        if (status && eventName.equals("shoppingCart:add")) {
                            String cartId = new JSONObject(response).getString("_id");
                            StoreSharedPreference.putString("pref_cart_id", cartId);
                            send("shoppingCart:add:item", new JSONObject().put("_id", cartId).put("items", cartItem()));
                            return;
                        }
                        Utils.SetProgressDialog(activity, null, View.GONE);
                        if (status) {
                            LoginSignUpUtils.setCartData(activity, response);
                        } else {
                            // A failed cart creation also lands here and shows the add-item error.
                            LogToastUtils.ShowToast(activity.getString(R.string.error_single_product_add_item_to_cart), Toast.LENGTH_SHORT);
                        }
                        // Every cart answer, success or failure, ends by redrawing the stepper
                        // from the local cart and updating the toolbar count.
                        showQty();
                        ToolbarViewUtils.SetToolBarCartCount(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.SetProgressDialog(activity, null, View.GONE);
                }
            }
        });
    }
}
