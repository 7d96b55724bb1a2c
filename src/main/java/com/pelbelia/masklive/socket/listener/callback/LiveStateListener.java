/*
 * Callbacks for a live state change, given as a start-record flag, and for a reset.
 */
package com.pelbelia.masklive.socket.listener.callback;

public interface LiveStateListener {
    void onStateChanged(boolean isStartRecord);

    void onReset();
}
