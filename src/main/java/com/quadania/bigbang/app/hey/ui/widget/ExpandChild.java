package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.ui.UiUtils;

/**
 * This is a spacer that never draws. While the keyboard is shown, its height is pinned to
 * fixedSize instead of following the parent's spec.
 */
public class ExpandChild extends View {

    private int fixedSize = 0;

    public ExpandChild(Context context) {
        this(context, null);
    }

    public ExpandChild(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandChild(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ExpandChild, 0, 0);
            // Index 0 is the first attribute of the ExpandChild styleable, and it defaults to 0
            // px.
            fixedSize = t.getDimensionPixelOffset(R.styleable.ExpandChild_fixedSize, 0);
            t.recycle();
        }

        // INVISIBLE keeps the view in layout, while a GONE set in XML is left as it is.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(INVISIBLE);
        }
    }

    private static int measureDimension(int size, int measureSpec) {
        int spec = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);

        switch (spec) {
            case View.MeasureSpec.UNSPECIFIED:
                // Parent says we can be as big as we want. Just don't be
                // larger
                // than max size imposed on ourselves.
                break;

            case View.MeasureSpec.AT_MOST:
                // Child can be no larger than second param value
                // Parent says we can be as big as we want, up to specSize.
                // Don't be larger than specSize, and don't be larger than
                // the max size imposed on ourselves.
                size = Math.min(size, specSize);
                break;

            // default sits before EXACTLY, so any unknown mode takes the spec size.
            default:
            case View.MeasureSpec.EXACTLY:
                size = specSize;
                break;
        }
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (UiUtils.isKeyboardShown(this)) {
            // The height here ignores the spec, so it can exceed what the parent allowed.
            setMeasuredDimension(measureDimension(getSuggestedMinimumWidth(), widthMeasureSpec), fixedSize);
        } else {
            setMeasuredDimension(measureDimension(getSuggestedMinimumWidth(), widthMeasureSpec),
                    measureDimension(getSuggestedMinimumHeight(), heightMeasureSpec));
        }
    }
}
