/*
 * Arranges its children in a fixed four-column grid: every child is exactly a quarter of the inner
 * width, and each row is as tall as the tallest child. setItems keeps one UserHeaderItemView per
 * item, rebuilding the children only when the count changes and rebinding every child each time.
 * onMeasure sizes all children through measureItem, then onLayout places each one by its index.
 */
package com.quadania.bigbang.app.hey.ui.main.account.headerwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quadania.bigbang.app.hey.model.UserHeaderGroup;

import java.util.List;

public class GroupItemLayout extends ViewGroup {
    public GroupItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Width is the spec size minus horizontal padding, divided by 4. For example, 400 minus 20 and
     * 20 of padding gives 90 per child. Horizontal margins are not subtracted here, while the
     * height spec subtracts vertical padding and margins.
     */
    protected void measureItem(View child, int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
        int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                getPaddingTop() + getPaddingBottom()
                        + lp.topMargin + lp.bottomMargin, lp.height);
        int width = (MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()) / 4;
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ViewGroup.MarginLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        final int left = getPaddingLeft();
        final int top = getPaddingTop();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                int childLeft = left + lp.leftMargin + (i % 4) * childWidth;
                int childTop = top + lp.topMargin + (i / 4) * childHeight;
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        int maxHeight = 0;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Every child is measured, including GONE ones, and the tallest child sets the row height.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureItem(child, widthMeasureSpec, heightMeasureSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }

        // Height is maxHeight times ((count + 3) / 4) plus padding. For example, 3 items give 1 row
        // and 5 items give 2 rows.
        setMeasuredDimension(width,
                getPaddingTop() + getPaddingBottom() + maxHeight * ((count + 3) / 4));
    }

    /**
     * A differing count removes all children and adds one new view per item. For example, 8 items
     * followed by 8 items reuse the existing views. Every child is rebound from the list by its
     * index.
     */
    public void setItems(List<UserHeaderGroup.UserHeaderItem> list) {
        if (getChildCount() != list.size()) {
            removeAllViews();
            for (int i =0; i< list.size(); ++i) {
                addView(new UserHeaderItemView(getContext()));
            }
            requestLayout();
        }

        int count = getChildCount();
        for (int i =0; i< count; ++i) {
            UserHeaderItemView itemView = (UserHeaderItemView)getChildAt(i);
            itemView.bind(list.get(i));
        }
    }
}
