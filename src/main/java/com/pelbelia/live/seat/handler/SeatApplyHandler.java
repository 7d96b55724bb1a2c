/*
 * Sends a request through LiveApi.applyMic for the room held in liveBean, passing its uid and
 * stream, or nulls when no room is set.
 */
package com.pelbelia.live.seat.handler;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.live.bean.ApplyResult;
import com.pelbelia.live.dialog.ApplyPresenter;
import com.pelbelia.live.micmsg.MicMessageDispatcher;
import com.pelbelia.live.api.LiveApi;

import io.reactivex.Observable;

public class SeatApplyHandler extends ApplyPresenter<MicMessageDispatcher>  {
    @Override
    public Observable<ApplyResult> apply(LifecycleProvider lifecycle, Object... extras) {
        String liveUid;
        String stream;
        if (liveBean == null) {
            liveUid = null;
            stream = null;
        } else {
            liveUid = liveBean.getUid();
            stream = liveBean.getStream();
        }
        // extras[0] must be an Integer, and the call is tied to the lifecycle so it ends with it.
        return LiveApi.applyMic(liveUid,stream, (int) extras[0])
                .compose(lifecycle.bindToLifecycle());
    }
}
