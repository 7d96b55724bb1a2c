/*
 * Sends a guest's mic-link application. The host uid and stream come from the inherited liveBean,
 * and one extra integer goes to LiveApi.applyMic. The returned Observable is bound to the caller's
 * lifecycle.
 */
package com.pelbelia.live.linkmic.guest;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.bean.ApplyResult;
import com.pelbelia.live.dialog.ApplyPresenter;
import com.pelbelia.live.mic.control.MicSocketHandler;

import io.reactivex.Observable;

public class GuestApplyPresenter extends ApplyPresenter<MicSocketHandler> {

    @Override
    public Observable<ApplyResult> apply(LifecycleProvider lifecycle, Object... params) {
        String liveUid = null;
        // Uid and stream stay null when liveBean is unset, and the request is still sent.
        String stream = liveBean == null ? null : liveBean.getStream();
        if (liveBean != null) {
            liveUid = liveBean.getUid();
        }
        // params[0] must exist and be an Integer, or the cast or the index throws before any
        // request is made.
        return LiveApi.applyMic(liveUid, stream, (Integer) params[0])
                .compose(lifecycle.bindToLifecycle());
    }
}
