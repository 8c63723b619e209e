/*
 * Lists sent gift cards using the received adapter's item_gift_card layout, holder type and
 * setGiftCardView binding. Only the name line differs: it shows the receiver's name followed by
 * the email in angle brackets. Rows have no tap handling.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixteza.library.R;
import com.ixteza.library.dto.GiftCardDTO;

import java.util.List;

public class GiftCardSentListAdapter extends RecyclerView.Adapter<GiftCardReceivedListAdapter.GiftCardReceivedViewHolder> {

    private Activity mActivity;
    private List<GiftCardDTO> giftCardList;

    public GiftCardSentListAdapter(Activity mActivity, List<GiftCardDTO> giftCardList) {
        this.mActivity = mActivity;
        this.giftCardList = giftCardList;
    }

    @Override
    public GiftCardReceivedListAdapter.GiftCardReceivedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftCardReceivedListAdapter.GiftCardReceivedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_card, parent, false));
    }

    @Override
    public void onBindViewHolder(GiftCardReceivedListAdapter.GiftCardReceivedViewHolder holder, int position) {
        GiftCardDTO giftCard = giftCardList.get(position);
        // This uses string concatenation, so a null name or email appears as the text "null"
        // rather than throwing.
        GiftCardReceivedListAdapter.setGiftCardView(mActivity, holder, giftCard, giftCard.getReceiverName() + " <" + giftCard.getReceiverEmail() + ">");
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list given to the constructor must be non-null.
        return giftCardList.size();
    }
}
