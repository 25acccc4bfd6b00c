/*
 * A ScrollView whose measured height can be capped by the scrollMaxHeight XML attribute. It grows
 * with its content up to that limit, then scrolls. Only the attribute-set constructor exists.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.quadania.bigbang.app.hey.R;

public class BScrollView extends ScrollView {

    private int maxHeight = -1;

    public BScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BScrollView, 0, 0);
            // a missing attribute keeps the height unlimited
            maxHeight = a.getDimensionPixelOffset(R.styleable.BScrollView_scrollMaxHeight, -1);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The clamp runs after the normal measure. Content wanting 800 px with a 500 px cap yields
        // 500, and a cap of 0 gives zero height.
        if (maxHeight >= 0 && getMeasuredHeight() > maxHeight) {
            setMeasuredDimension(getMeasuredWidth(), maxHeight);
        }
    }
}
