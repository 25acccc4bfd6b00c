/*
 * Passes every size change the view system reports on to the single listener, after the
 * RelativeLayout has handled it. A screen can compare h with oldh, for example a drop in h, to
 * react to the soft keyboard.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A relative layout that reports each change of its size, as when the soft keyboard shows.
 */
public class ResizeRelativeLayout extends RelativeLayout {

    public interface OnSizeChangedListener {
        /**
         * oldw and oldh are 0 when the view has just been added.
         */
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private OnSizeChangedListener onSizeChangedListener;

    public ResizeRelativeLayout(Context context) {
        super(context);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.onSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Super runs first so the layout's own handling is done before the listener is told.
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
