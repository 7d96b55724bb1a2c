/*
 * Base Rx Observer for HTTP calls. Subscribe and completion do nothing, and an error is printed
 * and logged with its message; subclasses supply onNext and reach these handlers through super.
 */
package com.pelbelia.common.server.observer;

import com.pelbelia.common.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class HttpObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable r) {

    }

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            e.printStackTrace();
            LogUtil.log("网络请求错误le==" + e.getMessage());
        }
    }

    @Override
    public void onComplete() {

    }
}
