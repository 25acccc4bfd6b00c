/*
 * Draws a round capture button and turns touches into either a tap or a press-and-hold recording
 * with a progress ring. A press arms a 500 ms timer: a release before it fires reports onClick,
 * and once it fires the outer circle grows, the inner one shrinks, and then recording starts along
 * with a linear animator that sweeps the ring over maxDuration. Release, cancel or the animator
 * ending stops recording, reports the elapsed time or flags it as too short under one second, and
 * animates the circles back. Vertical drag during a press is passed on as a zoom offset.
 */
package com.quadania.bigbang.app.hey.ui.media.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.ui.UiUtils;

public class CaptureButton extends View {

    /**
     * STATE_LONG_PRESS and STATE_IN_RECORDING share the value 3, so a check against either matches
     * both, and the ring is drawn and progress tracked from the moment the long press begins.
     */
    private static final int STATE_IDLE = 0; //空闲
    private static final int STATE_CLICK = 1; //单击事件
    private static final int STATE_LONG_PRESS = 3; //长按录制
    private static final int STATE_IN_RECORDING = 3; //正在录制
    private static final int STATE_RECORD_OVER = 4; //录制完成

    private float centerX;
    private float centerY;
    private int buttonSize; //整体大小
    private float baseRadius;    //外圆初始半径
    private float outerRadius;   //外圆半径
    private float innerRadius;    //内圆半径
    private float strokeWidth;   //画笔宽度

    private int expandSize;    //扩展大小
    private int shrinkSize;    //缩小大小

    private RectF progressBounds; //进度弧的绘制区域
    private int maxDuration; //录制最大时间
    private float progressAngle;  //进度值

    private Paint paint;    //整体画笔
    private RecordStartRunnable recordStartRunnable; //长按后开启录制的Runnable
    private RecordProgressRunnable progressRunnable;    //录制视频进度回调的Runnable

    private CaptureListener captureListener;  //按钮回调接口

    /**
     * Sweeps 0 to 362 degrees; the same instance is reused for every recording, which is why
     * RecordProgressRunnable replaces its listeners each time.
     */
    private ValueAnimator progressAnimator = ValueAnimator.ofFloat(0f, 362f);
    private int state;    //当前按钮状态

    /**
     * Time of the last release; a new press within 400 ms of it is refused.
     */
    long lastTapTime;
    /**
     * Y of the press, the origin for zoom offsets during ACTION_MOVE.
     */
    float touchStartY;


    public interface CaptureListener {

        /**
         * Asked on each press; false refuses the whole gesture.
         */
        boolean canStartCapture();

        void onClick();

        void onZoom(float deltaY);

        void onRecordStart();

        void onRecordFinished(long milliSecond);

        void onRecordTooShort(long milliSecond);
    }

    public CaptureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MediaButton, 0, 0);
        // A missing buttonSize attribute falls back to 100 px.
        int size = (int) a.getDimension(R.styleable.MediaButton_buttonSize, 100);
        a.recycle();
        initSizes(size);
    }

    /**
     * With size 100: baseRadius 50, innerRadius 37.5, strokeWidth 6 (integer division of 100 by
     * 15), expandSize 20, shrinkSize 12, and the center at (100 + 40) / 2 = 70. The ring's radius
     * is 50 + 20 - 3 = 67, so its bounds run from 3 to 137 and the 6 px stroke just reaches the
     * edge of the 140 px view.
     */
    private void initSizes(int size) {
        buttonSize = size;
        baseRadius = buttonSize / 2.0f;
        outerRadius = baseRadius;
        innerRadius = baseRadius * 3 / 4f;
        strokeWidth = buttonSize / 15;

        expandSize = buttonSize / 5;
        shrinkSize = buttonSize / 8;
        paint = new Paint();
        paint.setAntiAlias(true);
        progressAngle = 0;
        recordStartRunnable = new RecordStartRunnable();
        progressRunnable = new RecordProgressRunnable();
        state = STATE_IDLE;
        // 10 seconds by default; setDuration changes it for later recordings.
        maxDuration = 10_000;
        centerX = (buttonSize + expandSize * 2) / 2;
        centerY = (buttonSize + expandSize * 2) / 2;
        progressBounds = new RectF(
                centerX - (baseRadius + expandSize - strokeWidth / 2.0f),
                centerY - (baseRadius + expandSize - strokeWidth / 2.0f),
                centerX + (baseRadius + expandSize - strokeWidth / 2.0f),
                centerY + (baseRadius + expandSize - strokeWidth / 2.0f));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //draw outer circle
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xEECCCCCC);
        canvas.drawCircle(centerX, centerY, outerRadius, paint);

        //draw inner circle
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(centerX, centerY, innerRadius, paint);

        // The arc starts at -90 degrees, the top, and sweeps clockwise by progressAngle; halfway
        // through a 10 s limit that is 181 degrees.
        if (state == STATE_IN_RECORDING) {
            paint.setAntiAlias(true);
            int color = UiUtils.getAccentColor(getContext());
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawArc(progressBounds, -90f, progressAngle, false, paint);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size from super is replaced by a fixed square with room for the grown outer circle,
        // buttonSize plus expandSize on each side: 140 for a 100 button.
        setMeasuredDimension(buttonSize + expandSize * 2, buttonSize + expandSize * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on ACTION_DOWN means this view gets no more events from that
                // gesture; lastTapTime is refreshed as well, so rapid tapping stays refused until
                // a 400 ms pause.
                if (System.currentTimeMillis() - lastTapTime < 400) {
                    lastTapTime = System.currentTimeMillis();
                    return false;
                }
                if (captureListener != null && !captureListener.canStartCapture()) {
                    return false;
                }
                touchStartY = event.getY();

                state = STATE_CLICK;
                // If no release comes within 500 ms, RecordStartRunnable turns the press into a
                // recording.
                postDelayed(recordStartRunnable, 500);
                break;
            case MotionEvent.ACTION_UP:
                lastTapTime = System.currentTimeMillis();
                handleTouchUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled tap is not reported as a click, but a cancelled long press still
                // stops recording.
                if (state == STATE_CLICK) {
                    state = STATE_IDLE;
                }
                handleTouchUp();
                break;
            case MotionEvent.ACTION_MOVE:
                if (captureListener != null) {
                    // Positive when the finger moves up: a press at 300 now at 250 gives 50.
                    float offset = touchStartY - event.getY();
                    captureListener.onZoom(offset);
                }
                break;
        }
        return true;
    }


    private void handleTouchUp() {
        // Removing the pending start first means a release under 500 ms never starts recording.
        removeCallbacks(recordStartRunnable);
        switch (state) {
            case STATE_CLICK: {
                if (captureListener != null) {
                    captureListener.onClick();
                }
            }
            break;
            case STATE_LONG_PRESS: {
                state = STATE_RECORD_OVER;
                // progressRunnable is removed in case the expansion posted it but it has not run
                // yet.
                removeCallbacks(progressRunnable);
                // A release during the 100 ms expansion also lands here, so onRecordTooShort can
                // be reported without onRecordStart ever having been called.
                stopRecording(false);
            }
            break;
        }
        // Every release ends idle, which overrides the RECORD_OVER set by stopRecording and stops
        // a still-running expansion from starting a recording, since its end listener checks for
        // the long-press state.
        state = STATE_IDLE;
    }

    /**
     * Animates the outer radius from f1 to f2 and the inner from f3 to f4 together over 100 ms;
     * only the outer animator's end decides whether recording starts.
     */
    private void animateRadii(float f1, float f2, float f3, float f4) {
        ValueAnimator v1 = ValueAnimator.ofFloat(f1, f2);
        ValueAnimator v2 = ValueAnimator.ofFloat(f3, f4);

        v1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                outerRadius = (float) animation.getAnimatedValue();
                CaptureButton.this.invalidate();
            }
        });

        v2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                innerRadius = (float) animation.getAnimatedValue();
                CaptureButton.this.invalidate();
            }
        });

        v1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Recording starts only if the press is still held when the expansion ends.
                if (state == STATE_LONG_PRESS) {
                    if (captureListener != null) {
                        captureListener.onRecordStart();
                    }
                    CaptureButton.this.post(progressRunnable);
                }

            }
        });
        v1.setDuration(100);
        v2.setDuration(100);
        v1.start();
        v2.start();
    }

    private class RecordStartRunnable implements Runnable {

        @Override
        public void run() {
            state = STATE_LONG_PRESS;
            // With a 100 button the outer circle grows from 50 to 70 and the inner one shrinks
            // from 37.5 to 25.5.
            animateRadii(outerRadius, outerRadius + expandSize, innerRadius, innerRadius - shrinkSize);
        }
    }

    //录制过程回调事件，用于更新进度条等视觉信息
    private class RecordProgressRunnable implements Runnable {

        @Override
        public void run() {
            // Clearing first keeps listeners from earlier recordings from piling up on the reused
            // animator.
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.removeAllListeners();
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (state == STATE_IN_RECORDING) {
                        progressAngle = (float) animation.getAnimatedValue();
                    }
                    CaptureButton.this.invalidate();
                }
            });

            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Runs both on a natural end and on cancel; stopRecording sets RECORD_OVER
                    // before it cancels, so only a natural end gets here with the state still 3
                    // and reports reachedMax.
                    if (state == STATE_IN_RECORDING) {
                        stopRecording(true);
                    }
                }
            });
            progressAnimator.setInterpolator(new LinearInterpolator());
            // maxDuration is read here, so setDuration takes effect from the next recording on.
            progressAnimator.setDuration(maxDuration);
            progressAnimator.start();
        }
    }

    private void stopRecording(boolean reachedMax) {
        // Set before the cancel below so the animator's end listener does not call back into this
        // method.
        state = STATE_RECORD_OVER;
        if (captureListener != null) {
            // Release at 600 ms reports onRecordTooShort(600), release at 2500 ms reports
            // onRecordFinished(2500), and reaching the end reports maxDuration rather than the
            // play time.
            if (progressAnimator.getCurrentPlayTime() <  1000 && !reachedMax) {
                captureListener.onRecordTooShort(progressAnimator.getCurrentPlayTime());
            } else {
                if (reachedMax) {
                    captureListener.onRecordFinished(maxDuration);
                } else {
                    captureListener.onRecordFinished(progressAnimator.getCurrentPlayTime());
                }
            }

        }
        progressAnimator.cancel();
        progressAngle = 0;
        invalidate();
        // baseRadius * 3 / 4 restores the starting inner radius, 37.5 for a 100 button; this
        // shrink does not restart recording, because the state is no longer the long press.
        animateRadii(outerRadius, baseRadius, innerRadius, baseRadius * 3 / 4);
    }

    public void setCaptureListener(CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    public void setDuration(int duration) {
        this.maxDuration = duration;
    }
}
