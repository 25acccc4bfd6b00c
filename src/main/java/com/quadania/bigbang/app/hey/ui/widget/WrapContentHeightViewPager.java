/*
 * ViewPager whose height follows its first child unless the height spec is exact. After the normal
 * measure, child 0 is measured again with the pager's own specs, and its height, capped by any
 * AT_MOST limit, becomes the pager's height.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WrapContentHeightViewPager extends ViewPager {
    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int measureHeight(int measureSpec, View view) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (view != null) {
                // Example: AT_MOST 500 with a 620 px child gives 500, and UNSPECIFIED gives 620;
                // with no child the result stays 0.
                result = view.getMeasuredHeight();
            }
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View firstView = getChildAt(0);
        if (firstView != null) {
            // Measuring with the pager's own specs lets the child report its natural height under
            // AT_MOST or UNSPECIFIED.
            firstView.measure(widthMeasureSpec, heightMeasureSpec);
        }

        setMeasuredDimension(getMeasuredWidth(), measureHeight(heightMeasureSpec, firstView));
    }
}
