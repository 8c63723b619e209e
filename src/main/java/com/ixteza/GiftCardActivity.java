/*
 * Gift-card hub: requests the customer's profile through the socket helper and, when the reply
 * comes, fills two tabs with the received and sent gift cards taken from it. Buy opens the
 * purchase screen and apply opens the received-cards screen. The tabs are built only inside
 * onSuccessListener, so the pager stays empty until the profile reply arrives.
 */
package com.ixteza;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.Gson;
import com.ixteza.fragment.GiftCardReceivedFragment;
import com.ixteza.fragment.GiftCardSentFragment;
import com.ixteza.library.dto.GiftCardDTO;
import com.ixteza.library.dto.ProfileDTO;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu's gift-card screen: received and sent cards in two tabs, and the way to buy a card or
 * to pick a received one to apply.
 */
public class GiftCardActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {

    private Activity mActivity;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Buy and apply buttons; each acts once its ripple animation completes.
     */
    private LayoutRipple lrGiftCardBuy, lrGiftCardApply;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            mActivity = this;
            StoreSharedPreference.init(mActivity);
            // Set before super.onCreate so the inflated layout uses the saved theme.
            ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_gift_card_main);
            setIDs();
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_gift_card), false);
            SocketAsyncInterfaceUtils.connectSocket();
            lrGiftCardBuy.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.changeActivity(mActivity, GiftCardBuyActivity.class);
                }
            });
            // Apply opens the received-cards screen rather than applying a card on this screen.
            lrGiftCardApply.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.changeActivity(mActivity, GiftCardReceivedActivity.class);
                }
            });
            // The profile request carries the stored user id twice, once as auth and once as the
            // customer to fetch.
            JSONObject jsonParameter = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            jsonParameter.put("auth", auth);
            jsonParameter.put("customerId", StoreSharedPreference.getString("id", ""));
            SocketAsyncInterfaceUtils.init(mActivity, this, "customer:get-profile", "", false, false, "", jsonParameter, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setIDs() {
        tabLayout = findViewById(R.id.tab_layout_gift_card);
        viewPager = findViewById(R.id.pager_gift_card);
        lrGiftCardBuy = findViewById(R.id.lr_gift_card_buy);
        lrGiftCardApply = findViewById(R.id.lr_gift_card_apply);
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // These start as empty lists, so a failed request still builds both tabs, just
                // with nothing in them.
                List<GiftCardDTO> received = new ArrayList<>();
                List<GiftCardDTO> sent = new ArrayList<>();
                if (status) {
                    ProfileDTO profileDTO = new Gson().fromJson(response, ProfileDTO.class);
                    received = profileDTO.getGiftCardsList();
                    sent = profileDTO.getSentGiftCardsList();
                }
                // Fragments and titles share index order, with 0 for received and 1 for sent, and
                // getItem and getPageTitle rely on that match.
                final Fragment[] fragments = {GiftCardReceivedFragment.newInstance(received), GiftCardSentFragment.newInstance(sent)};
                final String[] titles = {getString(R.string.label_gift_card_received), getString(R.string.label_gift_card_sent)};
                // A new adapter is set on every reply, replacing any tabs built before.
                viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        return fragments[position];
                    }

                    @Override
                    public int getCount() {
                        // The tab count follows the array, so adding a tab means extending both
                        // arrays together.
                        return fragments.length;
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return titles[position];
                    }
                });
                // Links the tab strip to the pager after the adapter is set, so it gets one tab
                // per page with the titles above.
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }
}
