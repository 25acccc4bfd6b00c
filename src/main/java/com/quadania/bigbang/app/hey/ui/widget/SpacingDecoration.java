package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Draws a thin divider below the items of chosen view types. For each type, one provider gives
 * the divider's left and right insets between two items of the type, and the other the insets
 * below the last item of a run.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public interface SpacingProvider {
        Rect getPadding();
    }

    private final RecyclerView.Adapter adapter;
    private final SparseArray<SpacingProvider[]> providers = new SparseArray<>();
    private final Paint paint = new Paint();
    private final int dividerHeight;

    public SpacingDecoration(Context context, RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        this.dividerHeight = Math.max(1, (int) (context.getResources().getDisplayMetrics().density / 2));
        paint.setColor(Color.parseColor("#1A000000"));
    }

    /**
     * inner gives the insets of the divider between two items of viewType, last those of the
     * divider below the last one of a run.
     */
    public void setProviders(int viewType, SpacingProvider inner, SpacingProvider last) {
        providers.put(viewType, new SpacingProvider[]{inner, last});
    }

    private SpacingProvider providerFor(int position) {
        if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
            return null;
        }
        SpacingProvider[] pair = providers.get(adapter.getItemViewType(position));
        if (pair == null) {
            return null;
        }
        boolean lastOfRun = position + 1 >= adapter.getItemCount()
                || adapter.getItemViewType(position + 1) != adapter.getItemViewType(position);
        return lastOfRun ? pair[1] : pair[0];
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (providerFor(parent.getChildAdapterPosition(view)) != null) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            SpacingProvider provider = providerFor(parent.getChildAdapterPosition(child));
            if (provider == null) {
                continue;
            }
            Rect padding = provider.getPadding();
            int top = child.getBottom();
            c.drawRect(child.getLeft() + padding.left, top, child.getRight() - padding.right,
                    top + dividerHeight, paint);
        }
    }
}
