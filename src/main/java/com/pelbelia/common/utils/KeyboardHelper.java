/*
 * After start registers it, every global layout compares the root view's height with the bottom of
 * the window's visible frame and tells the listener when that gap changes. release unregisters it
 * and drops the listener, and isShowing reads the last height reported.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pelbelia.common.interfaces.KeyboardListener;

/**
 * Watches the layout of a screen's root view and reports the soft keyboard's height (the part of
 * the screen that the window no longer shows).
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private KeyboardListener listener;
    /**
     * -1 matches no real height, so the first layout always reports, even a height of 0.
     */
    private int keyboardHeight = -1;

    public KeyboardHelper(Context context, View rootView, KeyboardListener listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    public void start() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        // A root 2000 px tall with the visible frame ending at 1200 gives 800; a frame reaching
        // past the root is clamped to 0.
        int height = Math.max(0, screenHeight - visible.bottom);
        // Without a listener the height isn't stored either, so after release isShowing keeps the
        // last value.
        if (height != keyboardHeight && listener != null) {
            keyboardHeight = height;
            listener.onKeyboardHeightChanged(screenHeight, height);
        }
    }

    public boolean isShowing() {
        return keyboardHeight > 0;
    }

    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }
}
