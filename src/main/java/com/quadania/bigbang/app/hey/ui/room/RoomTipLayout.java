/*
 * Shows short text tips in a vertical list that holds at most two at a time. Each tip that is
 * accepted schedules one removal of the front tip three seconds later.
 */
package com.quadania.bigbang.app.hey.ui.room;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.quadania.bigbang.app.hey.model.room.RoomTip;

public class RoomTipLayout extends FrameLayout {

    private final long duration = 3000;
    private final int maxCount = 2;
    private RoomTipAdapter adapter;

    public RoomTipLayout(Context context) {
        super(context);
        init(context);
    }

    public RoomTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoomTipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        // The third argument reverses the layout, so the list is laid out from the bottom up.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.SlideInLeftAnimator(new OvershootInterpolator(0.3F)));
        adapter = new RoomTipAdapter(context);
        recyclerView.setAdapter(adapter);
        // Additions slide in over 100 ms with a slight overshoot, while removals are instant.
        recyclerView.getItemAnimator().setAddDuration(100L);
        recyclerView.getItemAnimator().setRemoveDuration(0L);
    }

    public void showTip(String textTip) {
        RoomTip tip = new RoomTip(1, textTip);
        addTip(tip);
    }

    private void addTip(RoomTip tip) {
        // Tips are dropped, not queued, when two are already showing. With tips added at 0 s and 1
        // s, a third at 2 s is lost; the next tip is accepted only after the first removal at 3 s.
        if (adapter.getItemCount() < maxCount) {
            adapter.addTip(tip);
            // Each accepted tip posts exactly one removal of whatever tip is first at that moment,
            // so removals keep pace with additions.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.removeFirstTip();
                }
            }, duration);
        }
    }
}
