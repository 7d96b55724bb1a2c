/*
 * Turns a downward drag at the very top of the scroll into a scale on the header view given to
 * setZoomView, and on release decides whether the stretch was large enough to call the refresh
 * listener. Move events record a start point, scale the header by the distance pulled and consume
 * the event. Up or cancel resets both the scale and the start point. Nothing of this runs until a
 * zoom view is set.
 */
package com.pelbelia.main.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * A scroll view whose header picture grows while it is pulled down at the top; let go far enough
 * (the picture grown to the refresh scale) and it refreshes.
 */
public class MyPullScrollOneView extends NestedScrollView {
    private View zoomView;
    /**
     * Scale at or above which a release counts as a refresh; the default 1.2 is reached by pulling
     * one fifth of the header's height.
     */
    private float refreshScaleTimes = 1.2f;
    /**
     * Negative means no pull is in progress; set at the first move seen at the top and cleared on
     * up or cancel.
     */
    private float startY = -1;
    /**
     * Last scale applied, kept so the release can tell how far the header was stretched.
     */
    private float scale = 1f;
    private OnRefreshListener listener;

    public MyPullScrollOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    public void setRefreshScaleTimes(float refreshScaleTimes) {
        this.refreshScaleTimes = refreshScaleTimes;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        if (startY < 0) {
                            // The first move at scroll position 0 becomes the pull's origin; later
                            // moves measure from it until the finger lifts.
                            startY = ev.getY();
                        }
                        float pulled = ev.getY() - startY;
                        if (pulled > 0) {
                            // Scale grows by one for each header height pulled: a 300-pixel header
                            // pulled 60 pixels gives 1 + 60/300 = 1.2. The max with 1 stops a
                            // header with height 0 from dividing by zero, and returning true keeps
                            // the scroll view from also handling this move.
                            setScale(1f + pulled / Math.max(1, zoomView.getHeight()));
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Read before the reset below sets the scale back to 1, otherwise a refresh
                    // could never be seen.
                    boolean refresh = scale >= refreshScaleTimes;
                    startY = -1;
                    setScale(1f);
                    if (refresh && listener != null) {
                        listener.onRefresh();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setScale(float scale) {
        this.scale = scale;
        // Pivot on the top edge so the header grows downward rather than around its centre.
        zoomView.setPivotY(0);
        zoomView.setScaleX(scale);
        zoomView.setScaleY(scale);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
