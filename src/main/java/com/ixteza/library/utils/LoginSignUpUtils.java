/*
 * Stores what login and sign-up responses return and decides where the screen goes next.
 * setLoginSignUpResponse copies the user object into StoreSharedPreference and reports how many
 * rows the local cart table holds. setCartData(activity, response) replaces the local cart rows
 * with the items of a cart response and records the cart ID. The overload that takes loginFromType
 * calls it first and then navigates. Parse failures are caught inside each method: login and
 * sign-up failures show a toast, and cart failures leave the stored cart only partly written.
 */
package com.ixteza.library.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixteza.library.MainBaseActivity;
import com.ixteza.library.R;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.dto.CartDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSignUpUtils implements Constants {


    /**
     * loginFromType picks the next step. 1 saves the addresses in the response. 4 opens add-address
     * and 9 opens sign-up without closing this screen. 5 to 8 set the home fragment to product,
     * category, collection or brand. 2, 3 and any other value just close the screen.
     */
    public static void setCartData(Activity activity, String response, int loginFromType, Class<?> signUpActivity, Class<?> addAddressActivity, Class<?> addressAddEditActivity, Class<?> checkOutActivity) {
        // Any exception during navigation is printed and swallowed, so the screen stays as it is.
        try {
            // Runs before navigation and its result is ignored. It catches its own exceptions, so a
            // cart it cannot store does not skip the switch.
            setCartData(activity, response);
            switch (loginFromType) {
                case 1: {
                    // Finishes without the back animation that the other closing cases play.
                    LayoutViewUtils.setCustomerAddressInDataBase(activity, response, true, checkOutActivity, addressAddEditActivity);
                    activity.finish();
                    break;
                }
                case 2: {
                    // Case 2 sets "login_success_data" rather than "pref_login" before closing;
                    // case 3 closes with no flag.
                    StoreSharedPreference.putBoolean("login_success_data", true);
                    activity.finish();
                    Utils.setActivityBackAnimation(activity);
                    break;
                }
                case 3: {
                    activity.finish();
                    Utils.setActivityBackAnimation(activity);
                    break;
                }
                case 4: {
                    Intent address_intent = new Intent(activity, addAddressActivity);
                    activity.startActivity(address_intent);
                    Utils.changeActivity(activity, address_intent);
                    break;
                }
                case 5: {
                    StoreSharedPreference.putBoolean("pref_login", true);
                    // targetFragment is a static field, so the choice outlives this activity after
                    // finish. Cases 6 to 8 differ only in the label written.
                    MainBaseActivity.targetFragment = MainBaseActivity.ProductLabel;
                    activity.finish();
                    Utils.setActivityBackAnimation(activity);
                    break;
                }
                case 6: {
                    StoreSharedPreference.putBoolean("pref_login", true);
                    MainBaseActivity.targetFragment = MainBaseActivity.CategoryLabel;
                    activity.finish();
                    Utils.setActivityBackAnimation(activity);
                    break;
                }

                case 7: {
                    StoreSharedPreference.putBoolean("pref_login", true);
                    MainBaseActivity.targetFragment = MainBaseActivity.CollectionLabel;
                    activity.finish();
                    Utils.setActivityBackAnimation(activity);
                    break;
                }
                case 8: {
                    StoreSharedPreference.putBoolean("pref_login", true);
                    MainBaseActivity.targetFragment = MainBaseActivity.BrandLabel;
                    activity.finish();
                    Utils.setActivityBackAnimation(activity);
                    break;
                }
                case 9: {
                    Intent customer_intent = new Intent(activity, signUpActivity);
                    activity.startActivity(customer_intent);
                    Utils.changeActivity(activity, customer_intent);
                    break;
                }
                default: {
                    activity.finish();
                    Utils.setActivityBackAnimation(activity);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the response has at least one cart item and every item was stored. An
     * empty item list, a null Gson result or any exception gives false, and a response without _id
     * throws before anything is written. E.g. two items clear the table and insert two rows; no
     * items while three rows are stored blanks the cart ID and clears the table.
     */
    @SuppressWarnings({"TryWithIdenticalCatches", "unused"})
    public static boolean setCartData(Activity activity, String response) {
        boolean isSuccessful = false;
        String mCartId;
        try {
            JSONObject mCartObject = new JSONObject(response);
            mCartId = mCartObject.getString("_id");
            // Saved before the Gson parse, so the ID stays stored even if later parsing fails.
            StoreSharedPreference.putString("pref_cart_id", mCartId);

            // Opened even for an empty cart, because the reset below still checks and clears the
            // table.
            CartDataBase mCartDataBase = new CartDataBase(activity);
            CartDTO cart = new Gson().fromJson(response, CartDTO.class);
            if (cart == null) {
                return isSuccessful;
            }
            List<CartDTO.CartItemsDTO> cartItemsDTOList = cart.getmListCartItem();
            if (cartItemsDTOList != null && cartItemsDTOList.size() > 0) {
                try {
                    // Old rows are dropped only when new items exist. A failure to clear is
                    // ignored and the inserts still run.
                    mCartDataBase.clearTables();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int cartItemSize = cartItemsDTOList.size();
                for (int i = 0; i < cartItemSize; i++) {
                    CartDTO.CartItemsDTO cartItemsDTO = cartItemsDTOList.get(i);
                    CartDTO.CartItemsDTO.cartItemDTO orderItemsDTO = cartItemsDTO.getOrderItemDTO();

                    // A null order item or product throws here or below and jumps to the outer
                    // catch. Items already inserted in this loop stay, and the method returns
                    // false.
                    String mVariantId = orderItemsDTO.getVariantId();
                    String variantGroups = orderItemsDTO.getVariantGroups();
                    String variantNames = orderItemsDTO.getVariantNames();
                    String variantName = LayoutViewUtils.SetVariantDataFromVariantGroup(variantGroups, variantNames);

                    String mProductName = orderItemsDTO.getName();
                    double mSalePrice = orderItemsDTO.getSalePrice();
                    double mListPrice = orderItemsDTO.getListPrice();
                    int mQuantity = cartItemsDTO.getQuantity();
                    String mCartItemId = cartItemsDTO.get_id();
                    String mCartVariantData = "";

                    List<CartDTO.ProductVariants> mListProductVariants = orderItemsDTO.getmProduct().getmListProductVariant();
                    // Serializes the variant whose ID matches the ordered variant, after copying
                    // the order's preOrder flag onto it. If several match, the last one wins; if
                    // none match, mCartVariantData stays empty.
                    if (mListProductVariants != null && mListProductVariants.size() > 0) {
                        int mListProductVariantSize = mListProductVariants.size();
                        for (int j = 0; j < mListProductVariantSize; j++) {
                            if (mListProductVariants.get(j).getmVariantId().equals(mVariantId)) {
                                mListProductVariants.get(j).setPreOrder(orderItemsDTO.isPreOrder());
                                mCartVariantData = new Gson().toJson(mListProductVariants.get(j));
                            }
                        }
                    } else {
                        // Without variants the product itself is serialized, again carrying the
                        // order's preOrder flag.
                        CartDTO.CartItemsDTO.cartProductDTO itemsDTO = orderItemsDTO.getmProduct();
                        itemsDTO.setPreOrder(orderItemsDTO.isPreOrder());
                        mCartVariantData = new Gson().toJson(itemsDTO);
                    }

                    String mUrl = "";
                    // Has its own catch, so a bad image record only leaves the URL empty and the
                    // item is still stored. Width 0 and height 200 take the height-only branch of
                    // generateCloudinaryUrl.
                    try {
                        if (orderItemsDTO.getImages() != null && orderItemsDTO.getImages().size() > 0) {
                            mUrl = CloudinaryImageSetUtils.generateCloudinaryUrl(orderItemsDTO.getImages().get(0).getmMediaFileID(), orderItemsDTO.getImages().get(0).getmMediaStore(), orderItemsDTO.getImages().get(0).getmMediaUrl(), 0, 200);
                        } else {
                            // Fallback to the first image of a default variant; if more than one
                            // default variant has images, the last one's is used. A null variant
                            // list throws and leaves the URL empty.
                            List<CartDTO.ProductVariants> item_variants = orderItemsDTO.getmProduct().getmListProductVariant();
                            for (CartDTO.ProductVariants cartProductVariant : item_variants) {
                                if (cartProductVariant.ismProductDefaultVariant() && cartProductVariant.getmProductVariantImages() != null && cartProductVariant.getmProductVariantImages().size() > 0) {
                                    mUrl = CloudinaryImageSetUtils.generateCloudinaryUrl(cartProductVariant.getmProductVariantImages().get(0).getmMediaFileID(), cartProductVariant.getmProductVariantImages().get(0).getmMediaStore(), cartProductVariant.getmProductVariantImages().get(0).getmMediaUrl(), 0, 200);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mUrl = "";
                    }
                    ProductDTO mProduct = new ProductDTO(mVariantId, mCartItemId, mProductName, variantName, mUrl, mSalePrice, mListPrice, mQuantity, mCartVariantData);
                    mCartDataBase.addData(mProduct);
                }
                // Returns here, so the reset below runs only for responses with no items.
                return true;
            }

            // An empty server cart blanks the stored cart ID and clears the table, but only when
            // local rows exist; otherwise the ID saved above is kept.
            if (mCartDataBase.checkTotalCount() > 0) {
                mCartId = "";
                StoreSharedPreference.putString("pref_cart_id", mCartId);
                try {
                    mCartDataBase.clearTables();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccessful;
    }

    /**
     * Returns the local cart row count after a valid response, or 0 when the code is invalid,
     * parsing fails or counting fails. Only JSONException is caught here; other exceptions reach
     * the caller.
     */
    public static int setLoginSignUpResponse(Activity activity, String response, boolean isLoginJson) {
        int cartCount = 0;
        try {
            JSONObject mLoginJsonData = new JSONObject(response);

            @SuppressWarnings("ConstantConditions")
            boolean isValid_signup_otp = (!mLoginJsonData.has("isValidCode") || mLoginJsonData.getBoolean("isValidCode"));
            if (isValid_signup_otp) {
                // The required keys are user, _id, firstName, lastName, email and wishlist.
                // org.json throws JSONException for any absent one, which the catch at the end
                // handles.
                JSONObject mUserObject = mLoginJsonData.getJSONObject("user");
                String mCustomerId = mUserObject.getString("_id");
                String mCustomerFirstName = mUserObject.getString("firstName");
                String mCustomerLastName = mUserObject.getString("lastName");
                // E.g. "Ann" and "Lee" give "Ann Lee"; an empty last name leaves a trailing space.
                String mCustomerFullName = mCustomerFirstName + " " + mCustomerLastName;
                String mCustomerEmailId = mUserObject.getString("email");
                String mWishListId = mUserObject.getString("wishlist");
                try {
                    // Both wallet values are read before either is stored, so a missing
                    // superWallet leaves both unsaved while login goes on.
                    String mWallet = mUserObject.getString("wallet");
                    String mSuperWallet = mUserObject.getString("superWallet");
                    StoreSharedPreference.putString("wallet", mWallet);
                    StoreSharedPreference.putString("superWallet", mSuperWallet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logged in only once every required field was read; a missing one throws above
                // and leaves the user logged out.
                StoreSharedPreference.putBoolean("LoginStatus", true);
                StoreSharedPreference.putString("id", mCustomerId);
                StoreSharedPreference.putString("first_name", mCustomerFirstName);
                StoreSharedPreference.putString("last_name", mCustomerLastName);
                StoreSharedPreference.putString("fullname", mCustomerFullName);
                StoreSharedPreference.putString("emailid", mCustomerEmailId);
                StoreSharedPreference.putString("wishlist_Id", mWishListId);
                try {
                    // Counts rows already in the local cart table; this method does not read the
                    // cart from the response.
                    CartDataBase mCartDataBase = new CartDataBase(activity);
                    cartCount = mCartDataBase.getData().size();
                } catch (Exception e) {
                    e.printStackTrace();
                    cartCount = 0;
                }
                try {
                    // Customer type IDs are optional. Each has its own catch, so a malformed type
                    // object leaves only that preference unset.
                    if (mUserObject.has("type")) {
                        JSONObject typeObject = mUserObject.getJSONObject("type");
                        StoreSharedPreference.putString("login_customer_type_id", typeObject.getString("_id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (mUserObject.has("secondaryType")) {
                        JSONObject secondaryTypeObject = mUserObject.getJSONObject("secondaryType");
                        StoreSharedPreference.putString("login_customer_secondary_type_id", secondaryTypeObject.getString("_id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogToastUtils.ShowToast(activity.getString(R.string.error_message_signup_otp), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (isLoginJson) {
                LogToastUtils.ShowToast(activity.getString(R.string.error_message_login), Toast.LENGTH_SHORT);
                activity.finish();
                Utils.setActivityBackAnimation(activity);
            } else {
                LogToastUtils.ShowToast(activity.getString(R.string.error_message_signup), Toast.LENGTH_SHORT);
            }
        }
        return cartCount;
    }

}
