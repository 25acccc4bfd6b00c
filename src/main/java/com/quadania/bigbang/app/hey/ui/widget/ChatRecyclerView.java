/*
 * A RecyclerView that lets an outside listener claim touch gestures. The listener sees each event
 * that reaches onInterceptTouchEvent; when it returns true, the list takes the event from its
 * children, but its own onTouchEvent then returns false without scrolling.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChatRecyclerView extends RecyclerView {

    public ChatRecyclerView(Context context) {
        super(context);
    }

    public ChatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnInterceptTouchListener {
        boolean onInterceptTouch(MotionEvent event);
    }

    private OnInterceptTouchListener interceptListener;
    /**
     * Holds the listener's latest answer and stays true until a later intercept call gets false.
     */
    private boolean intercepted;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (interceptListener != null) {
            intercepted = interceptListener.onInterceptTouch(e);
            if (intercepted) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once claimed, touch events are refused here rather than scrolling the list.
        if (intercepted) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        interceptListener = listener;
    }
}
