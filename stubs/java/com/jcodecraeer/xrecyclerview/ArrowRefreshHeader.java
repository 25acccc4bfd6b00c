package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.quadania.bigbang.app.hey.R;

/**
 * Stand-in for XRecyclerView's ArrowRefreshHeader (not served): the pull-to-refresh header. Its
 * visible height follows the finger; it shows an arrow and a hint while pulled, a spinning
 * indicator while refreshing, and a done hint before it folds away. The arrow and the status text
 * carry the ids listview_header_arrow and refresh_status_textview.
 */
public class ArrowRefreshHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    private static final int DONE_DELAY = 200;

    private LinearLayout container;
    private ImageView arrowView;
    private AVLoadingIndicatorView progressView;
    private TextView statusView;
    private int state = STATE_NORMAL;
    private int measuredHeight;

    public ArrowRefreshHeader(Context context) {
        this(context, null);
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        float density = getResources().getDisplayMetrics().density;
        container = new LinearLayout(getContext());
        container.setOrientation(HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        container.setPadding(0, padding, 0, padding);

        FrameLayout iconLayout = new FrameLayout(getContext());
        arrowView = new ImageView(getContext());
        arrowView.setId(R.id.listview_header_arrow);
        arrowView.setImageResource(android.R.drawable.arrow_down_float);
        iconLayout.addView(arrowView, new FrameLayout.LayoutParams((int) (24 * density), (int) (24 * density), Gravity.CENTER));
        progressView = new AVLoadingIndicatorView(getContext());
        progressView.setVisibility(GONE);
        iconLayout.addView(progressView, new FrameLayout.LayoutParams((int) (24 * density), (int) (24 * density), Gravity.CENTER));
        container.addView(iconLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        statusView = new TextView(getContext());
        statusView.setId(R.id.refresh_status_textview);
        statusView.setText(R.string.xrv_pull_to_refresh);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = (int) (8 * density);
        container.addView(statusView, textParams);

        setGravity(Gravity.BOTTOM);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        measuredHeight = container.getMeasuredHeight();
    }

    /** Tints the spinning indicator shown while refreshing. */
    public void setIndicatorColor(int color) {
        progressView.setIndicatorColor(color);
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        if (newState == state) {
            return;
        }
        if (newState == STATE_REFRESHING) {
            arrowView.setVisibility(INVISIBLE);
            progressView.show();
            smoothScrollTo(measuredHeight);
        } else if (newState == STATE_DONE) {
            arrowView.setVisibility(INVISIBLE);
            progressView.hide();
        } else {
            arrowView.setVisibility(VISIBLE);
            progressView.hide();
        }
        arrowView.setRotation(newState == STATE_RELEASE_TO_REFRESH ? 180f : 0f);
        switch (newState) {
            case STATE_RELEASE_TO_REFRESH:
                statusView.setText(R.string.xrv_release_to_refresh);
                break;
            case STATE_REFRESHING:
                statusView.setText(R.string.xrv_refreshing);
                break;
            case STATE_DONE:
                statusView.setText(R.string.xrv_refresh_done);
                break;
            default:
                statusView.setText(R.string.xrv_pull_to_refresh);
                break;
        }
        state = newState;
    }

    /** Shows the done hint for a moment, then folds the header away. */
    public void refreshComplete() {
        setState(STATE_DONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0);
                setState(STATE_NORMAL);
            }
        }, DONE_DELAY);
    }

    public int getVisibleHeight() {
        ViewGroup.LayoutParams params = getLayoutParams();
        return params == null ? 0 : params.height;
    }

    public void setVisibleHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = Math.max(0, height);
        setLayoutParams(params);
    }

    /** Grows the header by delta while pulled and switches between the pull and release hints. */
    public void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            if (state <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > measuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /** Called when the finger lifts: returns true when the pull was far enough to refresh. */
    public boolean releaseAction() {
        boolean refreshing = false;
        if (getVisibleHeight() > measuredHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            refreshing = true;
        }
        smoothScrollTo(state == STATE_REFRESHING ? measuredHeight : 0);
        return refreshing;
    }

    private void smoothScrollTo(int destHeight) {
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300);
        animator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
