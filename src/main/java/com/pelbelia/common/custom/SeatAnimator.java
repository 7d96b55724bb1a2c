/*
 * Plays drawables frame by frame with one ValueAnimator that counts integer frame indices from 0
 * to the last. Each update sets the matching drawable on the single target and, once addTarget has
 * been used, on every listed view. The setters that return this allow chained set-up. release
 * cancels the run, drops every update listener and forgets all targets, so after it no update
 * draws anything.
 */
package com.pelbelia.common.custom;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Plays a row of frames on an ImageView: start runs them first to last, reverse last to first.
 */
public class SeatAnimator {
    private final Drawable[] frames;
    private final ValueAnimator animator;
    private ImageView target;

    private SeatAnimator(Drawable[] frames) {
        this.frames = frames;
        // Runs evenly over the duration, so with 5 frames the index goes through 0 to 4; a single
        // frame gives ofInt(0, 0).
        animator = ValueAnimator.ofInt(0, frames.length - 1);
        animator.addUpdateListener(animation -> {
            if (target != null) {
                // The cast holds because ofInt animates Integer values.
                target.setImageDrawable(this.frames[(int) animation.getAnimatedValue()]);
            }
        });
    }

    public static SeatAnimator create(Drawable... frames) {
        return new SeatAnimator(frames);
    }

    public SeatAnimator setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    public SeatAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void setTarget(ImageView target) {
        this.target = target;
    }

    public void start() {
        animator.start();
    }

    public void reverse() {
        animator.reverse();
    }

    private final java.util.List<ImageView> targets = new java.util.ArrayList<>();

    /** How many times the frames run again after the first run. */
    public SeatAnimator setRepeatCount(int count) {
        animator.setRepeatCount(count);
        return this;
    }

    public void stop() {
        // cancel stops where it is, so the last frame drawn stays on the views.
        animator.cancel();
    }

    /** Plays the frames on this view too (several views share one animator). */
    public void addTarget(ImageView view) {
        // The multi-target listener is added only while the list is empty, and the target from
        // setTarget keeps its own listener beside it.
        if (targets.isEmpty()) {
            animator.addUpdateListener(animation -> {
                if (frames.length > 0) {
                    for (ImageView t : targets) {
                        t.setImageDrawable(frames[(int) animation.getAnimatedValue()]);
                    }
                }
            });
        }
        if (!targets.contains(view)) {
            targets.add(view);
        }
    }

    public void removeTarget(ImageView view) {
        targets.remove(view);
    }

    /** Each frame shows for millis. */
    public SeatAnimator setInterval(int millis) {
        // Total time is the per-frame time multiplied by the frame count; e.g. 100 ms and 6 frames
        // give 600 ms. The long cast keeps the product from overflowing int.
        animator.setDuration((long) millis * frames.length);
        return this;
    }

    public boolean isRunning() {
        return animator.isRunning();
    }

    public void clearTargets() {
        targets.clear();
        target = null;
    }

    public void release() {
        animator.cancel();
        animator.removeAllUpdateListeners();
        clearTargets();
    }
}
