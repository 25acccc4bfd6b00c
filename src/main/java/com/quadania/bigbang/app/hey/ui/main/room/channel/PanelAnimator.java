/*
 * Drives a panel's show and hide transitions with two 100 ms float animators, and reports progress
 * and visibility to one Callback. show() runs 0 to 1 directly. setVisible(false) runs 1 to 0 and
 * then reports hidden. setVisible(true) runs the same 1 to 0 and, unless cancelled, calls
 * onReopenRequested and goes straight into the 0 to 1 show. Both animators share the animating and
 * showing flags, and each new request first cancels whatever is running.
 */
package com.quadania.bigbang.app.hey.ui.main.room.channel;

import android.animation.Animator;
import android.animation.ValueAnimator;

public class PanelAnimator implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Set when either animator starts. Cleared when the show animator ends, or when a hide ends
     * without going on into a show. cancelRunning checks it before cancelling anything.
     */
    private boolean animating = false;
    /**
     * Holds the last value passed to setVisible. It decides whether a finished hide reopens the
     * panel, and it is the flag passed to onProgress on every frame of both animators. show() does
     * not change it.
     */
    private boolean showing = false;

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Returns showRequested, not showing: true after show() until setVisible(false), whether or
     * not an animation is still running.
     */
    public boolean isShowing() {
        return showRequested;
    }

    /**
     * Set by show() and cleared only by setVisible(false); setVisible(true) leaves it as it was.
     */
    private boolean showRequested = false;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private Callback callback = null;

    public PanelAnimator() {
        showAnimator = ValueAnimator.ofFloat(0.f, 1.0f);
        hideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        initAnimators();
    }

    private void initAnimators() {
        showAnimator.addListener(new Animator.AnimatorListener() {

            boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                cancelled = false;
                notifyShowStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        hideAnimator.addListener(new Animator.AnimatorListener() {

            // Reset at every start so that a cancel from an earlier run does not block the next
            // reopen.
            boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                cancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When hidden in order to show again, run the show animation right after
                if (showing && !cancelled) {
                    // animating stays true because the show animator starts at once. For example,
                    // setVisible(true) while open gives onProgress(true, 1 to 0), then
                    // onReopenRequested, then onVisibilityChanged(true) and onProgress(true, 0 to
                    // 1).
                    notifyReopen();
                    showAnimator.start();
                } else {
                    // Android's cancel() calls onAnimationEnd after onAnimationCancel, so a
                    // cancelled hide lands here and still reports hidden.
                    animating = false;
                    notifyHidden();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Both animators send their frames to onAnimationUpdate, so the callback sees hide
        // progress fall from 1 to 0 and show progress rise from 0 to 1.
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);

        showAnimator.setDuration(100);
        hideAnimator.setDuration(100);
    }

    /**
     * Does nothing when animating is false. A cancelled hide still runs its end listener, so
     * cancelling here fires notifyHidden before the new animation begins.
     */
    private void cancelRunning() {
        if (animating) {
            if (showAnimator.isRunning()) {
                showAnimator.cancel();
            }
            if (hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
        }
    }

    private void notifyShowStart() {
        if (callback != null) {
            callback.onVisibilityChanged(true);
        }
    }

    private void notifyReopen() {
        if (callback != null) {
            callback.onReopenRequested();
        }
    }

    private void notifyHidden() {
        if (callback != null) {
            callback.onVisibilityChanged(false);
        }
    }

    /**
     * Starts from 0 even if the panel is already fully shown, so calling it twice plays the
     * animation again. It leaves showing unchanged, so onProgress reports whatever setVisible last
     * stored.
     */
    public void show() {

        showRequested = true;
        cancelRunning();
        showAnimator.start();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Always runs the hide animation; visible=true means hide and then reopen, not a plain show.
     */
    public void setVisible(boolean visible) {
        if (!visible) {
            showRequested = false;
        }
        showing = visible;
        cancelRunning();
        hideAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        if (callback != null) {
            callback.onProgress(showing, value);
        }
    }

    /**
     * onProgress gets the showing flag and the current animated value; it is not told which
     * animator produced the frame.
     */
    public interface Callback {

        void onReopenRequested();

        void onVisibilityChanged(boolean visible);

        void onProgress(boolean showing, float progress);
    }
}
