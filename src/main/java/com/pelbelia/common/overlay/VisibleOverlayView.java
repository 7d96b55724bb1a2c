/*
 * Holds two flags for overlay views. The visible flag is only stored and reported, while
 * takeInitial consumes the initial flag. onReset is an empty hook.
 */
package com.pelbelia.common.overlay;

import android.content.Context;
import android.view.ViewGroup;

public abstract class VisibleOverlayView extends AbsView {


    protected boolean initial = true;
    private boolean visible;

    public VisibleOverlayView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    public VisibleOverlayView(Context context, ViewGroup viewGroup, Object... args) {
        super(context, viewGroup, args);
    }

    public void onReset() {

    }

    /**
     * Returns true once after initial is set and clears it; later calls return false until
     * setInitial(true) arms it again.
     */
    protected boolean takeInitial() {
        if (initial) {
            initial = false;
            return true;
        }
        return false;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setInitial(boolean initial) {
        this.initial = initial;
    }
}
