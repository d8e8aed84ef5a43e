/*
 * Stand-in for florent37's ViewAnimator (com.github.florent37:viewanimator), which no reachable
 * registry serves. Here: the start and stop callbacks of an animation, as Java interfaces so
 * Kotlin lambdas convert to them.
 */
package com.github.florent37.viewanimator;

public class AnimationListener {
    private AnimationListener() {
    }

    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }
}
