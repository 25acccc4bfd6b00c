/*
 * Press feedback that paints a translucent overlay while pressed and animates the pressable's
 * "pressAttention" value from 0 to 1 over 100 ms with deceleration. On press it stops any earlier
 * animation, sets attention to 0 and prepares an animator without starting it. The animator starts
 * once the press ends, if attention is still below 1. When the animation ends the animator field
 * is cleared.
 */
package com.quadania.bigbang.app.hey.ui.widget.press;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.animation.DecelerateInterpolator;

import java.lang.ref.WeakReference;

/**
 * Emphasis the pressable view to indicate the view is pressed
 */

public class PressAttentionEffect implements PressEffect {

    /**
     * Static, so one interpolator is shared by every instance of this effect.
     */
    private static final TimeInterpolator interpolator = new DecelerateInterpolator();
    private final int duration = 100;
    /**
     * Weak, so the effect does not hold a view alive; only cancelAnimation reads it, to restore
     * the last target.
     */
    private WeakReference<Pressable> target;

    private ValueAnimator animator;
    private int pressColor = 0x1affffff;
    private Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Cleared at the end so a later release finds no animator to start again.
            animator = null;
        }
    };

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        Pressable pressable = target == null ? null : target.get();
        // A cancelled animation would leave attention partway, so the last target is set back to
        // full attention, 1.0.
        if (pressable != null) pressable.setPressAttention(1.0f);
        animator = null;
    }

    @Override
    public int drawBelow(final Pressable pressable, Canvas canvas) {
        return -1;
    }

    @Override
    public int drawAbove(final Pressable pressable, Canvas canvas) {
        if (pressable.isPressed()) {
            // The overlay is painted over the content only while pressed, and it disappears as
            // soon as the press ends.
            canvas.drawColor(pressColor);
        }
        return -1;
    }

    @Override
    public void onPressStateChanged(final Pressable pressable) {
        if (pressable.isPressed()) {
            // Stops the previous press animation and restores its target first, so two animators
            // never drive attention at once.
            cancelAnimation();
            pressable.setPressAttention(0.0f);
            target = new WeakReference<>(pressable);
            // ObjectAnimator finds the setPressAttention and getPressAttention pair by the
            // property name "pressAttention". It is only built here; it starts on release.
            animator = ObjectAnimator.ofFloat(pressable, "pressAttention", 0.0f, 1.0f);
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.addListener(listener);
        } else if (pressable.getPressAttention() != 1.0f || pressable.getPressAttention() != 1.0f) {
            // Starts only if a prepared animator exists and is not already running, so repeated
            // release events do not restart it.
            if (animator != null && !animator.isRunning()) {
                animator.start();
            }
        }
    }

    @Override
    public void onRelease(Pressable pressable) {
        //do nothing
    }
}
