/*
 * A draggable floating badge that shows the icon of an OnLineInfo and stays hidden until show is
 * called with a non-null info. show places the badge, loads the icon, starts an endless pulse on
 * the inner image and fades the whole view in; passing null hides it and drops the pulse. Taps
 * reach the inner image, while a drag past the touch slop is taken over and turned into
 * translation. The overridden setTranslationX and setTranslationY keep that translation inside the
 * parent. Clicks and drag positions are reported through the listeners set by setOnClickListener
 * and setOnTranslationListener.
 */
package com.quadania.bigbang.app.hey.ui.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.OnLineInfo;

public class RoomFloatView extends FrameLayout {

    private int touchSlop;
    private ImageView imageView;
    private ViewAnimator pulseAnimator;

    public RoomFloatView(Context context) {
        super(context);
        init(context);
    }

    public RoomFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoomFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setVisibility(GONE);
        imageView = new ImageView(context);
        // The image fills the frame minus an 8dp margin on every side.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int m = com.luck.picture.lib.tools.ScreenUtils.dip2px(context, 8.0F);
        layoutParams.setMargins(m, m, m, m);
        imageView.setLayoutParams(layoutParams);
        // Only taps on the inner image reach the stored click listener, because the overridden
        // setOnClickListener never registers one on the frame itself.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        addView(imageView);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * x and y go through the clamping setters, so a position outside the parent is pulled back to
     * its edge once both sizes are known.
     */
    public void show(OnLineInfo info, float x, float y) {
        if (info == null) {
            setVisibility(GONE);
            if (pulseAnimator != null) {
                // Nulling the animator also records that no pulse should resume when the view is
                // attached again.
                pulseAnimator.cancel();
                pulseAnimator = null;
            }
        } else {
            setVisibility(VISIBLE);
            setTranslationX(x);
            setTranslationY(y);

            String iconUrl = info.getIcon();
            ImageLoader.loadImage(getContext(), iconUrl, 0, imageView);

            startPulse();

            ViewAnimator.animate(this)
                    .alpha(0.5f, 1.0f)
                    .accelerate()
                    .duration(1000L)
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                        }
                    })
                    .start();
        }
    }

    private void startPulse() {
        // Cancels the previous pulse first, so repeated show calls do not stack endless animations
        // on the same image.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        // A repeat count of -1 makes the pulse run until it is cancelled.
        pulseAnimator = ViewAnimator.animate(imageView)
                .pulse()
                .repeatCount(-1)
                .start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A non-null animator means a pulse was running until detachment cancelled it, so the
        // pulse is started again.
        if (pulseAnimator != null) {
            startPulse();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private float downX, downY;

    // Takes over the gesture once the finger has moved beyond the touch slop, so the view can be dragged.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // In the intercept callback these are coordinates inside this view, that is, the
                // finger's offset from the view's top-left corner.
                downX = ev.getX();
                downY = ev.getY();
                intercept = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = downX - ev.getX();
                float deltaY = downY - ev.getY();
                // Compares squared distances to avoid a square root: with a 16 px slop, a move of
                // 10 px right and 13 px down gives 269, which is above 256, so the drag is taken
                // over.
                intercept = (deltaX * deltaX + deltaY * deltaY > touchSlop * touchSlop);
                break;
            default:
                intercept = super.onInterceptTouchEvent(ev);
                break;
        }

        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Subtracts the grab offset from the screen position: grabbing 20 px in and moving to raw
        // x 300 gives a translation of 280, which keeps the grabbed point under the finger when
        // the view's layout position is at the screen's left edge.
        float deltaX = ev.getRawX() - downX;
        float deltaY = ev.getRawY() - downY;

        setTranslationX(deltaX);
        setTranslationY(deltaY);

        if (translationListener != null) {
            // The listener receives the unclamped values, which can differ from the translation
            // actually applied.
            translationListener.onTranslate(deltaX, deltaY);
        }

        return super.onTouchEvent(ev);
    }

    private OnClickListener clickListener;

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    public interface FloatTranslationListener {
        void onTranslate(float x, float y);
    }

    private FloatTranslationListener translationListener;

    public void setOnTranslationListener(FloatTranslationListener listener) {
        this.translationListener = listener;
    }

    @Override
    public void setTranslationX(float translationX) {
        // Clamps to the range from 0 to parent width minus own width; for a 1080 px parent and a
        // 160 px view the most is 920. The upper bound applies only after both views have been
        // laid out.
        if (translationX < 0) {
            translationX = 0;
        }

        ViewGroup parentView = ((ViewGroup) getParent());
        if (parentView != null) {
            if (parentView.getWidth() > 0 && getWidth() > 0) {
                if (translationX > (parentView.getWidth() - getWidth())) {
                    translationX = parentView.getWidth() - getWidth();
                }
            }
        }

        super.setTranslationX(translationX);
    }

    @Override
    public void setTranslationY(float translationY) {
        // Uses the same clamping as the horizontal setter, with heights in place of widths.
        if (translationY < 0) {
            translationY = 0;
        }

        ViewGroup parentView = ((ViewGroup) getParent());
        if (parentView != null) {
            if (parentView.getHeight() > 0 && getHeight() > 0) {
                if (translationY > (parentView.getHeight() - getHeight())) {
                    translationY = parentView.getHeight() - getHeight();
                }
            }
        }

        super.setTranslationY(translationY);
    }
}
