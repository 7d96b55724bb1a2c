/*
 * Counts down by posting one Runnable on a main-looper Handler, so all state is touched on the
 * main thread. Configure with the chained setters, set a callback, then call start; stop and
 * release cancel the pending tick, and release also drops the callback.
 */
package com.pelbelia.common.business;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * Counts down on the main thread: every interval seconds the callback gets the time left as text
 * (the prefix, then mm:ss with type 1 or plain seconds otherwise), and onCountdownFinished at zero.
 */
public class CountdownTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int type;
    private int interval = 1;
    private String prefix = "";
    private long duration;
    private long left;
    private boolean running;
    private Callback callback;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Clamped at 0, so 5 s with interval 2 shows 5, 3, 1, then 0 and finishes.
            left = Math.max(0, left - interval);
            show();
            if (left == 0) {
                running = false;
                if (callback != null) {
                    callback.onCountdownFinished();
                }
            } else {
                handler.postDelayed(this, interval * 1000L);
            }
        }
    };

    public CountdownTimer setType(int type) {
        this.type = type;
        return this;
    }

    public CountdownTimer setInterval(int seconds) {
        // At least one second, so the tick is never reposted with zero delay.
        this.interval = Math.max(1, seconds);
        return this;
    }

    public CountdownTimer setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
        return this;
    }

    public CountdownTimer setDuration(long seconds) {
        this.duration = seconds;
        return this;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        // Cancels any earlier run so only one tick is pending; a second start restarts from
        // duration.
        stop();
        left = duration;
        running = true;
        show();
        handler.postDelayed(tick, interval * 1000L);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void release() {
        stop();
        callback = null;
    }

    private void show() {
        if (callback != null) {
            // type 1 gives mm:ss, e.g. 125 s shows 02:05; minutes past 99 print in full, so 6000 s
            // gives 100:00.
            callback.onTick(prefix + (type == 1
                    ? String.format(Locale.US, "%02d:%02d", left / 60, left % 60) : String.valueOf(left)));
        }
    }

    public interface Callback {
        void onTick(String time);

        void onCountdownFinished();
    }
}
