/*
 * Range slider with two thumb views from an inflated layout, each placed by translationX from a
 * progress fraction between 0 and 1. A touch maps its x position to a fraction, picks a thumb on
 * press, and moves that thumb through the setters until release. The setters accept only values
 * that keep the right thumb past the left one, by more than one thumb width once the view is
 * measured. They then reposition the thumbs, redraw and notify the listener. onDraw paints a
 * full-width bar and, over it, the span between the thumbs in a second color.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.ui.UiUtils;

public class VarbellChooser extends FrameLayout {
    /**
     * One paint is shared by both bar rectangles and recolored before each.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int barHeight;
    /**
     * Thumb being dragged, or null when no press has picked one.
     */
    private View pressedThumb;
    /**
     * Fractions of the travel range; starting at 0 and 1 selects the full range.
     */
    private float leftProgress = 0;
    private float rightProgress = 1;
    private int activeColor;
    private int inactiveColor;
    private View leftThumb;
    private View rightThumb;
    private ProgressListener callback = null;
    /**
     * Reused by hitsThumb, so touch tests allocate nothing.
     */
    private RectF touchRect = new RectF();
    /**
     * Extra hit margin of 10 dp around a thumb.
     */
    private int touchPadding;

    public VarbellChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.barHeight = UiUtils.dpToPx(context, 2.0);
        this.touchPadding = UiUtils.dpToPx(context, 10.0);
        this.activeColor = UiUtils.resolveThemeColor(context, R.attr.color_main);
        this.inactiveColor = UiUtils.resolveThemeColor(context, R.attr.default_yellow);
        LayoutInflater.from(context).inflate(R.layout.varbell_chooser, this);
        leftThumb = findViewById(R.id.left);
        rightThumb = findViewById(R.id.right);
        // FrameLayout skips onDraw by default; this flag makes the bar painting run.
        setWillNotDraw(false);
    }

    private float toProgress(MotionEvent ev) {
        // Example: with a measured width of 400 px, x = 100 gives 0.25, x = -20 clamps to 0 and x
        // = 450 clamps to 1.
        float progress = ev.getX() / getMaxWidth();
        if (progress > 1) {
            progress = 1;
        }

        if (progress < 0) {
            progress = 0;
        }
        return progress;
    }

    private int progressToOffset(float progress, View thumb) {
        // Leaves room for the thumb's own width: width 400, thumb 40 and progress 0.5 give (400 -
        // 40) * 0.5 = 180 px, and progress 1 gives 360.
        return (int) ((getMaxWidth() - thumb.getMeasuredWidth()) * progress);
    }

    private boolean isValidRange(float low, float high) {
        // The right value must be strictly above the left one; equal values are rejected.
        if (!(high > low)) {
            return false;
        }

        // Once measured, pixel offsets decide: with width 400 and 40 px thumbs, low 0.2 gives 72
        // and high 0.3 gives 108, which is rejected because 108 is not above 72 + 40. High 0.32
        // gives 115 and passes. Before measuring, only the 0..1 bounds are checked.
        if (getMaxWidth() > 0) {
            int lowOffset = progressToOffset(low, leftThumb);
            int highOffset = progressToOffset(high, rightThumb);
            return highOffset > (lowOffset + leftThumb.getMeasuredWidth());   //滑块之间留下一个滑块的宽度
        } else {
            return low >= 0 && high <= 1;
        }
    }

    private boolean hitsThumb(MotionEvent event, View thumb) {
        float x = event.getX();
        float y = event.getY();
        if (thumb == leftThumb) {
            // Edges include translationX to match where the thumb is drawn. The padding widens
            // only the left thumb's right side and the right thumb's left side, plus both vertical
            // sides.
            touchRect.right = thumb.getRight() + thumb.getTranslationX() + touchPadding;
            touchRect.left = thumb.getLeft() + thumb.getTranslationX();
        } else {
            touchRect.left = thumb.getLeft() + thumb.getTranslationX() - touchPadding;
            touchRect.right = thumb.getRight() + thumb.getTranslationX();
        }
        touchRect.top = thumb.getTop() - touchPadding;
        touchRect.bottom = thumb.getBottom() + touchPadding;
        return touchRect.contains(x, y);
    }

    private void notifyCallback() {
        if (callback != null) {
            callback.onProgressChanged(leftProgress, rightProgress);
        }
    }

    /**
     * Invalidate redraws the bar, whose middle span is computed from the thumb translations.
     */
    private void updateThumbs() {
        leftThumb.setTranslationX(progressToOffset(leftProgress, leftThumb));
        rightThumb.setTranslationX(progressToOffset(rightProgress, rightThumb));
        invalidate();
    }

    private int getMaxWidth() {
        return getMeasuredWidth();
    }

    /**
     * Reports the current values to the listener even when nothing changed.
     */
    public void dispatchProgress() {
        notifyCallback();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画背景线
        paint.setColor(activeColor);
        // The bar is vertically centered with integer division: a height of 50 and a bar of 6 span
        // y 22 to 28.
        canvas.drawRect(0, (getHeight() - barHeight) / 2, getMeasuredWidth(),
                (getHeight() + barHeight) / 2, paint);
        paint.setColor(inactiveColor);
        // The second span runs from the left thumb's right edge to the right thumb's left edge,
        // both taken from translations.
        int left = (int) leftThumb.getTranslationX() + leftThumb.getMeasuredWidth();
        int right = (int) rightThumb.getTranslationX();
        canvas.drawRect(left, (getHeight() - barHeight) / 2, right,
                (getHeight() + barHeight) / 2, paint);
        // Children are drawn after onDraw, so the thumbs appear over both bars.
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Offsets depend on measured widths, so the thumbs are repositioned after each measure;
        // progress set before the first layout is applied here.
        updateThumbs();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float progress = toProgress(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The right thumb wins when the touch is at or past its progress or within its hit
                // area; otherwise the left one wins when the touch is before its progress or
                // within its hit area. Example with 0.2 and 0.8: 0.9 picks right, 0.1 picks left,
                // and 0.5 away from both picks none.
                if (progress >= rightProgress || hitsThumb(event, rightThumb)) {
                    pressedThumb = rightThumb;
                } else if (progress < leftProgress || hitsThumb(event, leftThumb)) {
                    pressedThumb = leftThumb;
                }
                if (pressedThumb != null) {
                    // The pressed thumb grows to 1.3x as feedback and is restored on release.
                    pressedThumb.setScaleY(1.3f);
                    pressedThumb.setScaleX(1.3f);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            default:
                // Any action besides DOWN and MOVE, such as UP or CANCEL, releases the thumb
                // before the move step below, so the release position is not applied.
                if (pressedThumb != null) {
                    pressedThumb.setScaleY(1.0f);
                    pressedThumb.setScaleX(1.0f);
                    pressedThumb = null;
                }
                break;
        }

        boolean consumed = false;
        // The pressed thumb jumps to the touch on DOWN and follows it on MOVE; returning true
        // keeps the rest of the gesture coming to this view.
        if (pressedThumb != null) {
            if (pressedThumb == leftThumb) {
                setLeftProgress(progress);
            } else {
                setRightProgress(progress);
            }
            consumed = true;
        } else {
            consumed = super.onTouchEvent(event);
        }

        return consumed;
    }

    public void setCallBack(ProgressListener callback) {
        this.callback = callback;
    }

    public void setLeftProgress(float progress) {
        // Unchanged or invalid values are dropped, not clamped, so a drag into the forbidden gap
        // leaves the thumb at its last accepted spot.
        if (this.leftProgress != progress && isValidRange(progress, this.rightProgress)) {
            this.leftProgress = progress;
            updateThumbs();
            notifyCallback();
        }
    }

    public void setRightProgress(float progress) {
        if (this.rightProgress != progress && isValidRange(this.leftProgress, progress)) {
            this.rightProgress = progress;
            updateThumbs();
            notifyCallback();
        }
    }

    /**
     * Receives both fractions after each accepted change and on dispatchProgress.
     */
    public interface ProgressListener {
        void onProgressChanged(float left, float right);
    }


}
