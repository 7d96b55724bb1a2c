/*
 * Lazily created singleton that keeps the current call's session id and counts its seconds on the
 * main thread. start resets the count, shows 00:00 at once and schedules tick. tick adds a second,
 * shows the time and schedules itself again every 1000 ms until reset removes it. Each new text
 * goes to every registered listener; reset also drops the listeners, so screens must add
 * themselves again for the next call.
 */
package com.pelbelia.im.business;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The running call: its session id and its duration, shown each second as "mm:ss" to the title
 * listeners.
 */
public class CallSessionManager {
    private static CallSessionManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TitleListener> titleListeners = new ArrayList<>();
    /**
     * An empty string, not null, whenever no call is running.
     */
    private String sessionId = "";
    private int seconds;

    public interface TitleListener {
        void onTitleChanged(String title);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            showTime();
            // Re-posts itself, so the count keeps going until removeCallbacks in start or reset.
            handler.postDelayed(this, 1000);
        }
    };

    public static CallSessionManager getInstance() {
        if (instance == null) {
            synchronized (CallSessionManager.class) {
                if (instance == null) {
                    instance = new CallSessionManager();
                }
            }
        }
        return instance;
    }

    /** The call in session sessionId was connected: its time starts from 00:00. */
    public void start(String sessionId) {
        this.sessionId = sessionId;
        // Removes any pending tick first, so a second start does not run two chains that would
        // count twice per second.
        handler.removeCallbacks(tick);
        seconds = 0;
        showTime();
        handler.postDelayed(tick, 1000);
    }

    public String getSessionId() {
        return sessionId;
    }

    public void addTitleListener(TitleListener listener) {
        // Ignores null and ignores a listener that is already registered, so each listener gets
        // each tick once.
        if (listener != null && !titleListeners.contains(listener)) {
            titleListeners.add(listener);
        }
    }

    public void removeTitleListener(TitleListener listener) {
        titleListeners.remove(listener);
    }

    /** The call ended: the time stops and the listeners are dropped. */
    public void reset() {
        handler.removeCallbacks(tick);
        titleListeners.clear();
        sessionId = "";
        seconds = 0;
    }

    private void showTime() {
        // For example, seconds 125 gives 02:05, and 6000 gives 100:00 because the minutes field
        // just widens. Locale.US keeps ASCII digits.
        String time = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        // Iterates over a copy, so a listener may add or remove listeners inside onTitleChanged
        // without breaking the loop.
        for (TitleListener listener : new ArrayList<>(titleListeners)) {
            listener.onTitleChanged(time);
        }
    }
}
