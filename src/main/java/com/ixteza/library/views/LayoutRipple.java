/*
 * A RelativeLayout whose completion listener is fired straight from a click, passing the layout
 * itself to the listener.
 */
package com.ixteza.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class LayoutRipple extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete(LayoutRipple rippleView);
    }

    public LayoutRipple(Context context) {
        super(context);
    }

    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Installs a new click listener, replacing any set before; with a null listener, clicks are
     * still taken but do nothing.
     */
    public void setOnRippleCompleteListener(final OnRippleCompleteListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onComplete(LayoutRipple.this);
                }
            }
        });
    }
}
