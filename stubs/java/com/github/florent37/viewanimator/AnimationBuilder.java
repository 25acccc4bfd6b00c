package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ViewAnimator's AnimationBuilder (not served): the property animations of one step
 * on a set of views, with that step's duration, interpolator and repeat count.
 */
public class AnimationBuilder {

    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<PropertyValues> properties = new ArrayList<>();
    private long duration = 300;
    private Interpolator interpolator;
    private int repeatCount;

    private static class PropertyValues {
        final String property;
        final float[] values;

        PropertyValues(String property, float[] values) {
            this.property = property;
            this.values = values;
        }
    }

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    private AnimationBuilder property(String property, float... values) {
        properties.add(new PropertyValues(property, values));
        return this;
    }

    public AnimationBuilder alpha(float... alpha) {
        return property("alpha", alpha);
    }

    public AnimationBuilder translationX(float... x) {
        return property("translationX", x);
    }

    public AnimationBuilder translationY(float... y) {
        return property("translationY", y);
    }

    public AnimationBuilder scale(float... scale) {
        property("scaleX", scale);
        return property("scaleY", scale);
    }

    /** Fades the views in from transparent. */
    public AnimationBuilder fadeIn() {
        return alpha(0, 0.25f, 0.5f, 0.75f, 1);
    }

    /** Grows the views a little and back. */
    public AnimationBuilder pulse() {
        return scale(1, 1.1f, 1);
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public AnimationBuilder accelerate() {
        return interpolator(new AccelerateInterpolator());
    }

    public AnimationBuilder decelerate() {
        return interpolator(new DecelerateInterpolator());
    }

    /** -1 repeats for ever. */
    public AnimationBuilder repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public AnimationBuilder andAnimate(View... views) {
        return viewAnimator.andAnimate(views);
    }

    public AnimationBuilder thenAnimate(View... views) {
        return viewAnimator.thenAnimate(views);
    }

    public AnimationBuilder onStop(AnimationListener.Stop listener) {
        viewAnimator.onStop(listener);
        return this;
    }

    public AnimationBuilder onStart(AnimationListener.Start listener) {
        viewAnimator.onStart(listener);
        return this;
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }

    AnimatorSet createAnimatorSet() {
        List<Animator> animators = new ArrayList<>();
        for (View view : views) {
            for (PropertyValues values : properties) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, values.property, values.values);
                animator.setRepeatCount(repeatCount < 0 ? ValueAnimator.INFINITE : repeatCount);
                animators.add(animator);
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        return set;
    }
}
