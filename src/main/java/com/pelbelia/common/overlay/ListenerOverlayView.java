/*
 * Adds to VisibleOverlayView one finish callback slot, kept in the protected listener field for
 * subclasses; setListener replaces whatever listener was set before.
 */
package com.pelbelia.common.overlay;

import android.content.Context;
import android.view.ViewGroup;

public abstract class ListenerOverlayView extends VisibleOverlayView {

    protected OnFinishListener listener;

    public ListenerOverlayView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
