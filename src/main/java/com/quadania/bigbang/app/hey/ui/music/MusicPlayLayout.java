/*
 * Frame layout that, while flagged as playing, paints a solid 3dp accent-colored bar along its
 * left edge at its full measured height.
 */
package com.quadania.bigbang.app.hey.ui.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quadania.bigbang.ui.UiUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class MusicPlayLayout extends FrameLayout {

    private boolean playing = false;
    private Paint paint = new Paint();
    private Rect bounds = new Rect();

    public MusicPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(UiUtils.getAccentColor(context));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * invalidate schedules a redraw so the bar appears or disappears at once.
     */
    public void setPlaying(boolean playing){
        this.playing = playing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (playing){
            canvas.drawRect(bounds,paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Bounds are recomputed on every measure. For example, a measured height of 120px at
        // density 2 gives the rect 0,0,6,120.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        bounds.left = 0;
        bounds.right = UIUtil.dip2px(getContext(), 3.0);
        bounds.top = 0;
        bounds.bottom = getMeasuredHeight();
    }
}
