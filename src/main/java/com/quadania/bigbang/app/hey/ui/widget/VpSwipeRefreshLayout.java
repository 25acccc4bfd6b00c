/*
 * Pull-to-refresh container that records where each gesture starts and, once the gesture turns
 * horizontal, stops intercepting for the rest of it, so its children keep those events. Any other
 * gesture goes to SwipeRefreshLayout's own interception.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 横向滑动时不拦截事件，交给子View处理
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    /**
     * Set at most once per gesture and cleared on DOWN, UP and CANCEL.
     */
    private boolean isHorizontalDrag;
    private float downY;
    private float downX;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                isHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isHorizontalDrag) {
                    float nowY = ev.getY();
                    float nowX = ev.getX();
                    float dx = Math.abs(nowX - downX);
                    float dy = Math.abs(nowY - downY);

                    // A drag counts as horizontal when it moves sideways more than the touch slop
                    // and more than it moves vertically. With slop 16, dx 20 and dy 5 qualify,
                    // while dx 20 and dy 25 go to the superclass.
                    if (dx > touchSlop && dx > dy) {
                        isHorizontalDrag = true;
                        return false;
                    }
                } else {
                    // Once the gesture is horizontal, every later MOVE is refused without asking
                    // the superclass.
                    return false;
                }

                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
