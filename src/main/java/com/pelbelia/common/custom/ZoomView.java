/*
 * Zooms with two fingers by scaling the whole view around its pivot, with the running scale
 * clamped to 1 to 4; turning zoom off resets the scale to 1.
 */
package com.pelbelia.common.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that two fingers zoom in and out (1 to 4 times), unless zoom is turned off.
 */
public class ZoomView extends AppCompatImageView {
    private final ScaleGestureDetector detector;
    private boolean zoomEnabled = true;
    private float scale = 1f;

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Each factor multiplies into the running scale; e.g. at 3.5 a step of 1.5 gives
                // 5.25, which is clamped to 4.
                scale = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setIsZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        if (!zoomEnabled) {
            scale = 1f;
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            detector.onTouchEvent(event);
            // Multi-finger events are consumed here, so the base view's click handling never sees
            // a pinch.
            if (event.getPointerCount() > 1) {
                return true;
            }
            // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view, so
            // a second finger can start a pinch even when the image is not clickable.
            return super.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        return super.onTouchEvent(event);
    }
}
