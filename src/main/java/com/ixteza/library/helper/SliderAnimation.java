/*
 * Shrinks pager pages by their offset: scale 1 at the centre, 0.85 at one page away or more.
 */
package com.ixteza.library.helper;

import android.view.View;

public class SliderAnimation {

    public static void ScaleSliderAnimation(View page, float position) {
        float scale = 1 - Math.min(1, Math.abs(position)) * 0.15f;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
