/*
 * Runs the consent check once on a background thread for the whole process and tells each
 * ReadyListener the result on the main thread. whenReady dispatches at once after the check is
 * done. Otherwise it queues the listener and starts a single InitTask, which stores the result in
 * ready, sets done and drains the queue.
 */
package com.sh.sdk.shareinstall.core.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sh.sdk.shareinstall.util.CommonUtils;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReadyNotifier {
    private static ReadyNotifier instance;
    CopyOnWriteArrayList<ReadyListener> listeners = new CopyOnWriteArrayList<ReadyListener>();
    private AtomicBoolean started = new AtomicBoolean(false);
    AtomicBoolean done = new AtomicBoolean(false);
    AtomicBoolean ready = new AtomicBoolean(true);
    private ConsentChecker checker;

    private ReadyNotifier() {
    }

    public static ReadyNotifier getInstance() {
        if (instance == null) {
            synchronized(ReadyNotifier.class) {
                if (instance == null) {
                    instance = new ReadyNotifier();
                }
            }
        }

        return instance;
    }

    /**
     * The check runs only once, so a checker set after InitTask has read it is never consulted.
     */
    public final void setChecker(ConsentChecker consentChecker) {
        this.checker = consentChecker;
    }

    public final void whenReady(Context context, ReadyListener listener) {
        if (this.done.get()) {
            this.dispatch(listener);
        } else {
            this.listeners.add(listener);
            // Covers InitTask finishing between the first done check and the add; whichever side
            // removes the listener is the one that dispatches it.
            if (this.done.get() && this.listeners.remove(listener)) {
                this.dispatch(listener);
                return;
            }
            if (this.started.get()) {
                return;
            }

            (new Thread(new InitTask(this, context))).start();
            this.started.set(true);
        }

    }

    final void dispatch(ReadyListener listener) {
        if (listener == null) {
            return;
        }
        // Off the main thread the call is posted instead, and the posted task reads ready when it
        // runs.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            listener.onReady(this.ready.get());
        } else {
            (new Handler(Looper.getMainLooper())).post(new ReadyDispatchTask(this, listener));
        }

    }

    boolean checkConsent(Context context) {
        // No checker, or a check that throws anything, counts as allowed.
        if (!!CommonUtils.isNull(this.checker)) {
            return true;
        } else {
            try {
                return this.checker.isPrivacyAllowed(context);
            } catch (Throwable ingore) {
                return true;
            }
        }
    }

    /**
     * This only affects a listener that is still queued; one already dispatched or posted is still
     * notified.
     */
    public final void removeListener(ReadyListener listener) {
        if (this.listeners == null || this.listeners.size() == 0) {
           return;
        }
        try {
            this.listeners.remove(listener);
        }catch (Exception error) {
        }
    }

    public interface ReadyListener {
        void onReady(boolean ready);
    }
}
