/*
 * Sends an audience member's mic-link application. The host uid and stream come from the inherited
 * liveBean, and two extra integers go to LiveApi.applyMic. The returned Observable is bound to the
 * caller's lifecycle.
 */
package com.pelbelia.live.linkmic.audience;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.bean.ApplyResult;
import com.pelbelia.live.dialog.ApplyPresenter;
import com.pelbelia.live.chat.socket.link.LinkMessageDispatcher;

import io.reactivex.Observable;

public class AudienceApplyPresenter extends ApplyPresenter<LinkMessageDispatcher> {

    @Override
    public Observable<ApplyResult> apply(LifecycleProvider lifecycle, Object... params) {
        String liveUid = null;
        // Uid and stream both stay null when liveBean is unset, and the request is still built.
        String stream = liveBean == null ? null : liveBean.getStream();
        if (liveBean != null) {
            liveUid = liveBean.getUid();
        }
        // params needs at least two elements and both must be Integers. Fewer throws
        // ArrayIndexOutOfBoundsException and another type throws ClassCastException.
        return LiveApi.applyMic(liveUid, stream, (Integer) params[0], (Integer) params[1])
                .compose(lifecycle.bindToLifecycle());
    }
}
