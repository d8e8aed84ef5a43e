/*
 * Stand-in for florent37's ViewAnimator (com.github.florent37:viewanimator), which no reachable
 * registry serves. Here: the animations of one group of views, built as android.animation
 * animators. Each property takes its values (from, to, ...); width and height animate the
 * layout params. duration, startDelay and interpolator apply to this group (the ViewAnimator's
 * own values stand where a group sets none); all groups of a ViewAnimator play together.
 */
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<Animator> animatorList = new ArrayList<>();
    private Long duration;
    private Long startDelay;
    private Interpolator interpolator;

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    public AnimationBuilder andAnimate(View... views) {
        return viewAnimator.addAnimationBuilder(views);
    }

    private AnimationBuilder property(Property<View, Float> property, float... values) {
        for (View view : views) {
            animatorList.add(ObjectAnimator.ofFloat(view, property, values));
        }
        return this;
    }

    public AnimationBuilder alpha(float... alpha) {
        return property(View.ALPHA, alpha);
    }

    public AnimationBuilder scaleX(float... scaleX) {
        return property(View.SCALE_X, scaleX);
    }

    public AnimationBuilder scaleY(float... scaleY) {
        return property(View.SCALE_Y, scaleY);
    }

    public AnimationBuilder scale(float... scale) {
        scaleX(scale);
        return scaleY(scale);
    }

    public AnimationBuilder translationX(float... x) {
        return property(View.TRANSLATION_X, x);
    }

    public AnimationBuilder translationY(float... y) {
        return property(View.TRANSLATION_Y, y);
    }

    public AnimationBuilder rotation(float... rotation) {
        return property(View.ROTATION, rotation);
    }

    public AnimationBuilder width(float... width) {
        return size(true, width);
    }

    public AnimationBuilder height(float... height) {
        return size(false, height);
    }

    private AnimationBuilder size(final boolean width, float... values) {
        for (final View view : views) {
            ValueAnimator animator = ValueAnimator.ofFloat(values);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params == null) {
                        return;
                    }
                    int value = (int) (float) (Float) animation.getAnimatedValue();
                    if (width) {
                        params.width = value;
                    } else {
                        params.height = value;
                    }
                    view.setLayoutParams(params);
                }
            });
            animatorList.add(animator);
        }
        return this;
    }

    /**
     * Unlike the library, where AnimationBuilder's duration, startDelay and interpolator set the
     * one value that every group of the ViewAnimator shares (so the last call wins), this stub
     * keeps each of them for this group alone. createAnimators uses the ViewAnimator's value only
     * where the group set none.
     */
    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder startDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public AnimationBuilder accelerate() {
        return interpolator(new AccelerateInterpolator());
    }

    public AnimationBuilder onStart(AnimationListener.Start startListener) {
        viewAnimator.onStart(startListener);
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        viewAnimator.onStop(stopListener);
        return this;
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }

    /** The animators of this group, with its timing applied (the defaults where unset). */
    List<Animator> createAnimators(long defaultDuration, long defaultDelay, Interpolator defaultInterpolator) {
        for (Animator animator : animatorList) {
            animator.setDuration(duration != null ? duration : defaultDuration);
            animator.setStartDelay(startDelay != null ? startDelay : defaultDelay);
            Interpolator i = interpolator != null ? interpolator : defaultInterpolator;
            if (i != null) {
                animator.setInterpolator(i);
            }
        }
        return animatorList;
    }
}
