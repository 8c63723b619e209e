/*
 * Loads the signed-in customer's profile over the socket and lists the gift cards it holds.
 * Tapping a card opens GiftCardApplyActivity with that card's number and closes this screen.
 * onCreate connects the socket, attaches a progress bar to the list, and sends
 * "customer:get-profile". onSuccessListener replaces the static giftCardReceivedList and builds
 * the adapter from it, and onItemClicked indexes the same list by adapter position, so both must
 * stay in step.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.ixteza.library.adapter.GiftCardReceivedListAdapter;
import com.ixteza.library.dto.GiftCardDTO;
import com.ixteza.library.dto.ProfileDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GiftCardReceivedActivity extends AppCompatActivity implements Constants, GiftCardReceivedListAdapter.GiftCardReceivedViewHolder.ClickListener, SocketAsyncInterfaceUtils.SuccessListener {

    private Activity mActivity;
    private RecyclerView recycleViewGiftCard;
    /**
     * Static, so it is shared by every instance and outlives the activity; each successful profile
     * load replaces it wholesale.
     */
    public static List<GiftCardDTO> giftCardReceivedList = new ArrayList<GiftCardDTO>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            mActivity = this;
            StoreSharedPreference.init(mActivity);
            // The theme is read from preferences and applied before super.onCreate and
            // setContentView so the inflated layout uses it.
            ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_gift_card);



            setIDs();
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_gift_card), false);

            SocketAsyncInterfaceUtils.connectSocket();

            // The progress bar is attached to the list before the request goes out and is hidden
            // when the profile reply arrives.
            ProgressUtils.initProgressbar(mActivity, recycleViewGiftCard);
            callSocketAsyncUtils("customer:get-profile", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs(){
        recycleViewGiftCard = findViewById(R.id.recycle_view_gift_card);
    }

    /**
     * Builds the request JSON with an auth object holding the stored user id, registers this
     * activity as the listener, and gives the utility the list view for its progress and no-data
     * handling before running the async task.
     */
    private void callSocketAsyncUtils(String eventName, String eventKey) {
        try {
            JSONObject jsonParameter = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            jsonParameter.put("auth", auth);
            // The event name and key are concatenated, so customerId is added only for
            // "customer:get-profile" with an empty key. Every request carries auth.userId.
            if ((eventName + eventKey).equals("customer:get-profile")) {
                jsonParameter.put("customerId", StoreSharedPreference.getString("id", ""));
            }
            SocketAsyncInterfaceUtils.init(mActivity, this, eventName, eventKey, false, false, "", jsonParameter, null);
            SocketAsyncInterfaceUtils.setProgressbar(recycleViewGiftCard, mActivity, false);
            SocketAsyncInterfaceUtils.setNoDataFoundView(recycleViewGiftCard, mActivity, getString(R.string.label_payment_title_gift_card));

            (new SocketAsyncInterfaceUtils.GetSocketAsyncUtils()).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    @Override
    public void onSuccessListener(boolean status, String response, String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replies for any other event are ignored.
                    if (eventName.equals("customer:get-profile")) {
                        ProgressUtils.setProgressbar(false);

                        // A failed reply only hides the progress bar; the list is left as it was.
                        if (status) {
                            Gson gson = new Gson();
                            ProfileDTO profileDTO = gson.fromJson(response, ProfileDTO.class);
                            if (profileDTO != null) {
                                try {
                                    giftCardReceivedList = profileDTO.getGiftCardsList();
                                    // If the profile has no gift card list, size() throws a
                                    // NullPointerException, which the catch below turns into the
                                    // no-data layout.
                                    if(giftCardReceivedList.size()> 0) {
                                        recycleViewGiftCard.setVisibility(View.VISIBLE);
                                        GiftCardReceivedListAdapter adapter = new GiftCardReceivedListAdapter(mActivity, giftCardReceivedList, GiftCardReceivedActivity.this);
                                        LayoutManagerUtils.setLinerLayoutManager(mActivity, recycleViewGiftCard);
                                        recycleViewGiftCard.setAdapter(adapter);
                                    } else {
                                        // An empty list just hides the recycler view; no adapter
                                        // is set.
                                        recycleViewGiftCard.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Utils.NoDataFoundLayout(mActivity, null , R.drawable.ic_nodata_thumb_down, getString(R.string.message_no_data_found), "", "", recycleViewGiftCard, View.VISIBLE);
                                }
                            } else {
                                // Gson returns null for an empty response, which lands here and
                                // shows the no-data layout.
                                Utils.NoDataFoundLayout(mActivity,null , R.drawable.ic_nodata_thumb_down, getString(R.string.message_no_data_found), "", "", recycleViewGiftCard, View.VISIBLE);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position comes from the adapter and indexes the static list, so it matches only while
     * the adapter was built from that list.
     */
    @Override
    public void onItemClicked(int position) {
        Intent intent = new Intent(getApplicationContext(), GiftCardApplyActivity.class);
        intent.putExtra("gift_card_number", giftCardReceivedList.get(position).getCardNumber());
        startActivity(intent);
        // The screen is closed so that going back from the apply screen does not return to this
        // list.
        finish();
        Utils.setActivityTransitionAnimation(mActivity);
    }
}
