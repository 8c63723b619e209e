/*
 * An edit text for a one-time code of CODE_LENGTH characters: a length filter caps what can be
 * typed, and every text change that leaves exactly that many characters hands the whole code to
 * the registered listener.
 */
package com.ixteza.library.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

public class OtpView extends AppCompatEditText {

    public static final int CODE_LENGTH = 4;
    private OnOtpCompletionListener otpCompletionListener;

    public interface OnOtpCompletionListener {
        void onOtpCompleted(String otp);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFilters replaces the whole filter array, so any filters set from layout attributes
        // are dropped and only this cap applies.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
    }

    public void setOtpCompletionListener(OnOtpCompletionListener otpCompletionListener) {
        this.otpCompletionListener = otpCompletionListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // This fires on every change that ends at four characters, so deleting and retyping the
        // last digit reports the code again.
        if (otpCompletionListener != null && text.length() == CODE_LENGTH) {
            otpCompletionListener.onOtpCompleted(text.toString());
        }
    }
}
