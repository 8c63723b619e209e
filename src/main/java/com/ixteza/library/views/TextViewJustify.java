package com.ixteza.library.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

public class TextViewJustify extends android.widget.TextView {

    public TextViewJustify(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(android.text.Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
