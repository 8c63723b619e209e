/*
 * Drives the product page and the screens it opens (gallery, reviews, description, cart, quote,
 * chat, login) under Robolectric, with data from the StoreServer that TestStore.server() supplies.
 * setUp resets the preferences the page reads and passes the server's store record to
 * SplashBaseActivity. open() then builds a ProductDetailsActivity from a product row turned into a
 * ProductDTO, and openLoaded() waits until product 1001's variant and reviews have loaded. The
 * checks read the page's public views, started intents, toasts, the local cart and wishlist
 * databases, and the server's carts and wishlists. The store setting and the static login flag
 * that two tests change are set back afterwards.
 */
package com.ixteza;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixteza.library.ProductDetailsBaseActivity;
import com.ixteza.library.ProductImagesActivity;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.database.WishListDataBase;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.StoreSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ProductDetailsBaseActivity.variantImages is static, so what it holds comes from whichever page
 * last loaded images.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    /**
     * Assigned in setUp. The static open(server, pId) takes the server as an argument, so callers
     * outside this class can pass their own.
     */
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = TestStore.server();
        StoreSharedPreference.init(RuntimeEnvironment.getApplication());
        // The page reads the server address from this preference, which is filled from the app's
        // server_url resource.
        StoreSharedPreference.putString("pref_server_url", RuntimeEnvironment.getApplication().getString(R.string.server_url));
        StoreSharedPreference.putString("pref_currency_symbol", "Rs");
        // Rate 1.0 keeps prices as stored, so 499 prints as "Rs 499.00".
        StoreSharedPreference.putString("pref_currency_rate", "1.0");
        StoreSharedPreference.putString("id", "guest-product-test");
        // Cart id and pin code start empty in every test. serverLine therefore finds no cart until
        // the app writes an id, and a pin saved by one test does not carry into the next.
        StoreSharedPreference.putString("pref_cart_id", "");
        StoreSharedPreference.putString("pref_pin_code", "");
        // The store record is serialized with StoreServer.JSON and handed to SplashBaseActivity.
        // Because setUp does this before every test, a setting changed by one test reaches the
        // next only through the server data.
        SplashBaseActivity.setStoreData(StoreServer.JSON.writeValueAsString(server.data.get("store")));
    }


    private ProductDetailsBaseActivity open(String pId) throws Exception {
        return open(server, pId);
    }

    /** Opens the product page as a product list does, with the stand-in's product row. */
    static ProductDetailsBaseActivity open(StoreServer server, String pId) throws Exception {
        // The row is looked up by pId. An unknown pId such as 9999 falls back to the first product
        // row but keeps the requested pId, and unknownProductShowsNoDataWithReload relies on that.
        Map<String, Object> row = StoreServer.find(server.table("products"), "pId", pId);
        // The row goes through StoreServer.JSON to JSON text and back through Gson into
        // ProductDTO, which is passed in the product_data extra as a product list passes it.
        ProductDTO productData = new Gson().fromJson(StoreServer.JSON.writeValueAsString(row != null ? row : server.table("products").get(0)), ProductDTO.class);
        productData.setpId(pId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("product_data", productData);
        return Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
    }

    private ProductDetailsBaseActivity openLoaded() throws Exception {
        ProductDetailsBaseActivity activity = open("1001");
        // A default variant together with a non-empty review count shows that both the product
        // load and the review load have finished.
        assertTrue(TestStore.idleUntil(() -> activity.productDefaultVariant != null && activity.tvProductTotalReview.getText().length() > 0));
        return activity;
    }

    private static String text(Activity activity, int id) {
        // Current text of the TextView with the given id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Map<String, Object> serverLine(String variantId) {
        // pref_cart_id is read at each call, so this follows the cart the app created. It returns
        // null when there is no such cart or no line for the variant.
        Map<String, Object> cart = StoreServer.find(server.table("carts"), "_id", StoreSharedPreference.getString("pref_cart_id", ""));
        return cart == null ? null : StoreServer.find(StoreServer.list(cart.get("items")), "variantId", variantId);
    }

    @Test
    public void showsTheProductFromTheStandIn() throws Exception {
        ProductDetailsBaseActivity activity = openLoaded();
        assertEquals("Classic Tee", activity.tvProductName.getText().toString());
        assertEquals("Rs 499.00", activity.tvProductSellPrice.getText().toString());
        assertEquals("Rs 799.00", activity.tvProductListPrice.getText().toString());
        // The discount is (799 − 499) / 799 = 300 / 799 ≈ 37.5%, shown as "38% off".
        assertEquals("38% off", activity.tvProductDiscount.getText().toString());
        assertEquals("Soft cotton tee for every day.", activity.tvProductDescription.getText().toString());
        assertEquals(" : TEE-RED-M", activity.tvProductSku.getText().toString());
        assertEquals(View.VISIBLE, activity.llSku.getVisibility());
        assertEquals("Add to Bag", activity.tvAddToCart.getText().toString());
        assertEquals("Ask a Quote", activity.tvGetQuote.getText().toString());
    }

    @Test
    public void pickingAVariantChangesPriceAndImages() throws Exception {
        ProductDetailsBaseActivity activity = openLoaded();
        RecyclerView colors = activity.recycleViewFirstVariant;
        // A RecyclerView creates view holders only after measure and layout, and without this
        // findViewHolderForAdapterPosition(1) would return null.
        colors.measure(0, 0);
        colors.layout(0, 0, 1000, 200);
        // Position 1 is the blue chip. The default variant becomes v1-blue-m at "Rs 599.00", and
        // the first image becomes img-tee-blue.
        colors.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("v1-blue-m", activity.productDefaultVariant.getmVariantId());
        assertEquals("Rs 599.00", activity.tvProductSellPrice.getText().toString());
        assertEquals("img-tee-blue", ProductDetailsBaseActivity.variantImages.get(0).getmMediaID());
        // Tapping the chip again redraws the same variant: its image and the cover, once each.
        colors.measure(0, 0);
        colors.layout(0, 0, 1000, 200);
        colors.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(2, ProductDetailsBaseActivity.variantImages.size());
        assertEquals(2, activity.mViewPager.getAdapter().getCount());
    }

    @Test
    public void tappingTheImagesOpensTheGallery() throws Exception {
        ProductDetailsBaseActivity activity = openLoaded();
        // Tapping the first page must start ProductImagesActivity, which is then built from that
        // intent.
        activity.mViewPager.getChildAt(0).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductImagesActivity.class.getName(), gallery.getComponent().getClassName());
        ProductImagesActivity images = Robolectric.buildActivity(ProductImagesActivity.class, gallery).setup().get();
        android.support.v4.view.ViewPager pager = images.findViewById(R.id.pager_product_images);
        View indicator = images.findViewById(R.id.indicator_product_images);
        // The gallery pager must get real height, with the page indicator under a quarter of it,
        // and must have one page for each image in the static variantImages list.
        assertTrue(pager.getHeight() > 0 && indicator.getHeight() < pager.getHeight() / 4);
        assertEquals(ProductDetailsBaseActivity.variantImages.size(), pager.getAdapter().getCount());
        ImageView page = (ImageView) activity.mViewPager.getChildAt(0);
        ImageView shown = (ImageView) pager.getChildAt(0);
        // Picasso's dispatcher sends its results 200 ms after decoding them, by the clock Robolectric moves.
        assertTrue(TestStore.idleUntil(() -> {
            // Each poll moves the main looper's clock on by 200 ms and runs what has become due,
            // until both the page image and the gallery image hold bitmaps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return page.getDrawable() instanceof BitmapDrawable && shown.getDrawable() instanceof BitmapDrawable;
        }));
        // The gallery is expected to show the decoded bitmap at 64 pixels wide.
        assertEquals(64, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void addPlusMinusAndRemoveFollowTheStandInCart() throws Exception {
        ProductDetailsBaseActivity activity = openLoaded();
        // Each step waits for the quantity text and then checks the server line. Add gives 1, with
        // the toolbar count also at 1; plus gives 2; minus gives 1; a second minus removes the
        // line.
        activity.findViewById(R.id.card_view_product_add).performClick();
        assertTrue(TestStore.idleUntil(() -> serverLine("v1-red-m") != null));
        assertEquals(1, ((Number) serverLine("v1-red-m").get("quantity")).intValue());
        assertTrue(TestStore.idleUntil(() -> "1".equals(text(activity, R.id.tv_product_qty))));
        assertEquals("1", text(activity, R.id.tv_toolbar_pin_total_item));
        activity.findViewById(R.id.lr_product_qty_add).performClick();
        assertTrue(TestStore.idleUntil(() -> "2".equals(text(activity, R.id.tv_product_qty))));
        assertEquals(2, ((Number) serverLine("v1-red-m").get("quantity")).intValue());
        activity.findViewById(R.id.lr_product_qty_remove).performClick();
        assertTrue(TestStore.idleUntil(() -> "1".equals(text(activity, R.id.tv_product_qty))));
        assertEquals(1, ((Number) serverLine("v1-red-m").get("quantity")).intValue());
        activity.findViewById(R.id.lr_product_qty_remove).performClick();
        assertTrue(TestStore.idleUntil(() -> serverLine("v1-red-m") == null));
        // The local CartDataBase must also fall to zero for the variant, separately from the
        // server line.
        assertTrue(TestStore.idleUntil(() -> new CartDataBase(activity).getAvailableQty("v1-red-m") == 0));
    }

    @Test
    public void buyNowOpensTheCart() throws Exception {
        ProductDetailsBaseActivity activity = open("1004");
        // Product 1004 is ready once its pager has exactly one page.
        assertTrue(TestStore.idleUntil(() -> activity.mViewPager.getAdapter() != null && activity.mViewPager.getAdapter().getCount() == 1));
        activity.lrProductBuyNow.performClick();
        // A one-element array lets the lambda keep the intent it found, since captured locals must
        // be effectively final.
        Intent[] next = new Intent[1];
        assertTrue(TestStore.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(CartActivity.class.getName(), next[0].getComponent().getClassName());
        // Buy now must also put variant v4 into the server cart.
        assertTrue(serverLine("v4") != null);
    }

    @Test
    public void wishlistHeartAddsAndRemovesForAGuest() throws Exception {
        ProductDetailsBaseActivity activity = openLoaded();
        // For a guest the wishlist is kept in WishListDataBase under product id p1. Each tap flips
        // it, and no wait is needed.
        WishListDataBase wishList = new WishListDataBase(activity);
        activity.llWishlist.performClick();
        assertTrue(wishList.getAvailability("p1"));
        activity.llWishlist.performClick();
        assertFalse(wishList.getAvailability("p1"));
    }

    @Test
    public void wishlistHeartUsesTheStandInWhenLoggedIn() throws Exception {
        // Logged in and holding a wishlist id, the taps go to the server's wishlists table under
        // that id.
        StoreSharedPreference.putBoolean("LoginStatus", true);
        StoreSharedPreference.putString("wishlist_Id", "wl-product-test");
        ProductDetailsBaseActivity activity = openLoaded();
        activity.llWishlist.performClick();
        assertTrue(TestStore.idleUntil(() -> StoreServer.find(server.table("wishlists"), "_id", "wl-product-test") != null));
        // The items list is fetched once and checked again later, so the second tap is expected to
        // empty this same list and also clear the local entry.
        List<Object> items = StoreServer.list(StoreServer.find(server.table("wishlists"), "_id", "wl-product-test").get("items"));
        assertTrue(TestStore.idleUntil(() -> StoreServer.find(items, "itemId", "v1-red-m") != null));
        activity.llWishlist.performClick();
        assertTrue(TestStore.idleUntil(() -> items.isEmpty() && !new WishListDataBase(activity).getAvailability("p1")));
    }

    @Test
    public void offersRelatedAndReviewsComeFromTheStandIn() throws Exception {
        ProductDetailsBaseActivity activity = openLoaded();
        // Product 1001's data is expected to give three offers, two related products and two
        // reviews.
        assertEquals(View.VISIBLE, activity.llDetailOffer.getVisibility());
        assertEquals(3, activity.recyclerViewProductOffer.getAdapter().getItemCount());
        assertTrue(TestStore.idleUntil(() -> activity.llProductRelatedProduct.getVisibility() == View.VISIBLE));
        assertEquals(2, activity.productList.size());
        assertEquals("2 Reviews", activity.tvProductTotalReview.getText().toString());
        // View more starts RatingAndReviewsActivity, built by hand from the intent, and it must
        // list both reviews.
        activity.lrReviewsViewMore.performClick();
        Intent reviews = shadowOf(activity).getNextStartedActivity();
        RatingAndReviewsActivity screen = Robolectric.buildActivity(RatingAndReviewsActivity.class, reviews).setup().get();
        assertTrue(TestStore.idleUntil(() -> screen.recyclerViewReviews.getAdapter() != null));
        assertEquals(2, screen.recyclerViewReviews.getAdapter().getItemCount());
    }

    @Test
    public void pincodeShowsShippingOrTheUndeliverableMessage() throws Exception {
        ProductDetailsBaseActivity activity = openLoaded();
        // 110001 is expected to be deliverable: the detail line ends with the shipping charge
        // "Rs50.0" and the pin is saved.
        activity.etProductPincodeValidate.setText("110001");
        activity.lrCheckPincode.performClick();
        assertTrue(TestStore.idleUntil(() -> activity.tvProductDeliveryDetail.getText().toString().endsWith("Rs50.0")));
        assertEquals("110001", StoreSharedPreference.getString("pref_pin_code", ""));
        // A second tap with the same pin comes before the switch to 999999. That pin must bring
        // the not-available message and clear the saved pin to empty.
        activity.lrCheckPincode.performClick();
        activity.etProductPincodeValidate.setText("999999");
        activity.lrCheckPincode.performClick();
        assertTrue(TestStore.idleUntil(() -> activity.tvProductDeliveryDetail.getText().toString()
                .equals(activity.getString(R.string.message_single_product_delivery_not_available))));
        assertEquals("", StoreSharedPreference.getString("pref_pin_code", ""));
    }

    @Test
    public void downloadsListShowsTheProductFiles() throws Exception {
        ProductDetailsBaseActivity activity = openLoaded();
        assertEquals(View.VISIBLE, activity.llProductDownload.getVisibility());
        RecyclerView files = activity.recyclerViewSelectedFiles;
        // Measure and layout create the view holders that the next line reads.
        files.measure(0, 0);
        files.layout(0, 0, 1000, 500);
        assertEquals("size-chart.pdf", ((TextView) files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_file_name)).getText().toString());
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a file asks for WRITE_EXTERNAL_STORAGE. Robolectric shows no permission dialog,
        // so the test grants it and calls onRequestPermissionsResult itself with the page's
        // request code.
        String[] permission = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permission[0]);
        shadowOf(activity.getApplication()).grantPermissions(permission);
        activity.onRequestPermissionsResult(ProductDetailsBaseActivity.REQUEST_APP_STORAGE_PERMISSION, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        String done = activity.getString(R.string.message_single_product_file_download);
        assertTrue(TestStore.idleUntil(() -> done.equals(ShadowToast.getTextOfLatestToast())));
        // The download is written to a folder named after app_name on external storage and must be
        // as long as the reference file the test reads from disk.
        File file = new File(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)), "size-chart.pdf");
        assertEquals(new File("stubs/store-server/media/size-chart.pdf").length(), file.length());
    }

    @Test
    public void moreDetailsOpensTheDescriptionScreen() throws Exception {
        ProductDetailsBaseActivity page = open("1004");
        // The more-details entry shows only after product 1004 has loaded.
        assertTrue(TestStore.idleUntil(() -> page.lrProductMoreDetails.getVisibility() == View.VISIBLE));
        page.lrProductMoreDetails.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        ProductDetailDescriptionActivity activity = Robolectric.buildActivity(ProductDetailDescriptionActivity.class, intent).setup().get();
        // The description screen must open with two tabs and with the product's name.
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("Ceramic Mug", activity.tvProductName.getText().toString());
    }

    @Test
    public void specificationTabListsFeaturesAndAttributeGroups() throws Exception {
        // The LinkedHashMap copy is a new top-level map, so removing variants leaves the server
        // row alone. The first variant's fields are then laid over the product's and override any
        // keys both have.
        Map<String, Object> variant = new java.util.LinkedHashMap<>(StoreServer.find(server.table("products"), "_id", "p1"));
        variant.putAll(StoreServer.map(StoreServer.list(variant.remove("variants")).get(0)));
        // The merged map becomes a ProductDTO.ProductVariants, which the description screen takes
        // directly in product_data.
        ProductDTO.ProductVariants data = new Gson().fromJson(StoreServer.JSON.writeValueAsString(variant), ProductDTO.ProductVariants.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailDescriptionActivity.class).putExtra("product_data", data);
        ProductDetailDescriptionActivity activity = Robolectric.buildActivity(ProductDetailDescriptionActivity.class, intent).setup().get();
        // Page 1 is the specification tab.
        activity.viewPager.setCurrentItem(1);
        // The result is not checked; the call only lets pending main-thread work run before the
        // tab's views are looked up.
        TestStore.idleUntil(() -> true);
        RecyclerView features = activity.findViewById(R.id.rv_product_specification_key_features);
        RecyclerView attributes = activity.findViewById(R.id.rv_product_specification_attributes);
        // Product p1 is expected to give two key features and one attribute group.
        assertEquals(2, features.getAdapter().getItemCount());
        assertEquals(1, attributes.getAdapter().getItemCount());
        // A rebound row shows its group's attribute once, not once more per bind.
        attributes.measure(0, 0);
        attributes.layout(0, 0, 1000, 1000);
        attributes.getAdapter().notifyDataSetChanged();
        attributes.measure(0, 0);
        attributes.layout(0, 0, 1000, 1000);
        android.view.ViewGroup rows = attributes.getChildAt(0).findViewById(R.id.ll_product_specification_attribute_list);
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void buyNowWithoutImagesOrGroceryListenerOpensTheCart() throws Exception {
        synchronized (server) {
            // The product is added only when pId 1090 is missing, because the products table
            // outlasts a single test. Its variant has null coverImages, which is the case under
            // test.
            if (StoreServer.find(server.table("products"), "pId", "1090") == null) {
                Map<String, Object> variant = StoreServer.map("variantId", "v-plain", "isDefault", true, "name", "Plain Box",
                        "salePrice", 100, "listPrice", 100, "stock", 5, "sku", "BOX-1", "coverImages", null);
                server.table("products").add(StoreServer.map("_id", "p-plain", "pId", "1090", "name", "Plain Box",
                        "salePrice", 100, "listPrice", 100, "variants", new java.util.ArrayList<>(java.util.Arrays.asList(variant))));
            }
        }
        ProductDetailsBaseActivity activity = open("1090");
        assertTrue(TestStore.idleUntil(() -> activity.productDefaultVariant != null));
        // A screen without the grocery layout sets no grocery listener.
        activity.groceryViewSetListener = null;
        // With no images and no grocery listener, buy now must still reach CartActivity and put
        // v-plain into the server cart.
        activity.lrProductBuyNow.performClick();
        Intent[] next = new Intent[1];
        assertTrue(TestStore.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(CartActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(serverLine("v-plain") != null);
    }

    @Test
    public void getQuoteWhenPurchaseIsOffAndChatOpenTheirScreens() throws Exception {
        // This is the nested settings.store map of the server's store record. It is shared with
        // later tests, so the finally block puts allowPurchase back to true, and the next setUp
        // passes the restored record on.
        Map<String, Object> storeSetting = StoreServer.map(StoreServer.map(StoreServer.map(server.data.get("store")).get("settings")).get("store"));
        storeSetting.put("allowPurchase", false);
        try {
            // The record is sent again so the page sees allowPurchase false: the quote bar shows
            // and the purchase bar is hidden.
            SplashBaseActivity.setStoreData(StoreServer.JSON.writeValueAsString(server.data.get("store")));
            ProductDetailsBaseActivity activity = openLoaded();
            assertEquals(View.VISIBLE, activity.llGetQuoteBottomLayout.getVisibility());
            assertEquals(View.GONE, activity.llProductBottomLayout.getVisibility());
            activity.lrGetQuote.performClick();
            Intent quote = shadowOf(activity).getNextStartedActivity();
            assertEquals(GetQuoteActivity.class.getName(), quote.getComponent().getClassName());
            // The quote screen receives the product name as an extra, and the chat tap then starts
            // ChatActivity.
            assertEquals("Classic Tee", quote.getStringExtra("product_name"));
            activity.llProductChat.performClick();
            assertEquals(ChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            storeSetting.put("allowPurchase", true);
        }
    }

    @Test
    public void outOfStockPreOrderProductOffersPreOrder() throws Exception {
        // Product 1003 is expected to be out of stock with pre-order: the buy label reads "Pre
        // Order", the pre-order tag shows and no discount shows.
        ProductDetailsBaseActivity activity = open("1003");
        assertTrue(TestStore.idleUntil(() -> activity.productDefaultVariant != null));
        assertEquals("Pre Order", activity.tvBuyNow.getText().toString());
        assertEquals(View.VISIBLE, activity.tvPreOrder.getVisibility());
        assertEquals(View.GONE, activity.tvProductDiscount.getVisibility());
    }

    @Test
    public void leavingTheRequiredLoginClosesTheProductPage() throws Exception {
        // The static flag stays on only while the page opens and is cleared before the checks, so
        // a failing assertion cannot leave it set for other tests.
        SplashBaseActivity.displaySettingDTO.requireLoginToViewProducts = true;
        ProductDetailsBaseActivity page = open("1001");
        SplashBaseActivity.displaySettingDTO.requireLoginToViewProducts = false;
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Leaving the login screen without logging in must close the product page too. The wait's
        // result is ignored, and the next line asserts the outcome.
        Robolectric.buildActivity(LoginActivity.class, login).setup().get().finish();
        TestStore.idleUntil(page::isFinishing);
        assertTrue(page.isFinishing());
    }

    @Test
    public void unknownProductShowsNoDataWithReload() throws Exception {
        // 9999 has no row, so open() uses the first row's data under this pId. The page must show
        // the no-data view with a reload label and hide the purchase bar.
        ProductDetailsBaseActivity activity = open("9999");
        View noData = activity.findViewById(R.id.ll_no_data_found_main);
        assertTrue(TestStore.idleUntil(() -> noData.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.llProductBottomLayout.getVisibility());
        assertEquals(activity.getString(R.string.label_reload), activity.tvNoDataFound.getText().toString());
    }
}
