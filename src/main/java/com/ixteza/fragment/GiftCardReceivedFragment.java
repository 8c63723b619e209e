/*
 * Shows received gift cards. newInstance stores the list in a static field shared by every
 * instance rather than in fragment arguments. onCreateView gives each card a random colour index
 * and shows the list, or shows a no-data layout pushed down by a top margin when the list is
 * empty.
 */
package com.ixteza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixteza.R;
import com.ixteza.library.adapter.GiftCardReceivedListAdapter;
import com.ixteza.library.dto.GiftCardDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GiftCardReceivedFragment extends Fragment implements Constants {

    private View view;
    private LinearLayout llNoDataMain;
    /**
     * Starts as an empty list so size() works before any newInstance call. Being static, a later
     * newInstance replaces the list for every instance of this class.
     */
    public static List<GiftCardDTO> giftCardReceivedList = new ArrayList<>();
    private RecyclerView recycleViewGiftCard;

    public GiftCardReceivedFragment() {
        // Required empty public constructor
    }

    public static GiftCardReceivedFragment newInstance(List<GiftCardDTO> receivedGiftCardList) {
        GiftCardReceivedFragment fragment = new GiftCardReceivedFragment();
        // Keeps the caller's reference. If null is passed, size() in onCreateView throws, and the
        // catch leaves the view with neither the list nor the empty state.
        giftCardReceivedList = receivedGiftCardList;
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_gift_card_recived, container, false);
            setIDs(view);
            if (giftCardReceivedList.size() > 0) {
                int[] colorArray = getResources().getIntArray(R.array.array_data_gift_card_color);
                for (int i = 0; i < giftCardReceivedList.size(); i++) {
                    Random random = new Random();
                    // Stores an index, not a colour: with 5 colours in the array, each card gets a
                    // value from 0 to 4. An empty colour array would make nextInt throw.
                    giftCardReceivedList.get(i).setCardColor(random.nextInt(colorArray.length));
                }
                GiftCardReceivedListAdapter mAdapter = new GiftCardReceivedListAdapter(getActivity(), giftCardReceivedList, null);
                LayoutManagerUtils.setLinerLayoutManager(getActivity(), recycleViewGiftCard);
                recycleViewGiftCard.setAdapter(mAdapter);
            } else {
                // Resolved to pixels; the int cast below drops the fraction, for example 137.5
                // becomes 137.
                float margin = getResources().getDimension(R.dimen.dmn_dp_50);
                Utils.NoDataFoundLayout(getActivity(), view, R.drawable.ic_nodata_thumb_down, getString(R.string.message_gift_card_not_received), "", "", recycleViewGiftCard, View.VISIBLE);
                // Replaces the empty-state container's layout params so it fills the width, wraps
                // its height and sits below the top margin.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, (int) margin, 0, 0);
                llNoDataMain.setLayoutParams(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void setIDs(View view) {
        recycleViewGiftCard = (RecyclerView) view.findViewById(R.id.recycle_view_gift_card);
        llNoDataMain = (LinearLayout) view.findViewById(R.id.ll_no_data_found_main);
    }

}
