/*
 * Static helpers that keep a product page's wish-list flag in step with the local wish-list
 * database, and turn a product into a JSON item keyed by its variant id.
 */
package com.ixteza.library.utils;

import com.google.gson.Gson;
import com.ixteza.library.ProductDetailsBaseActivity;
import com.ixteza.library.database.WishListDataBase;
import com.ixteza.library.dto.ProductDTO;

import org.json.JSONException;
import org.json.JSONObject;

public class WishListUtils {

    public static void AddWishListData(ProductDetailsBaseActivity activity, ProductDTO productDTO) {
        new WishListDataBase(activity.getApplicationContext()).addData(productDTO);
        // The flag is set only after addData returns, so a write that throws leaves the page's
        // flag unchanged.
        activity.isWishList = true;
    }

    public static void RemoveWishListData(ProductDetailsBaseActivity activity, String variantId) {
        new WishListDataBase(activity.getApplicationContext()).deleteData(variantId);
        activity.isWishList = false;
    }

    public static String SetWishListItemData(ProductDTO productDTO) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("itemId", productDTO.getmProductVariantId());
        // Gson output is parsed back into a JSONObject so the product nests as an object, not as
        // an escaped string.
        item.put("product", new JSONObject(new Gson().toJson(productDTO)));
        return item.toString();
    }
}
