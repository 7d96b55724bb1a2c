/*
 * Host side of a dispatch live room, built on LiveSpatchActivity with a fixed room type of 3. It
 * adds a LiveBottomView and reports live status 1 to the server once the stream is ready. It
 * relays mic toggles that arrive as NamedFlag events on the EventBus to the room's link-mic
 * handler. On exit it hands the room to LiveEndPresenter. The seat and mute callbacks are left
 * empty.
 */
package com.pelbelia.live.ui.activity.dispatch;

import android.os.Bundle;

import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.live.R;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.model.NamedFlag;
import com.pelbelia.live.micmsg.MicMessageDispatcher;
import com.pelbelia.live.dialog.LiveDealPresenter;
import com.pelbelia.live.dialog.LiveEndPresenter;
import com.pelbelia.live.ui.dispatch.host.LiveBottomView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveDispatchHostActivity extends LiveSpatchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void closeRoom() {
        // The host's close asks for confirmation using the close_live_room text instead of ending
        // at once.
        new LiveDealPresenter().showDeal(this, ResUtils.getLocalizedString(R.string.close_live_room), livePresenter);
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        // Runs the base exit handling first, then the end-of-live flow.
        endLive();
    }

    @Override
    public void onLiveReady() {

        String streamName = liveBean == null ? null : liveBean.getStream();

        // Reports status 1 with the room uid and stream name. The Boolean reply is cast and passed
        // to an empty handler, so it changes nothing.
        LiveApi.changeLiveStatus(1, liveBean.getUid(), streamName)
                .subscribe(new HttpObserver() {
                    @Override
                    public void onNext(Object resultBean) {
                        handleResult((Boolean) resultBean);
                    }

                    public void handleResult(Boolean liveState) {

                    }
                });
    }


    private void endLive() {
        new LiveEndPresenter().endLive(liveBean, this);
    }

    @Override
    public void initView() {
        super.initView();

        LiveBottomView bottomView = new LiveBottomView(this, bottomContainer, livePresenter);
        bottomView.addToParent();
    }

    @Override
    public void onLiveUpdated(LiveBean newRoomState) {

    }

    @Override
    public void onUserSitDown(UserBean info, int position) {

    }

    /**
     * Delivered on the main thread. The event's name is sent as the talk target and its enabled
     * flag as the new state. Nothing is sent while roomController is missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioChangeEvent(NamedFlag micState) {

        if (roomController == null) {
            return;
        }

        ((MicMessageDispatcher) roomController).getLinkmicHandler().sendTalk(
                liveBean.getUid(),
                micState.getName(),
                micState.isEnabled()
        );
    }

    @Override
    protected int getRoomType() {
        // Fixed at 3, unlike the audience screens, which read the room type from the "role" extra.
        return 3;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onUserSitKicked(UserBean info, int position) {

    }

    @Override
    public void onUserMuted(UserBean info) {

    }

    @Override
    public void onUserSitMuted(UserBean info, int position) {

    }

    @Override
    public void onUserUnmuted(UserBean info) {

    }

}
