/*
 * Receives start, pause, resume and stop events, plus message and failure text.
 */
package com.sh.sdk.shareinstall.core.callback;

public interface LifecycleListener {
    void onPause();
    void onResume();
    void onStop();
    void onMessage(String msg);
    void onStart();
    void onFailure(String msg);
}
