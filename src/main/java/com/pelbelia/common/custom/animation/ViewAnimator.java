/*
 * Collects builders into steps: then() opens a new step with a 300 ms default duration, and with()
 * adds a builder to the latest step. start turns each step into an AnimatorSet that plays its
 * builders' animators together. It chains the steps in one outer set and applies the start delay
 * and the end listener to that outer set.
 */
package com.pelbelia.common.custom.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the animations of its builders in steps: builders joined by with() run together, then()
 * starts the next step after the current one ends; each step has its own duration, the start
 * delay and the end listener belong to the whole run.
 */
public class ViewAnimator {

    private final List<List<ViewAnimationBuilder>> steps = new ArrayList<>();
    private final List<Long> durations = new ArrayList<>();
    private long startDelay;
    private AnimationListeners.AnimationEndListener endListener;
    private AnimatorSet animatorSet;

    public static ViewAnimationBuilder animate(View... views) {
        return new ViewAnimator().then(views);
    }

    public ViewAnimationBuilder with(View... views) {
        ViewAnimationBuilder builder = new ViewAnimationBuilder(this, views);
        // Appends to the last step, so a step must already exist; animate and then always create
        // one first.
        steps.get(steps.size() - 1).add(builder);
        return builder;
    }

    public ViewAnimationBuilder then(View... views) {
        steps.add(new ArrayList<ViewAnimationBuilder>());
        durations.add(300L);
        return with(views);
    }

    public ViewAnimator setDuration(long duration) {
        // Sets only the latest step's duration, so it belongs right after the then or animate call
        // that opened that step.
        durations.set(durations.size() - 1, duration);
        return this;
    }

    public ViewAnimator setStartDelay(long delay) {
        startDelay = delay;
        return this;
    }

    public ViewAnimator setEndListener(AnimationListeners.AnimationEndListener listener) {
        endListener = listener;
        return this;
    }

    public ViewAnimator start() {
        List<Animator> sequence = new ArrayList<>();
        for (int i = 0; i < steps.size(); i++) {
            AnimatorSet step = new AnimatorSet();
            List<Animator> together = new ArrayList<>();
            for (ViewAnimationBuilder builder : steps.get(i)) {
                together.addAll(builder.getAnimators());
                if (builder.getInterpolator() != null) {
                    // A step has one interpolator; if several builders in it set one, the last of
                    // them wins.
                    step.setInterpolator(builder.getInterpolator());
                }
            }
            step.playTogether(together);
            // An AnimatorSet's duration replaces the durations of all its child animators.
            step.setDuration(durations.get(i));
            sequence.add(step);
        }
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(sequence);
        animatorSet.setStartDelay(startDelay);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.onAnimationEnd();
                }
            }
        });
        // Each start builds fresh sets from the steps; animatorSet keeps only the latest run.
        animatorSet.start();
        return this;
    }
}
