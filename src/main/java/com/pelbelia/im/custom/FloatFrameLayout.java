/*
 * Lets a floating overlay window be dragged or tapped. setWmParams passes in the LayoutParams the
 * window was added with. A drag changes their x and y and calls updateViewLayout, and a tap that
 * never moved calls the listener. setView fills the window with one view taken from its old
 * parent, and release clears both the view and the listener.
 */
package com.pelbelia.im.custom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The system overlay that a minimized call or room is shown in: dragging moves the window, a tap
 * without moving it is passed to the OnNoTouchClickListener.
 */
public class FloatFrameLayout extends FrameLayout {
    private final WindowManager windowManager;
    private final int touchSlop;
    /**
     * Must be the same object used to add this view to the WindowManager; while it is null, no
     * drag moves the window.
     */
    private WindowManager.LayoutParams wmParams;
    private OnNoTouchClickListener noTouchClickListener;
    private float downX, downY;
    private int startX, startY;
    private boolean moved;

    public interface OnNoTouchClickListener {
        void onNoTouchClick(View v);
    }

    public FloatFrameLayout(Context context) {
        super(context);
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // How far, in pixels, a finger may travel before the gesture counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Shows the view in the window, taking it out of where it was. */
    public void setView(View view) {
        removeAllViews();
        // A view can have only one parent, and addView would throw IllegalStateException if the
        // view were still attached elsewhere.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view);
    }

    public void setWmParams(WindowManager.LayoutParams params) {
        wmParams = params;
    }

    public void setOnNoTouchClickListner(OnNoTouchClickListener listener) {
        noTouchClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch from the children, so the content shown never receives taps; the whole
        // window acts as one drag-or-click surface.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the window itself moves during the drag;
                // coordinates relative to the view would shift with it.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = wmParams != null ? wmParams.x : 0;
                startY = wmParams != null ? wmParams.y : 0;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once past the slop, the gesture stays a drag even if the finger comes back, so
                // it can no longer end as a tap.
                moved |= Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
                // getParent is null until the view is added to a window, and updateViewLayout on a
                // view that was never added would throw.
                if (moved && wmParams != null && getParent() != null) {
                    // For example, start x 100 and a finger moved 30 px right gives x 130. The
                    // offset is measured from the down point rather than added step by step, so
                    // rounding does not build up.
                    wmParams.x = startX + (int) dx;
                    wmParams.y = startY + (int) dy;
                    windowManager.updateViewLayout(this, wmParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only ACTION_UP can produce a tap; ACTION_CANCEL falls to default and fires
                // nothing.
                if (!moved && noTouchClickListener != null) {
                    noTouchClickListener.onNoTouchClick(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void release() {
        noTouchClickListener = null;
        // Does not remove this view from the WindowManager; the caller does that.
        removeAllViews();
    }
}
