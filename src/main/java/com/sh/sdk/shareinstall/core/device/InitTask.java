package com.sh.sdk.shareinstall.core.device;

import android.content.Context;

import java.util.Iterator;

/**
 * Background job: records the consent result, marks done, then takes out and dispatches to every
 * queued non-null listener.
 */
final class InitTask implements Runnable {
    final ReadyNotifier owner;
    final Context context;

    InitTask(ReadyNotifier owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public final void run() {
        // ready must be set before done, because whenReady reads ready as soon as done is true.
        this.owner.ready.set(this.owner.checkConsent(this.context));
        this.owner.done.set(true);
        if (this.owner.listeners == null || this.owner.listeners.size() == 0) {
            return;
        }

        Iterator<ReadyNotifier.ReadyListener> iterator = this.owner.listeners.iterator();

        while(true) {
            ReadyNotifier.ReadyListener listener;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                listener = iterator.next();
            } while(listener == null);

            // Taken out before dispatch, so a listener that whenReady also finds after done is
            // notified once.
            if (this.owner.listeners.remove(listener)) {
                this.owner.dispatch(listener);
            }
        }
    }
}
