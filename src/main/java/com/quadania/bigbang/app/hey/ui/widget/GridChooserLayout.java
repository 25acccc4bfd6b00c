/*
 * Lays its children out in a fixed four-column grid of equal cells and keeps one selected child.
 * Cell size and row gap come from dimension resources. The column gap is whatever width is left
 * after four cells, split into three. After inflation each child gets a click listener that
 * selects it, clears the others and reports its index to the registered OnSelectListener.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quadania.bigbang.app.hey.R;

public class GridChooserLayout extends FrameLayout {
    private int childHeight = 0;
    private int childWidth = 0;
    private int vGap = 0;
    private OnSelectListener callback = null;

    public interface OnSelectListener {
        void onSelect(int index);
    }

    public GridChooserLayout(Context context) {
        this(context, null);
    }

    public GridChooserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readDimens();
    }

    private void readDimens() {
        childHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.chooser_child_height);
        childWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.chooser_child_width);
        vGap = getContext().getResources().getDimensionPixelOffset(R.dimen.chooser_v_gap);
        setSelect(0);
    }

    /**
     * Matches by identity; if view is not a child, every child is cleared and index 0 is still
     * reported.
     */
    private void setSelect(View view) {
        int index = 0;
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child == view) {
                index = i;
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
        dispatchSelect(index);
    }

    /**
     * Binds only the children present at the time of the call, so children added later need
     * another call.
     */
    protected void bindChildClicks() {
        int size = getChildCount();
        for (int i = 0; i < size; ++i) {
            View view = getChildAt(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelect(v);
                }
            });
        }
    }

    protected void dispatchSelect(int index) {
        if (callback != null) {
            callback.onSelect(index);
        }
    }

    public int getSelect() {
        int size = getChildCount();
        for (int i = 0; i < size; ++i) {
            if (getChildAt(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindChildClicks();
        setSelect(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int n = getChildCount();
        // Four cells and three gaps fill the inner width, so the outer cells touch the padding.
        // Example: width 400, padding 20 per side and cell 80 give (400-40-320)/3 = 13 with
        // integer division; index 5 lands in column 1, row 1, at x = 20+13+80 = 113.
        final int hGap = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - childWidth * 4) / 3;
        for (int index = 0; index < n; ++index) {
            View view = getChildAt(index);
            int x = getPaddingLeft() + hGap * (index % 4) + (view.getMeasuredWidth() * (index % 4));
            int y = getPaddingTop() + (index / 4) * vGap + (view.getMeasuredHeight() * (index / 4));
            view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int n = getChildCount();
        // Ceiling of n/4: six children need two rows, giving 2*childHeight + vGap plus top and
        // bottom padding.
        int rows = (n / 4) + (n % 4 > 0 ? 1 : 0);
        int height = childHeight * rows + (rows > 1 ? (rows - 1) * vGap : 0);
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));

        for (int index = 0; index < n; ++index) {
            View child = getChildAt(index);
            // Every child is forced to exactly childWidth by childHeight, which onLayout relies on
            // through getMeasuredWidth and getMeasuredHeight.
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    public void setCallBack(OnSelectListener callback) {
        this.callback = callback;
    }

    /**
     * Unlike a click, this does not notify the callback.
     */
    public void setSelect(int i) {
        int size = getChildCount();
        for (int index = 0; index < size; ++index) {
            getChildAt(index).setSelected(i == index);
        }
    }

}
