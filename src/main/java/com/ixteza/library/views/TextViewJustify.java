/*
 * A platform text view that turns on inter-word justification where the platform supports it; only
 * the XML-inflation constructor is provided.
 */
package com.ixteza.library.views;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewJustify extends TextView {

    public TextViewJustify(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setJustificationMode exists only from API 26, so older devices keep the default ragged
        // alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
