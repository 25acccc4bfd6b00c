package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

/**
 * Edit text of the app's forms, with a settable length limit.
 */
public class BEditText extends AppCompatEditText {

    public BEditText(Context context) {
        super(context);
    }

    public BEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Limits the text to limit characters; a limit of 0 or less removes the limit.
     */
    public void setLenthLimit(int limit) {
        if (limit > 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        } else {
            setFilters(new InputFilter[0]);
        }
    }
}
