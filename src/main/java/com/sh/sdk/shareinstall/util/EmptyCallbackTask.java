/*
 * Runnable holding a callback; checkAppForeground posts it to the main thread when given a null
 * context.
 */
package com.sh.sdk.shareinstall.util;

final class EmptyCallbackTask implements Runnable {

    final DeviceUtils.BoolCallbackBase callback;

    EmptyCallbackTask(DeviceUtils.BoolCallbackBase callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
    }
}
