/*
 * Five no-argument callbacks that a host screen calls as it prepares, resumes, pauses, detaches
 * and is destroyed. The interface itself fixes no order.
 */
package com.pelbelia.im.business;

/**
 * The steps of the screen that hosts a call window, passed on to the window.
 */
public interface CallLifecycle {

    void onPrepare();

    void onResume();

    void onPause();

    /** The screen goes away: the call is closed on the server. */
    void onDetach();

    void onDestroy();
}
