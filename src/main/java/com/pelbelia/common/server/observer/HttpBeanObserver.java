/*
 * Disables a given View while a request runs and enables it again on the first item, an error or
 * completion. Subclasses receive items through onData instead of onNext.
 */
package com.pelbelia.common.server.observer;

import android.view.View;

import io.reactivex.disposables.Disposable;

/**
 * 当网络请求结束时 view自动enable
 */

public abstract class HttpBeanObserver<T> extends HttpObserver<T> {

    private View v;

    public HttpBeanObserver(View view) {
        v = view;
    }

    @Override
    public void onSubscribe(Disposable r) {
        disableView();
        super.onSubscribe(r);
    }

    @Override
    public void onNext(T t) {
        enableView();
        onData(t);
    }

    @Override
    public void onError(Throwable e) {
        enableView();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        enableView();
        super.onComplete();
    }

    public abstract void onData(T t);

    private void disableView() {
        if (v != null) {
            v.setEnabled(false);
        }
    }

    public void enableView() {
        if (v != null) {
            v.setEnabled(true);
        }
        // The View is dropped after the first enable. A later terminal event, such as onComplete
        // after onNext, then changes nothing, and the View is not held once the request ends.
        v = null;
    }

}
