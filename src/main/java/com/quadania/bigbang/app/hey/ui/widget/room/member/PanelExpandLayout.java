/*
 * Shows only the expanded share of its content by scrolling it: progress 1 scrolls to 0, and
 * progress 0 scrolls down by the full measured height. With a height of 400 and progress 0.25, y
 * is 300.
 */
package com.quadania.bigbang.app.hey.ui.widget.room.member;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanelExpandLayout extends FrameLayout {

    private float expandProgress = 0;

    public PanelExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void applyScroll() {
        // The product is cast to int, so y is truncated toward zero.
        int y = (int) ((1f - expandProgress) * getMeasuredHeight());
        scrollTo(0, y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Applied again after every measure so the scroll follows a changed height.
        applyScroll();
    }

    public void setExpandProgress(float expandProgress) {
        this.expandProgress = expandProgress;
        applyScroll();
    }
}
