/*
 * Sets up the regular and pinned toolbars: shows or hides their buttons, wires the back ripple to
 * finish the activity, colors the bar, sets the title and refreshes the cart badge from the stored
 * cart count. Each lookup searches the given view when there is one, or else the whole activity,
 * and a missing control is skipped.
 */
package com.ixteza.library.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixteza.library.R;
import com.ixteza.library.views.LayoutRipple;

public class ToolbarViewUtils {

    private static View find(Activity activity, View view, int id) {
        return view != null ? view.findViewById(id) : activity.findViewById(id);
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Only a LayoutRipple back control is handled, and finishing also plays the back animation.
     */
    private static void setBack(final Activity activity, View back, int visibility) {
        if (back instanceof LayoutRipple) {
            back.setVisibility(visibility);
            ((LayoutRipple) back).setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    activity.finish();
                    Utils.setActivityBackAnimation(activity);
                }
            });
        }
    }

    public static void SetToolBar(Activity activity, View view, int searchVisibility, int backVisibility, int wishListVisibility, int categoryVisibility, int cartVisibility, String title, boolean isSlideMenu) {
        setVisibility(find(activity, view, R.id.lr_toolbar_search), searchVisibility);
        // isSlideMenu forces the back control to be visible whatever backVisibility says.
        setBack(activity, find(activity, view, R.id.lr_toolbar_search_back), isSlideMenu ? View.VISIBLE : backVisibility);
        setVisibility(find(activity, view, R.id.lr_toolbar_wish_list), wishListVisibility);
        setVisibility(find(activity, view, R.id.lr_toolbar_category), categoryVisibility);
        setVisibility(find(activity, view, R.id.lr_toolbar_cart), cartVisibility);
        View toolbar = find(activity, view, R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(ThemeUtils.getActionBarColor(activity));
        }
        TextView tvTitle = (TextView) find(activity, view, R.id.tv_toolbar_name);
        // An empty title keeps the layout's current text; title must not be null.
        if (tvTitle != null && !title.isEmpty()) {
            tvTitle.setText(title);
        }
        SetToolBarCartCount(activity);
    }

    /**
     * Sets up only the back control, the cart button, the bar color and the title on the pinned
     * bar.
     */
    public static void SetToolBarPin(Activity activity, View view, int searchVisibility, int backVisibility, int wishListVisibility, int categoryVisibility, int cartVisibility, String title, boolean isSlideMenu) {
        setBack(activity, find(activity, view, R.id.lr_toolbar_pin_search_back), isSlideMenu ? View.VISIBLE : backVisibility);
        setVisibility(find(activity, view, R.id.lr_toolbar_pin_cart), cartVisibility);
        View toolbar = find(activity, view, R.id.toolbar_pin);
        if (toolbar != null) {
            toolbar.setBackgroundColor(ThemeUtils.getActionBarColor(activity));
        }
        TextView tvTitle = (TextView) find(activity, view, R.id.tv_toolbar_pin_name);
        if (tvTitle != null && !title.isEmpty()) {
            tvTitle.setText(title);
        }
        SetToolBarPinCartCount(activity);
    }

    /**
     * The badge hides at zero, but the count text is still set.
     */
    private static void setCount(View countLayout, TextView tvCount) {
        if (countLayout == null || tvCount == null) {
            return;
        }
        int count = StoreSharedPreference.getInt("pref_cart_count", 0);
        countLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvCount.setText(String.valueOf(count));
    }

    public static void SetToolBarCartCount(Activity activity) {
        View tvCount = activity.findViewById(R.id.tv_toolbar_total_item);
        // The same view is both the part hidden at zero and the text showing the count; the pinned
        // bar uses a separate frame and text view.
        setCount(tvCount, (TextView) tvCount);
    }

    public static void SetToolBarPinCartCount(Activity activity) {
        setCount(activity.findViewById(R.id.fl_toolbar_pin_cart_item_count), (TextView) activity.findViewById(R.id.tv_toolbar_pin_total_item));
    }
}
