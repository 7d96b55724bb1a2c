/*
 * Wraps android.os.CountDownTimer behind a fluent builder. The setters store the duration, tick
 * interval and listeners; buildTimer cancels any earlier timer and makes a new one from the
 * current values; start builds a timer only if none exists yet. Settings changed after a timer
 * exists take effect only after buildTimer is called again.
 */
package com.pelbelia.main.helper;

import android.os.CountDownTimer;

public class CountDownBuilder {
    private CountDownTimerImpl timer;
    private long millisInFuture = 0;
    private long interval;
    private OnTickListener tickListener;

    public static CountDownBuilder create() {
        return new CountDownBuilder();
    }

    private OnFinishListener finishListener;

    public CountDownBuilder setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public CountDownBuilder setFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
        return this;
    }

    public CountDownBuilder setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    public CountDownBuilder setTickListener(OnTickListener listener) {
        this.tickListener = listener;
        return this;
    }

    public void buildTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (interval <= 0) {
            // With no interval set, the tick interval exceeds the whole duration: for example,
            // 5000 ms becomes 6000 ms. The result is stored in the field, so a later buildTimer
            // keeps it even if millisInFuture changes.
            interval = millisInFuture + 1000;
        }
        timer = new CountDownTimerImpl(millisInFuture, interval);
        timer.setTickListener(tickListener);
        timer.setFinishListener(finishListener);
    }

    public void start() {
        // Reuses an existing timer with the settings it was built with.
        if (timer == null) {
            buildTimer();
        }
        timer.start();
    }

    /**
     * Static, so it holds no reference to the builder. buildTimer copies the listeners in, and
     * each callback is skipped when its listener is null.
     */
    private static class CountDownTimerImpl extends CountDownTimer {
        private OnFinishListener finishListener;
        private OnTickListener tickListener;

        public CountDownTimerImpl(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tickListener != null) {
                tickListener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }

        void setFinishListener(OnFinishListener finishListener) {
            this.finishListener = finishListener;
        }

        void setTickListener(OnTickListener tickListener) {
            this.tickListener = tickListener;
        }
    }

    public interface OnTickListener {
        void onTick(long millisUntilFinished);
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
