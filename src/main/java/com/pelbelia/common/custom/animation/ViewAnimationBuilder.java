/*
 * Collects one ObjectAnimator per target view for each property call, so a single call on three
 * views adds three animators, and hands them to the owning ViewAnimator through getAnimators.
 * Timing, listener, chaining and start calls are forwarded to that parent, so they act on whatever
 * the parent coordinates rather than on this builder alone. Preset methods stack several property
 * animations on the same targets.
 */
package com.pelbelia.common.custom.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.IntRange;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimationBuilder {
    private final ViewAnimator parent;
    private final List<Animator> animators = new ArrayList<>();
    private final View[] targets;
    private boolean useDp = false;
    private Interpolator interpolator = null;
    private boolean running;

    public ViewAnimationBuilder(ViewAnimator parent, View... targets) {
        this.parent = parent;
        this.targets = targets;
    }

    /**
     * Converts using the density of the first target's context, so at least one target is
     * required; e.g. 10dp at density 2.0 yields 20px.
     */
    protected float dpToPx(float dp) {
        return dp * targets[0].getContext().getResources().getDisplayMetrics().density;
    }

    protected float[] dpToPxArray(float... dp) {
        // While useDp is false the input array is returned as is, so values are taken as raw
        // pixels or plain property units.
        if (!useDp) return dp;
        float[] px = new float[dp.length];
        for (int i = 0; i < dp.length; i++) px[i] = dpToPx(dp[i]);
        return px;
    }

    // Animación genérica
    public ViewAnimationBuilder animateProperty(String property, float... values) {
        // Adds one animator per target, each running through the same value sequence.
        for (View target : targets) {
            animators.add(ObjectAnimator.ofFloat(target, property, dpToPxArray(values)));
        }
        return this;
    }

    // Métodos específicos
    public ViewAnimationBuilder animateTranslationX(float... values) {
        return animateProperty("translationX", values);
    }

    public ViewAnimationBuilder animateAlpha(float... values) {
        return animateProperty("alpha", values);
    }

    public ViewAnimationBuilder animateScaleX(float... values) {
        return animateProperty("scaleX", values);
    }

    public ViewAnimationBuilder animateScaleY(float... values) {
        return animateProperty("scaleY", values);
    }

    protected List<Animator> getAnimators() {
        return animators;
    }

    /**
     * The returned builder comes from the parent, so later chained calls act on that builder
     * rather than on this one.
     */
    public ViewAnimationBuilder with(View... views) {
        return parent.with(views);
    }

    /**
     * Forwards to the parent's then method; the ordering it sets up is decided by the parent.
     */
    public ViewAnimationBuilder before(View... views) {
        return parent.then(views);
    }

    public ViewAnimationBuilder setDuration(@IntRange(from = 1) long duration) {
        parent.setDuration(duration);
        return this;
    }

    public ViewAnimationBuilder setStartDelay(@IntRange(from = 0) long delay) {
        parent.setStartDelay(delay);
        return this;
    }

    public ViewAnimationBuilder setListener(AnimationListeners.AnimationEndListener listener) {
        parent.setEndListener(listener);
        return this;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    /**
     * Starts the parent and returns it, ending the builder chain.
     */
    public ViewAnimator start() {
        parent.start();
        return parent;
    }

    /**
     * Only the first target is reported even when several views were given.
     */
    public View getTarget() {
        return targets[0];
    }

    public boolean isRunning() {
        return running;
    }

    // Preajustes
    public ViewAnimationBuilder zoomIn() {
        animateScaleX(.45f, 1);
        animateScaleY(.45f, 1);
        animateAlpha(0, 1);
        return this;
    }

    public ViewAnimationBuilder slideInLeft() {
        // Moves from 300 units left of the resting position back to it while fading in; with useDp
        // false the 300 is in pixels.
        animateTranslationX(-300, 0);
        animateAlpha(0, 1);
        return this;
    }

    public ViewAnimationBuilder slideInRight() {
        animateTranslationX(300, 0);
        animateAlpha(0, 1);
        return this;
    }

    public ViewAnimationBuilder slideOutRight() {
        animateTranslationX(0, 300);
        animateAlpha(1, 0);
        return this;
    }
}
