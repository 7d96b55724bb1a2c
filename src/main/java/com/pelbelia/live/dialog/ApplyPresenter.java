/*
 * Base for presenters whose apply call returns an Observable of ApplyResult; subclasses decide how
 * the params and the lifecycle provider are used.
 */
package com.pelbelia.live.dialog;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.live.bean.ApplyResult;
import com.pelbelia.live.chat.socket.SocketMessageHandler;

import io.reactivex.Observable;

public abstract class ApplyPresenter<T extends SocketMessageHandler> extends BasePresenter<T> {

    public abstract Observable<ApplyResult> apply(LifecycleProvider watcher, Object... params);
}
