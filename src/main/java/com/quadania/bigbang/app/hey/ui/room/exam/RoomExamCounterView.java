/*
 * A draggable badge showing a time value; it starts invisible and appears when moveTo places it.
 * The owner calls updateTime to refresh the label and hide to take the badge away. Taps on the
 * text reach the listener set by setOnClickListener, and a move past the touch slop is turned into
 * translation that is reported through the translation listener. The clamping setters keep the
 * badge horizontally inside the parent and vertically 42dp away from its top and bottom edges.
 */
package com.quadania.bigbang.app.hey.ui.room.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.TimeFormatter;

public class RoomExamCounterView extends FrameLayout {
    private TextView timerText;
    private int touchSlop;

    public RoomExamCounterView(Context context) {
        super(context);
        init(context);
    }

    public RoomExamCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoomExamCounterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // INVISIBLE, unlike GONE, still takes part in layout, so the view has a size the clamping
        // setters can use the first time moveTo runs.
        setVisibility(INVISIBLE);

        timerText = new TextView(context);
        timerText.setGravity(Gravity.CENTER);
        timerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        timerText.getPaint().setFakeBoldText(true);
        timerText.setIncludeFontPadding(false);
        // Fully opaque, since the top byte is FF.
        timerText.setTextColor(0xFFFFBF2E);
        timerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });

        android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        // The text is sized to its content and centered inside the background drawable.
        addView(timerText, layoutParams);
        setBackgroundResource(R.drawable.quiz_bg_shape);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void moveTo(float x, float y) {
        setVisibility(VISIBLE);
        // Both coordinates pass through the clamping setters, so the badge ends up where the
        // limits allow, which is not necessarily at x, y.
        setTranslationX(x);
        setTranslationY(y);
    }

    public void updateTime(long time) {
        if (timerText != null) {
            // Converts milliseconds to whole seconds by truncation, so 65,900 ms is passed on as
            // 65 seconds.
            timerText.setText(TimeFormatter.formatDuration((int) (time / 1000)));
        }
    }

    private float downX, downY;

    // Takes over the gesture once the finger has moved beyond the touch slop, so the view can be dragged.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                intercept = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = downX - ev.getX();
                float deltaY = downY - ev.getY();
                // Squared comparison: with a 16 px slop, a move of 12 px by 12 px gives 288, which
                // is above 256, so the drag starts.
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
        // downX and downY are the touch point inside the view, recorded in the intercept step, so
        // the grabbed point follows the finger.
        float deltaX = ev.getRawX() - downX;
        float deltaY = ev.getRawY() - downY;

        setTranslationX(deltaX);
        setTranslationY(deltaY);

        if (translationListener != null) {
            // Reports the requested position before clamping, which can differ from where the view
            // ends up.
            translationListener.onTranslate(deltaX, deltaY);
        }

        return super.onTouchEvent(ev);
    }

    private OnClickListener clickListener;

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    public interface ExamTranslationListener {
        void onTranslate(float x, float y);
    }

    private ExamTranslationListener translationListener;

    public void setOnTranslationListener(ExamTranslationListener listener) {
        this.translationListener = listener;
    }

    @Override
    public void setTranslationX(float translationX) {
        // Keeps the left edge between 0 and parent width minus own width; the upper bound waits
        // until both sizes are known.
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

    // Keeps a 42dp gap to the top and bottom edges of the parent.
    @Override
    public void setTranslationY(float translationY) {
        if (translationY < 0) {
            translationY = 0;
        }

        // At a density of 3, delta is 126 px, so for a 1920 px parent and a 150 px view the result
        // is held between 126 and 1644.
        int delta = UiUtils.dpToPx(getContext(), 42.0);
        ViewGroup parentView = ((ViewGroup) getParent());
        if (parentView != null) {
            if (parentView.getHeight() > 0 && getHeight() > 0) {
                if (translationY > (parentView.getHeight() - getHeight() - delta)) {
                    translationY = parentView.getHeight() - getHeight() - delta;
                }

                // Runs after the upper limit, so when the parent is shorter than the view plus
                // both gaps, the top gap wins.
                if (translationY < delta) {
                    translationY = delta;
                }
            }
        }

        super.setTranslationY(translationY);
    }
}
