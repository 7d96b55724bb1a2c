/*
 * Sends the anchor's mic-link application to the server. It reads the host uid and stream from the
 * inherited liveBean, calls LiveApi.applyMic with them and the first extra argument, and binds the
 * returned Observable to the caller's lifecycle.
 */
package com.pelbelia.live.linkmic.anchor;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.bean.ApplyResult;
import com.pelbelia.live.dialog.ApplyPresenter;
import com.pelbelia.live.chat.socket.mic.MicMessageDispatcher;

import io.reactivex.Observable;

public class AnchorApplyPresenter extends ApplyPresenter<MicMessageDispatcher> {

    @Override
    public Observable<ApplyResult> apply(LifecycleProvider lifecycle, Object... params) {
        String liveUid = null;
        // Both uid and stream stay null when liveBean is unset, so the request is still built
        // rather than skipped.
        String stream = liveBean == null ? null : liveBean.getStream();
        if (liveBean != null) {
            liveUid = liveBean.getUid();
        }
        // params must hold at least one element and params[0] must be an Integer, or the cast or
        // the index throws before any request is made.
        return LiveApi.applyMic(liveUid, stream, (Integer) params[0])
                .compose(lifecycle.bindToLifecycle());
    }
}
