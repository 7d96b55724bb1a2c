/*
 * Detaches the given panel view from any parent and wraps it in a full-width popup of its own
 * height. show anchors the popup to the bottom of the parent's window. Every dismissal reaches the
 * listener.
 */
package com.pelbelia.common.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The emoji panel shown under an input bar: a popup at the bottom of the window of parent; its
 * dismissal is told to the ActionListener.
 */
public class FaceDialog {
    private final View parent;
    private final PopupWindow popupWindow;

    public FaceDialog(View parent, View faceView, boolean focusable, ActionListener listener) {
        this.parent = parent;
        // A view can have only one parent, so a panel reused from an earlier popup is detached
        // first.
        if (faceView.getParent() != null) {
            ((ViewGroup) faceView.getParent()).removeView(faceView);
        }
        popupWindow = new PopupWindow(faceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Fires both for dismiss() and for any dismissal the popup makes by itself.
        popupWindow.setOnDismissListener(() -> {
            if (listener != null) {
                listener.onPopupDismiss();
            }
        });
    }

    public void show() {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface ActionListener {
        void onPopupDismiss();
    }
}
