/*
 * Runnable that hands a stored boolean to a callback's onResult; DeviceUtils.notifyResult posts it
 * so that this runs on the main thread.
 */
package com.sh.sdk.shareinstall.util;

final class CallbackNotifier implements Runnable {
    final DeviceUtils.BoolCallbackBase callback;
    final boolean result;

    CallbackNotifier(DeviceUtils.BoolCallbackBase callback, boolean result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        this.callback.onResult(this.result);
    }
}
