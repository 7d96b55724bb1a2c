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
        animator = ValueAnimator.ofInt(0, frames.length - 1);
        animator.addUpdateListener(animation -> {
            if (target != null) {
                target.setImageDrawable(this.frames[(int) animation.getAnimatedValue()]);
            }
        });
    }

    public static SeatAnimator create(Drawable[] frames) {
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

    /** How many times the frames run again after the first run. */
    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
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

    /** Stops the frames where they are. */
    public void stop() {
        animator.cancel();
    }
}
