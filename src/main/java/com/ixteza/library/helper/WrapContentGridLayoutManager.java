/*
 * GridLayoutManager with predictive item animations turned off, so RecyclerView skips the extra
 * pre-layout pass those animations need.
 */
package com.ixteza.library.helper;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
