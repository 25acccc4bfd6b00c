package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ViewAnimator (not served): runs a chain of AnimationBuilder steps on views. Builders
 * joined by andAnimate run together; thenAnimate starts a step that runs after the previous one.
 * The Stop listener is called once the last step has ended.
 */
public class ViewAnimator {

    private final List<List<AnimationBuilder>> steps = new ArrayList<>();
    private AnimatorSet animatorSet;
    private AnimationListener.Start startListener;
    private AnimationListener.Stop stopListener;

    public static AnimationBuilder animate(View... views) {
        ViewAnimator viewAnimator = new ViewAnimator();
        return viewAnimator.thenAnimate(views);
    }

    AnimationBuilder thenAnimate(View... views) {
        List<AnimationBuilder> step = new ArrayList<>();
        steps.add(step);
        return andAnimate(views);
    }

    AnimationBuilder andAnimate(View... views) {
        AnimationBuilder builder = new AnimationBuilder(this, views);
        steps.get(steps.size() - 1).add(builder);
        return builder;
    }

    public ViewAnimator onStart(AnimationListener.Start listener) {
        startListener = listener;
        return this;
    }

    public ViewAnimator onStop(AnimationListener.Stop listener) {
        stopListener = listener;
        return this;
    }

    public ViewAnimator start() {
        List<Animator> stepSets = new ArrayList<>();
        for (List<AnimationBuilder> step : steps) {
            AnimatorSet stepSet = new AnimatorSet();
            List<Animator> together = new ArrayList<>();
            for (AnimationBuilder builder : step) {
                together.add(builder.createAnimatorSet());
            }
            stepSet.playTogether(together);
            stepSets.add(stepSet);
        }
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(stepSets);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) {
                    startListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
            }
        });
        animatorSet.start();
        return this;
    }

    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
