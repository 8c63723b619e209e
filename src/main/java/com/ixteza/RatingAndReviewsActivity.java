/*
 * Lists the ratings and reviews of one product, whose id comes in the intent as product_id. It
 * requests the reviews through the socket helper once, in onCreate. On reply it either fills the
 * list or shows the no-data view. Back navigation adds the shared back animation.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.adapter.RatingAndReviewsListAdapter;
import com.ixteza.library.dto.RatingAndReviewsDTO;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;

import org.json.JSONObject;

import java.util.List;

public class RatingAndReviewsActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {

    public RecyclerView recyclerViewReviews;
    public View llNoDataFound;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            StoreSharedPreference.init(this);
            // Applied before super.onCreate so the layout inflated next uses the saved theme.
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_rating_and_reviews);
            recyclerViewReviews = findViewById(R.id.recycler_view_rating_and_reviews);
            llNoDataFound = findViewById(R.id.ll_no_data_found_main);
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE,
                    getString(R.string.label_rating_and_reviews), false);
            SocketAsyncInterfaceUtils.connectSocket();
            JSONObject main = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            main.put("auth", auth);
            // A missing extra gives null here, and JSONObject.put with a null value removes the
            // key instead of sending it.
            main.put("productId", getIntent().getStringExtra("product_id"));
            SocketAsyncInterfaceUtils.init(this, this, "rating:get:by:productId", "", false, false, "", main, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String result, String eventName, String eventKey,
                                  boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Parsed before the status check; a reply that is not a list throws and lands
                    // in the catch, which shows the no-data view.
                    List<RatingAndReviewsDTO> reviews = new Gson().fromJson(result, new TypeToken<List<RatingAndReviewsDTO>>() {
                    }.getType());
                    // The list shows only when the request succeeded and returned at least one
                    // review; a failed or empty reply shows the no-data view.
                    boolean isData = status && reviews.size() > 0;
                    llNoDataFound.setVisibility(isData ? View.GONE : View.VISIBLE);
                    if (isData) {
                        LayoutManagerUtils.setLinerLayoutManager(RatingAndReviewsActivity.this, recyclerViewReviews);
                        recyclerViewReviews.setAdapter(new RatingAndReviewsListAdapter(RatingAndReviewsActivity.this, 0, reviews));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or view error falls back to the no-data view rather than leaving
                    // the screen blank.
                    llNoDataFound.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The animation runs after super.onBackPressed has started finishing the activity.
        super.onBackPressed();
        Utils.setActivityBackAnimation(this);
    }
}
