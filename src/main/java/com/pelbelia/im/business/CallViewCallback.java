/*
 * The contract between a call screen and CallBusiness: views to render video into, covers to
 * toggle, and hooks for moving part of the screen into and out of the floating window.
 */
package com.pelbelia.im.business;

import android.content.Context;
import android.view.View;

import com.pelbelia.im.custom.FloatFrameLayout;

/**
 * What a call screen gives the call business: the video views to render into, and
 * what it does when the call is minimized to, or comes back from, the floating window.
 */
public interface CallViewCallback {

    /**
     * CallBusiness casts the returned view to TXCloudVideoView, so it must be one; the same holds
     * for getMainVideoViewOverride.
     */
    View getSubVideoView(String uid);

    View getMainVideoViewOverride();

    /**
     * Either cover may be null, in which case CallBusiness skips it.
     */
    View getSubPauseCover();

    View getMainPauseCover();

    /** Takes the part of the screen that floats out of the screen and returns it. */
    View detachVideoContainer();

    /** Puts back what detachVideoContainer took out. */
    void restoreFromFloat(FloatFrameLayout floatLayout);

    /** The peer's video was shown or hidden. */
    void onVisibilityChanged(boolean isShowing);

    Context getContext();

    boolean isCallActive();

    /** The floating window was closed while no call is going on. */
    void onFloatWindowClosed(FloatFrameLayout floatLayout);
}
