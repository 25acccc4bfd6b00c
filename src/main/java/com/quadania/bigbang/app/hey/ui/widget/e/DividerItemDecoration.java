/*
 * Draws a thin colored line at the bottom of list items and reserves that same height below every
 * item. onDraw paints beneath the item views, and only for items past the first whose view type is
 * 0. getItemOffsets reserves the space for every item regardless.
 */
package com.quadania.bigbang.app.hey.ui.widget.e;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Horizontal insets, in pixels, of the line from the list's left and right edges.
     */
    private int startPadding = 0;
    private int endPadding = 0;
    private Drawable divider;
    /**
     * This is the drawn thickness. It is also the space reserved below each item.
     */
    private int dividerHeight = 1;
    private final Rect bounds = new Rect();

    public DividerItemDecoration(Context context, int startPadding, int endPadding) {
        // The three-argument form uses a fixed default color.
        this(context, startPadding, endPadding, 0xff4f4447);
    }

    public DividerItemDecoration(Context context, int startPadding, int endPadding, int color) {
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        divider = new ColorDrawable(color);
    }

    @SuppressLint("NewApi")
    private void drawDividers(Canvas canvas, RecyclerView parent) {
        canvas.save();
        int left = startPadding + 0;
        int right = parent.getWidth() - endPadding;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Views being removed can report NO_POSITION (-1), which the pos > 0 test also skips.
            int pos = parent.getChildAdapterPosition(child);
            // the first item gets no divider; only view type 0 is drawn
            if (pos > 0 && parent.getAdapter().getItemCount() > pos) {
                // The item count check skips positions the adapter no longer has, so
                // getItemViewType is never asked about them.
                int type = parent.getAdapter().getItemViewType(pos);
                parent.getDecoratedBoundsWithMargins(child, bounds);
                // Adding translationY lets the line follow a child during animations. The line
                // fills the last dividerHeight pixels of the space that getItemOffsets reserved.
                final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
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
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager no items are laid out, so there is nothing to draw.
        if (parent.getLayoutManager() == null) {
            return;
        }
        drawDividers(canvas, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Items of other view types also get this gap, which stays empty.
        outRect.set(0, 0, 0, dividerHeight);
    }
}
