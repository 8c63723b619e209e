/*
 * Attaches a configured layout manager to a RecyclerView and returns it so callers can keep it.
 * All four methods use the WrapContent subclasses, set fixed size and turn off overscroll; they
 * differ in orientation, column count and whether nested scrolling stays on.
 */
package com.ixteza.library.utils;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixteza.library.R;
import com.ixteza.library.helper.WrapContentGridLayoutManager;
import com.ixteza.library.helper.WrapContentLinearLayoutManager;

public class LayoutManagerUtils {

    /**
     * Orientation is passed to the constructor and set again. Nested scrolling is off, so the list
     * does not join a parent's nested scroll.
     */
    public static LinearLayoutManager setHorizontalLayoutManager(Activity activity, RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not change its own size, so item inserts and
        // removals do not re-measure the view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return layoutManager;
    }

    /**
     * The column count comes from the grid_column integer resource and can differ by resource
     * qualifier. isScroll decides whether nested scrolling stays on.
     */
    public static GridLayoutManager setGridLayoutManager(Activity activity, RecyclerView recyclerView, boolean isScroll) {
        int grid_column = activity.getResources().getInteger(R.integer.grid_column);
        GridLayoutManager layoutManager = new WrapContentGridLayoutManager(activity, grid_column);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(isScroll);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return layoutManager;
    }

    /**
     * Uses the larger of the resource value and grid_column_size; e.g. resource 2 with a request
     * of 3 gives 3 columns, while a request of 1 gives 2. Nested scrolling is always off here.
     */
    public static GridLayoutManager setGridLayoutManager(Activity activity, RecyclerView recyclerView, int grid_column_size) {
        int grid_column = activity.getResources().getInteger(R.integer.grid_column);
        if (grid_column < grid_column_size) {
            grid_column = grid_column_size;
        }
        GridLayoutManager layoutManager = new WrapContentGridLayoutManager(activity, grid_column);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return layoutManager;
    }

    /**
     * Vertical counterpart of setHorizontalLayoutManager with identical RecyclerView settings.
     */
    public static LinearLayoutManager setLinerLayoutManager(Activity activity, RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return layoutManager;
    }


}
