/*
 * Pads every RecyclerView item on the left, right and bottom by one spacing value, and gives the
 * first item a top spacing as well.
 */
package com.quadania.bigbang.app.hey.ui.chat;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    // Only the first item gets a top spacing.
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        // For a view already removed from the adapter, this returns RecyclerView.NO_POSITION (-1),
        // so that view gets no top spacing.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing;
        }
    }


}
