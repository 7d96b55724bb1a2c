/*
 * Posted to the main thread by ReadyNotifier; it reads ready when it runs, not when it was posted.
 */
package com.sh.sdk.shareinstall.core.device;

final class ReadyDispatchTask implements Runnable {
    final ReadyNotifier owner;
    final ReadyNotifier.ReadyListener listener;

    ReadyDispatchTask(ReadyNotifier owner, ReadyNotifier.ReadyListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public final void run() {
        this.listener.onReady(this.owner.ready.get());
    }
}
