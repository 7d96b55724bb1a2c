/*
 * Counts down from a number of seconds and reports the formatted remaining time to a listener once
 * a second on the main thread. Both start methods cancel any running timer first, so only one
 * countdown runs at a time. They differ only in how TimeFormatter renders the remaining seconds.
 * release stops the timer and drops the listener, and should be called when the owner goes away.
 */
package com.pelbelia.main.condition;

import com.pelbelia.common.utils.LogUtil;
import com.pelbelia.common.utils.TimeFormatter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时工具 传进去一个秒数 开始倒计时
 */

public class CountDownHelper {
    private Disposable timerDisposable;
    private CountDownListener listener;
    /**
     * One formatter is shared by both start methods, so a mode set through setFormatMode also
     * applies to ticks of a countdown already running.
     */
    private TimeFormatter formatter = new TimeFormatter();

    /**
     * 设置倒计时文字的显示模式
     */
    public void setFormatMode(int mode) {
        if (formatter != null) {
            formatter.setMode(mode);
        }
    }

    /**
     * @param countDown 倒计时的秒数
     */
    public void startCountDown(final long countDown) {
        // This runs before the bounds check, so a zero or negative count still stops the previous
        // timer but starts none and never calls onFinish.
        cancelTimer();
        if (countDown <= 0) {
            return;
        }
        LogUtil.log("time==" + countDown);
        // interval starts at tick 0 right away, so the first onTick shows the full count. The take
        // limit ends the stream after the tick where the remaining time reaches 0.
        timerDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .take(countDown + 1)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Remaining seconds are countDown minus the tick index. For example,
                        // countDown 3 gives ticks 0 to 3 and passes 3, 2, 1, 0.
                        StringBuilder builder = formatter.formatToBuilder(countDown - aLong);
                        // The listener is read on every tick, so setting or clearing it mid-run
                        // takes effect on the next tick; with none set, ticks still run silently.
                        if (listener != null) {
                            // onFinish fires on the tick where the remaining time is 0, before
                            // that tick's onTick. That tick is the last one, so no negative
                            // values are passed.
                            if (countDown == aLong) {
                                listener.onFinish();
                            }
                            listener.onTick(builder);
                        }
                    }
                });
    }


    /**
     * @param countDown 倒计时的秒数
     * @param labels    倒计时文字的显示样式描述
     */
    public void startCountDownWithLabels(final long countDown, final String[] labels) {
        cancelTimer();
        if (countDown <= 0) {
            return;
        }
        LogUtil.log("time==" + countDown);
        timerDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .take(countDown + 1)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // labels is passed unchanged to the formatter on every tick.
                        StringBuilder builder = formatter.formatWithSeparators(countDown - aLong, labels);
                        if (listener != null) {
                            if (countDown == aLong) {
                                listener.onFinish();
                            }
                            listener.onTick(builder);
                        }
                    }
                });
    }


    /**
     * 释放资源
     */
    public void release() {
        cancelTimer();
        // Clearing the listener after disposing means a later start still ticks but reports
        // nothing until setListener is called again.
        listener = null;
    }

    private void cancelTimer() {
        if (timerDisposable != null) {
            // The field keeps the old disposable after disposal; the isDisposed check skips
            // disposing it a second time.
            if (!timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
        }
    }


    /**
     * Both callbacks run on the main thread because of observeOn, so implementations may update
     * views directly.
     */
    public interface CountDownListener {
        void onTick(StringBuilder builder);

        void onFinish();

    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

}
