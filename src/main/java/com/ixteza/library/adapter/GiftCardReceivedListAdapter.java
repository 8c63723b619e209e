/*
 * Concrete adapter for received gift cards, built on item_gift_card rows. Its static
 * setGiftCardView fills one card row, and GiftCardSentListAdapter also calls it, reusing this
 * holder type. The received variant shows the sender's name in the name line. It forwards row
 * taps, as adapter positions, to an optional clickListener.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.library.R;
import com.ixteza.library.dto.GiftCardDTO;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.TextView;

import java.util.List;

public class GiftCardReceivedListAdapter extends RecyclerView.Adapter<GiftCardReceivedListAdapter.GiftCardReceivedViewHolder> {

    private Activity mActivity;
    private List<GiftCardDTO> giftCardList;
    private GiftCardReceivedViewHolder.ClickListener clickListener;

    public GiftCardReceivedListAdapter(Activity mActivity, List<GiftCardDTO> giftCardList, GiftCardReceivedViewHolder.ClickListener clickListener) {
        this.mActivity = mActivity;
        this.giftCardList = giftCardList;
        this.clickListener = clickListener;
    }

    @Override
    public GiftCardReceivedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftCardReceivedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_card, parent, false));
    }

    @Override
    public void onBindViewHolder(final GiftCardReceivedViewHolder holder, int position) {
        GiftCardDTO giftCard = giftCardList.get(position);
        // For received cards, the name line is the sender's name.
        setGiftCardView(mActivity, holder, giftCard, giftCard.getSenderName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. With null, taps are ignored.
                if (clickListener != null) {
                    // The position is read at tap time, so it stays correct after items move since
                    // binding.
                    clickListener.onItemClicked(holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * This is package-private and static so that the sent-card adapter can fill the same holder
     * with a different name line.
     */
    static void setGiftCardView(Activity activity, GiftCardReceivedViewHolder holder, GiftCardDTO giftCard, String name) {
        // The card's colour value is an index into array_data_gift_card_color. For example, 2
        // picks the third colour, and a value outside the array's range throws
        // ArrayIndexOutOfBoundsException.
        holder.itemView.setBackgroundColor(activity.getResources().getIntArray(R.array.array_data_gift_card_color)[giftCard.getCardColor()]);
        holder.tvGiftCardNumber.setText(giftCard.getCardNumber());
        // The text is the stored currency symbol (empty by default) followed by the formatted
        // amount cast to float. An applied card gets a space and the applied label in parentheses
        // appended.
        holder.tvGiftCardAmount.setText(StoreSharedPreference.getString("pref_currency_symbol", "") + Utils.PriceFormat((float) giftCard.getAmount())
                + (giftCard.isApplied() ? " (" + activity.getString(R.string.label_gift_card_applied) + ")" : ""));
        holder.tvGiftCardName.setText(name);
        holder.tvGiftCardMessage.setText(giftCard.getMessage());
    }

    @Override
    public int getItemCount() {
        return giftCardList.size();
    }

    public static class GiftCardReceivedViewHolder extends RecyclerView.ViewHolder {

        /**
         * These are package-private and assigned in the constructor, which lets setGiftCardView in
         * this package fill them.
         */
        TextView tvGiftCardNumber, tvGiftCardAmount, tvGiftCardName, tvGiftCardMessage;

        public GiftCardReceivedViewHolder(View itemView) {
            super(itemView);
            tvGiftCardNumber = itemView.findViewById(R.id.tv_gift_card_number);
            tvGiftCardAmount = itemView.findViewById(R.id.tv_gift_card_amount);
            tvGiftCardName = itemView.findViewById(R.id.tv_gift_card_name);
            tvGiftCardMessage = itemView.findViewById(R.id.tv_gift_card_message);
        }

        public interface ClickListener {
            void onItemClicked(int position);
        }
    }
}
