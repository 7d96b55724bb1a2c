/*
 * Host side of the gossip room, with a fixed room type of 3 and a LiveBottomView in the bottom
 * bar. Once the live is ready it reports status 1 with the stream to LiveApi. NamedFlag events
 * arriving over EventBus are turned into talk messages through the room's MicMessageDispatcher.
 * Clearing the room ends the live, and finish unregisters from EventBus.
 */
package com.pelbelia.live.ui.activity.gossip;

import android.os.Bundle;

import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.live.R;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.chat.socket.mic.MicMessageDispatcher;
import com.pelbelia.live.dialog.LiveDealPresenter;
import com.pelbelia.live.dialog.LiveEndPresenter;
import com.pelbelia.live.model.NamedFlag;
import com.pelbelia.live.ui.dispatch.host.LiveBottomView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主播端Activity
 *
 */
public class LiveGossipHostActivity extends LiveGossipActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioChangeEvent(NamedFlag event) {
        // Runs on the main thread; it sends a talk change for the user named in the event under
        // the host's uid, and does nothing before roomController exists.
        if (roomController != null)
            ((MicMessageDispatcher) roomController).getMicHandler().
                    sendTalk(liveBean.getUid(), event.getName(), event.isEnabled());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getRoomType() {
        return 3;
    }

    @Override
    protected void closeRoom() {
        new LiveDealPresenter().showDeal(this, ResUtils.getLocalizedString(R.string.close_live_room), livePresenter);
    }

    @Override
    public void initView() {
        super.initView();
        LiveBottomView bottomView = new LiveBottomView(this, bottomContainer, livePresenter);
        bottomView.addToParent();
    }

    @Override
    public void clear() {
        super.clear();
        // Unlike the audience side, which just finishes, the host hands liveBean to
        // LiveEndPresenter to end the broadcast.
        endLive();
    }

    @Override
    public void onUserSeatChanged(UserBean u, int position) {

    }

    @Override
    public void onLiveReady() {
        super.onLiveReady();
        String stream = liveBean == null ? null : liveBean.getStream();
        // stream falls back to null when liveBean is missing, and the Boolean reply goes to
        // onStreamResult.
        LiveApi
                .changeLiveStatus(1, liveBean.getUid(), stream)
                .subscribe(new HttpObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean bean) {
                        onStreamResult(bean);
                    }

                    public void onStreamResult(Boolean bean) {

                    }
                });
    }

    @Override
    public void onUserUnmuted(UserBean u) {

    }

    @Override
    public void onUserOrderChanged(UserBean u, int position) {

    }

    @Override
    public void onLiveUpdated(LiveBean liveBean) {

    }

    private void endLive() {
        LiveEndPresenter endPresenter = new LiveEndPresenter();
        endPresenter.endLive(liveBean, this);
    }

    @Override
    public void onUserRankChanged(UserBean u, int rank) {
        // 主播端不实现此回调
    }

    @Override
    public void onUserMuted(UserBean u) {
        // 主播端不实现此回调
    }

    @Override
    public void finish() {
        super.finish();
        // Unregisters only if registered, so finish can run more than once without an EventBus
        // error.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
