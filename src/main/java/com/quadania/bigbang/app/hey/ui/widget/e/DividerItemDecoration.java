package com.quadania.bigbang.app.hey.ui.widget.e;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.af;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.g {
    private int startPadding = 0;
    private int endPadding = 0;
    private Drawable divider;
    /**
     * This is the drawn thickness. The space reserved per item comes from the drawable's intrinsic
     * height.
     */
    private int dividerHeight = 1;
    private final Rect bounds = new Rect();

    public DividerItemDecoration(Context context, int startPadding, int endPadding) {
        this(context, startPadding, endPadding, 0xff4f4447);
    }

    public DividerItemDecoration(Context context, int startPadding, int endPadding, int color) {
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        divider = new ColorDrawable(color);
    }

    @SuppressLint("NewApi")
    private void drawDividers(Canvas canvas, RecyclerView parent) {
        // save/restore leave the canvas state unchanged for later drawing.
        canvas.save();
        // Divider spans the parent width less startPadding on the left and endPadding on the
        // right.
        int left = startPadding + 0;
        int right = parent.getWidth() - endPadding;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int pos = parent.f(child);
            // the first item gets no divider; only view type 0 is drawn
            if (pos > 0 && parent.getAdapter().a() > pos) {
                // Positions beyond the adapter's count are skipped before the type lookup.
                int type = parent.getAdapter().a(pos);
                parent.a(child, bounds);
                final int bottom = bounds.bottom + Math.round(af.n(child));
                // Drawn over the bottom dividerHeight pixels of the child. E.g. bottom 500 gives
                // 499..500.
                final int top = bottom - dividerHeight;
                if (type == 0) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
            }
        }
        canvas.restore();
    }


    @Override
    public void a(Canvas canvas, RecyclerView parent, RecyclerView.s state) {
        // Without a layout manager no dividers are drawn.
        if (parent.getLayoutManager() == null) {
            return;
        }
        drawDividers(canvas, parent);
    }

    @Override
    public void a(Rect outRect, View view, RecyclerView parent, RecyclerView.s state) {
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}
