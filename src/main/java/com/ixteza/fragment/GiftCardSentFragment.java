/*
 * Shows sent gift cards in the same way as the received screen. The list comes in through
 * newInstance into a static field, each card gets a random colour index, and the list is shown
 * through GiftCardSentListAdapter. When the list is empty, a no-data layout with a top margin is
 * shown instead.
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
import com.ixteza.library.adapter.GiftCardSentListAdapter;
import com.ixteza.library.dto.GiftCardDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GiftCardSentFragment extends Fragment implements Constants {

    private View view;
    private LinearLayout llNoDataMain;
    private RecyclerView recycleViewGiftCard;
    /**
     * Static and shared by all instances; it starts empty so size() works before newInstance, and
     * each newInstance call replaces it.
     */
    public static List<GiftCardDTO> giftCardSentList = new ArrayList<>();

    public GiftCardSentFragment() {
        // Required empty public constructor
    }

    public static GiftCardSentFragment newInstance(List<GiftCardDTO> sentGiftCardList) {
        GiftCardSentFragment fragment = new GiftCardSentFragment();
        // Stores the caller's list reference. A null here makes size() in onCreateView throw, and
        // the catch just prints the exception.
        giftCardSentList = sentGiftCardList;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Uses the same layout resource as the received screen, so the ids looked up in setIDs
            // are the same.
            view = inflater.inflate(R.layout.fragment_gift_card_recived, container, false);
            setIDs(view);
            if (giftCardSentList.size() > 0) {
                int[] colorArray = getResources().getIntArray(R.array.array_data_gift_card_color);
                for (int i = 0; i < giftCardSentList.size(); i++) {
                    Random random = new Random();
                    // Draws an index from 0 up to but not including the number of configured
                    // colours; an empty colour array would make nextInt throw.
                    giftCardSentList.get(i).setCardColor(random.nextInt(colorArray.length));
                }
                GiftCardSentListAdapter mAdapter = new GiftCardSentListAdapter(getActivity(), giftCardSentList);
                LayoutManagerUtils.setLinerLayoutManager(getActivity(), recycleViewGiftCard);
                recycleViewGiftCard.setAdapter(mAdapter);
            } else {
                Utils.NoDataFoundLayout(getActivity(), view, R.drawable.ic_nodata_thumb_down, getString(R.string.message_gift_card_not_received), "", "", recycleViewGiftCard, View.VISIBLE);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The top margin is the dimension resource converted to pixels, with any fraction
                // dropped by the int cast.
                lp.setMargins(0, (int) getResources().getDimension(R.dimen.dmn_dp_50), 0, 0);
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
