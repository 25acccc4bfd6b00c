/*
 * Draws thin horizontal dividers between consecutive view-type-0 items of an XRecyclerView list
 * and reserves matching top space for items past the header area. Positions come from the wrapping
 * adapter, so they count header rows. Each divider is 1 dp tall and is inset by the default
 * horizontal padding on both sides.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.ui.UiUtils;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight;
    private int horizontalPadding;
    private Paint paint = new Paint();
    private Rect bounds = new Rect();
    private XRecyclerView.WrapAdapter adapter;

    public ListDividerDecoration(Context context, XRecyclerView.WrapAdapter adapter) {
        this.adapter = adapter;
        dividerHeight = UiUtils.dpToPx(AppContextHolder.context.getApplicationContext(), 1.0);

        horizontalPadding = context.getResources().getDimensionPixelOffset(R.dimen.dimen_default_padding_lr);

        paint.setColor(0xff4f4447);
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawDividers(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        // Stops one short of the child count, so the last attached child never gets a divider
        // below it.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);
            // Children whose value falls outside 0..adapter.getItemCount()-1 are skipped before any
            // adapter.a(int) lookup.
            if (position >= 0 && position < adapter.getItemCount()) {
                // only draw between two adjacent items of view type 0
                final boolean drawRoom = position + 1 < adapter.getItemCount() && adapter.getItemViewType(position) == 0 && adapter.getItemViewType(position + 1) == 0;

                // Example: if positions 3 and 4 are both type 0, a divider goes under 3. If 4 has
                // another type, or 3 is the last position, nothing is drawn.
                if (drawRoom) {
                    // Drawn in onDraw, so it lies beneath the item views, starting right below the
                    // child's bottom margin.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + dividerHeight;
                    bounds.set(left + horizontalPadding, top, right - horizontalPadding, bottom);
                    canvas.drawRect(bounds, paint);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDividers(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemSize = parent.getChildAdapterPosition(view);
        // Only views whose value exceeds adapter.getHeadersCount() + 1 get dividerHeight of top space. All
        // others keep the offsets set by super.
        if (itemSize > adapter.getHeadersCount() + 1) {
            // Example: with 1 header, position 3 gets top space while positions 0 to 2 do not.
            outRect.top = dividerHeight;
        }
    }
}
