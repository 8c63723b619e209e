/*
 * Gson-mapped single review with a rating, a customer name and review text; all three are strings,
 * so the rating arrives unparsed and any absent key leaves null.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

public class RatingAndReviewsDTO {

    @SerializedName("rating")
    private String rating;
    @SerializedName("customerName")
    private String customerName;
    @SerializedName("review")
    private String review;

    public String getRating() {
        return rating;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getReview() {
        return review;
    }
}
