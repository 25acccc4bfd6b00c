package com.keyboard.lib.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.keyboard.lib.data.PageSetEntity;

/**
 * Stand-in for the emoticon keyboard's EmoticonsIndicatorView (not served): one dot per page of
 * the current emoticon set, the current page's dot dark.
 */
public class EmoticonsIndicatorView extends LinearLayout {

    private static final int COLOR_SELECTED = 0xff666666;
    private static final int COLOR_NORMAL = 0xffcccccc;

    public EmoticonsIndicatorView(Context context) {
        this(context, null);
    }

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    private void showDots(int count, int selected) {
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (6 * density);
        int margin = (int) (4 * density);
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(dot, params);
        }
        for (int i = 0; i < count; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
            getChildAt(i).setBackground(shape);
        }
        setVisibility(count > 1 ? VISIBLE : INVISIBLE);
    }

    public void playTo(int position, PageSetEntity pageSetEntity) {
        showDots(pageSetEntity.getPageCount(), position);
    }

    /**
     * Jumps straight to the new dot, whereas the library's indicator animates the move from the
     * old dot to the new one.
     */
    public void playBy(int startPosition, int nextPosition, PageSetEntity pageSetEntity) {
        showDots(pageSetEntity.getPageCount(), nextPosition);
    }
}
