/*
 * Puts gaps between items: the provider gives, per adapter position, the horizontal gap and the
 * vertical one. Each item takes half of each gap on both of its sides, so two neighbours are a
 * whole gap apart. Without a provider, or where it gives null, there is no gap.
 */
package com.quadania.bigbang.app.hey.ui.widget.recycler.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private SpaceProvider spaceProvider;

    public void setSpaceProvider(SpaceProvider spaceProvider) {
        this.spaceProvider = spaceProvider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (spaceProvider == null || position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        SpaceDecoration horizontal = spaceProvider.getHorizontalSpace(position);
        SpaceDecoration vertical = spaceProvider.getVerticalSpace(position);
        int h = horizontal == null ? 0 : horizontal.getSize() / 2;
        int v = vertical == null ? 0 : vertical.getSize() / 2;
        outRect.set(h, v, h, v);
    }

    public interface SpaceProvider {
        SpaceDecoration getHorizontalSpace(int position);

        SpaceDecoration getVerticalSpace(int position);
    }
}
