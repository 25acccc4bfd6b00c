package com.github.florent37.viewanimator;

/**
 * Stand-in for ViewAnimator's AnimationListener (not served): callbacks at the start and at the
 * end of a ViewAnimator run.
 */
public class AnimationListener {

    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }
}
