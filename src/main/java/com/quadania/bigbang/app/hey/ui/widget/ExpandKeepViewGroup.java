/*
 * A FrameLayout that remembers the tallest height it has been offered. While UiUtils reports the
 * keyboard as shown, it measures at that exact height, so its children keep their full size
 * instead of shrinking.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quadania.bigbang.ui.UiUtils;

public class ExpandKeepViewGroup extends FrameLayout {

    private int maxMeasuredHeight;

    public ExpandKeepViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Never decreases: offered 1800 and later 1000 with the keyboard shown, it still measures
        // at 1800.
        maxMeasuredHeight = Math.max(h, maxMeasuredHeight);
        if (UiUtils.isKeyboardShown(this)) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxMeasuredHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
