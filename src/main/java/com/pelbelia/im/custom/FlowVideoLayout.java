/*
 * Builds a video tile in code: a TXCloudVideoView fills it, and a black cover added on top hides
 * it while visible. The tile takes every touch from its children and turns each gesture into
 * either a drag, which moves the tile through setX and setY when it is moveable, or a tap for the
 * listener from setOnClick. getVideoView and getPauseCover expose the two children for the call
 * code to render into and toggle.
 */
package com.pelbelia.im.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * A video tile of a call: the video view with a cover shown while that video is paused. A
 * moveable tile can be dragged inside its parent; a tap without dragging goes to the click
 * listener set with setOnClick.
 */
public class FlowVideoLayout extends FrameLayout {
    private final TXCloudVideoView videoView;
    private final View pauseCover;
    private final int touchSlop;
    private boolean moveable;
    private OnClickListener clickListener;
    private float downX, downY, startX, startY;
    private boolean dragged;

    public FlowVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        videoView = new TXCloudVideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pauseCover = new View(context);
        pauseCover.setBackgroundColor(Color.BLACK);
        pauseCover.setVisibility(GONE);
        // Added after the video view, so it is drawn above it; it starts GONE so the video shows.
        addView(pauseCover, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public TXCloudVideoView getVideoView() {
        return videoView;
    }

    public View getPauseCover() {
        return pauseCover;
    }

    public void setMoveable(boolean moveable) {
        this.moveable = moveable;
    }

    public void setOnClick(OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never receive touches; the tile itself handles every gesture.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // getX includes any earlier translation, so a second drag continues from where the
                // first one left the tile.
                startX = getX();
                startY = getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Counts as a drag even when the tile is not moveable, so a long swipe on a fixed
                // tile never fires a click.
                dragged |= Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
                if (dragged && moveable) {
                    // Offsets are measured from the down point in raw screen coordinates. For
                    // example, startX 40 and a 25 px move right puts the tile at x 65. No bounds
                    // are applied here.
                    setX(startX + dx);
                    setY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged && clickListener != null) {
                    // Only ACTION_UP can produce a click; a cancelled gesture fires nothing.
                    clickListener.onClick(this);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
