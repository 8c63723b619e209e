/*
 * Shows customer reviews, one row each with rating, name and review text. adapterType picks
 * between a short preview and the full list: type 1 caps the visible rows at two and leaves the
 * list itself unchanged. Each row's three text views are looked up once per holder.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.R;
import com.ixteza.library.dto.RatingAndReviewsDTO;
import com.ixteza.library.views.TextView;

import java.util.List;

public class RatingAndReviewsListAdapter extends RecyclerView.Adapter<RatingAndReviewsListAdapter.ReviewViewHolder> {

    public Activity mActivity;
    /**
     * 1 means a preview of at most two reviews; any other value shows every review.
     */
    public int adapterType;
    public List<RatingAndReviewsDTO> reviewList;

    public RatingAndReviewsListAdapter(Activity mActivity, int adapterType, List<RatingAndReviewsDTO> reviewList) {
        this.mActivity = mActivity;
        this.adapterType = adapterType;
        this.reviewList = reviewList;
    }

    @NonNull
    @Override
    public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReviewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rating_and_reviews_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewViewHolder holder, int position) {
        RatingAndReviewsDTO review = reviewList.get(position);
        holder.tvRating.setText(review.getRating());
        holder.tvName.setText(review.getCustomerName());
        holder.tvReview.setText(review.getReview());
    }

    @Override
    public int getItemCount() {
        // Type 1 with 5 reviews gives 2 rows, with 1 review gives 1 row, and with none gives 0;
        // type 0 with 5 reviews gives 5.
        return adapterType == 1 ? Math.min(2, reviewList.size()) : reviewList.size();
    }

    static class ReviewViewHolder extends RecyclerView.ViewHolder {
        TextView tvRating, tvName, tvReview;

        ReviewViewHolder(View itemView) {
            super(itemView);
            // Ids must match item_rating_and_reviews_list so the three fields are not null at bind
            // time.
            tvRating = (TextView) itemView.findViewById(R.id.tv_review_rating);
            tvName = (TextView) itemView.findViewById(R.id.tv_review_name);
            tvReview = (TextView) itemView.findViewById(R.id.tv_review_text);
        }
    }
}
