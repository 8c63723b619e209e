/*
 * Startup screen that fetches the store configuration and then opens the next screen. A subclass
 * calls initializeView with the permission and main screen classes; it saves the server URL, gives
 * the device a guest id if it has none, and sends the store:get event. On a successful reply,
 * setStoreData parses the store JSON into static fields and copies ids, the theme type and the
 * colours into preferences. The first launch then goes to the permission screen and later launches
 * go to the main screen. A failed reply only shows its message, and the app stays on this screen.
 */
package com.ixteza.library;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixteza.library.dto.NavigationDTO;
import com.ixteza.library.dto.StoreDTO;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SplashBaseActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {
    /**
     * Static, so the parsed store data is still available after this activity finishes;
     * setStoreData replaces these fields together.
     */
    public static StoreDTO storeDTO;
    public static StoreDTO.SettingsDTO.DisplaySettingDTO displaySettingDTO;
    public static List<String> addonStaticList = new ArrayList<>();
    public static List<String> moduleStaticList = new ArrayList<>();
    public static List<NavigationDTO> navigationItemList = new ArrayList<>();
    public static Class CollectionDetailClass;
    public static String storeResponse = "";
    public Class permissionClass, mainClass;

    public void initializeView(Class permissionClass, Class mainClass) {
        this.permissionClass = permissionClass;
        this.mainClass = mainClass;
        StoreSharedPreference.init(this);
        StoreSharedPreference.putString("pref_server_url", getString(R.string.server_url));
        // A guest id is created only when no id is stored, so it stays the same across launches.
        // The wishlist and cart requests send this same stored id.
        if (StoreSharedPreference.getString("id", "").isEmpty()) {
            StoreSharedPreference.putString("id", "guest-" + UUID.randomUUID());
        }
        SocketAsyncInterfaceUtils.init(this, this, "store:get", "", false, false, "", new JSONObject(), null);
        new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
    }

    /**
     * Null add-on, module and navigation lists are replaced with empty lists, so readers can
     * iterate over them without null checks. The settings and theme objects are read without
     * checks, so the response must include them.
     */
    public static void setStoreData(String response) {
        storeResponse = response;
        storeDTO = new Gson().fromJson(response, StoreDTO.class);
        displaySettingDTO = storeDTO.getmSettingsData().displaySettingDTO;
        addonStaticList = storeDTO.getmListAddon() != null ? storeDTO.getmListAddon() : new ArrayList<String>();
        moduleStaticList = storeDTO.getmListModule() != null ? storeDTO.getmListModule() : new ArrayList<String>();
        navigationItemList = storeDTO.getmListNavigation() != null ? storeDTO.getmListNavigation() : new ArrayList<NavigationDTO>();
        StoreDTO.ThemeDTO theme = storeDTO.getmTheme();
        StoreSharedPreference.putString("pref_store_id", storeDTO.getmStoreId());
        StoreSharedPreference.putString("pref_domain", storeDTO.getmDomain());
        StoreSharedPreference.putBoolean("pref_static_store", storeDTO.ismStaticStore());
        StoreSharedPreference.putString("pref_trending_product_title", storeDTO.getmSettingsData().trendingProductTitle);
        StoreSharedPreference.putString("theme_type", theme.getmThemeType());
        StoreSharedPreference.putInt("pref_app_theme", theme.getmAppTheme());
        // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB. A string it cannot parse
        // throws IllegalArgumentException, which reaches the catch in onSuccessListener after the
        // earlier preferences have already been written.
        StoreSharedPreference.putInt("pref_color_accent_string", Color.parseColor(theme.getmAccentColor()));
        StoreSharedPreference.putInt("pref_color_button_string", Color.parseColor(theme.getmButtonColor()));
        StoreSharedPreference.putInt("pref_color_text_string", Color.parseColor(theme.getmTextColor()));
        StoreSharedPreference.putInt("pref_button_text_color", Color.parseColor(theme.getmButtonTextColor()));
        // The first currency in the list is stored only when no symbol is saved yet, so a stored
        // symbol and rate are kept across later store loads. The rate is stored as text.
        if (StoreSharedPreference.getString("pref_currency_symbol", "").equals("")) {
            StoreDTO.CurrencyDTO currency = storeDTO.getmListCurrency().get(0);
            StoreSharedPreference.putString("pref_currency_symbol", currency.getmSymbol());
            StoreSharedPreference.putString("pref_currency_rate", "" + currency.getmRate());
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, final String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!status) {
                        // A failed reply is parsed as JSON and its message field shown; optString
                        // gives an empty string when there is no message.
                        LogToastUtils.ShowToast(new JSONObject(response).optString("message"), Toast.LENGTH_LONG);
                        return;
                    }
                    setStoreData(response);
                    // pref_first_start defaults to true. The first successful load therefore reads
                    // true, writes false and goes to permissionClass, and every later load goes to
                    // mainClass.
                    boolean firstStart = StoreSharedPreference.getBoolean("pref_first_start", true);
                    StoreSharedPreference.putBoolean("pref_first_start", false);
                    startActivity(new Intent(SplashBaseActivity.this, firstStart ? permissionClass : mainClass));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
