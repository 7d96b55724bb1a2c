/*
 * Single gossip room screen shared by the host and audience, choosing its behaviour on each call
 * from liveBean.isHost(). It builds the same MicView, MicMessageDispatcher and GossipAnchorPanel
 * chain as the gossip base, and swaps the bottom bar between a host LiveBottomView (bottomPanel)
 * and an AudienceBottomView (sidePanel) whenever the local user moves on or off the host seat.
 * Seat callbacks update the panel and post system messages, while mic callbacks drive sidePanel
 * state codes and livePresenter's mic switch. The role, mic switch and PresenterManager flags are
 * reset together when the host seat changes, so these steps should be kept in step with one
 * another.
 */
package com.pelbelia.live.ui.activity.gossip;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.LiveInfo;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.chat.socket.SocketMessageHandler;
import com.pelbelia.live.chat.socket.mic.MicMessageDispatcher;
import com.pelbelia.live.chat.socket.mic.view.MicView;
import com.pelbelia.live.chat.relay.ForwardingChatListener;
import com.pelbelia.live.chat.relay.listener.MicListener;
import com.pelbelia.live.dialog.LiveDealPresenter;
import com.pelbelia.live.dispatch.state.FactoryThree;
import com.pelbelia.live.dispatch.state.PresenterFactory;
import com.pelbelia.live.dispatch.state.PresenterManager;
import com.pelbelia.live.model.NamedFlag;
import com.pelbelia.live.ui.activity.LiveActivity;
import com.pelbelia.live.ui.room.AudienceBottomView;
import com.pelbelia.live.ui.dispatch.host.LiveBottomView;
import com.pelbelia.live.ui.room.seat.BaseAnchorPanel;
import com.pelbelia.live.ui.room.seat.GossipAnchorPanel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主播与观众共用的Activity
 *
 */
@Route(path = "/live/LiveGossipMergeActivity")
public class LiveGossipMergeActivity extends LiveActivity implements MicListener, com.pelbelia.live.chat.socket.mic.listener.MicListener {

    @Override
    protected SocketMessageHandler createChatPresenter(String roomId, ForwardingChatListener listener, LiveInfo tx) {
        // As in the gossip base, this cast assumes the listener is the MicView from
        // createMikePresenter.
        return createPresenter(roomId, (MicView) listener, tx);
    }

    @Override
    protected BaseAnchorPanel createMicPresenter(FrameLayout container) {
        return createMikeView(container);
    }

    @Override
    protected ForwardingChatListener createChatServer() {
        return createMikePresenter();
    }

    @Override
    protected PresenterFactory createLiveApi() {
        return new FactoryThree();
    }

    protected MicMessageDispatcher createPresenter(String roomId,
                                                   MicView listener, LiveInfo tx) {
        return new MicMessageDispatcher(roomId, listener,
                tx);
    }

    protected MicView createMikePresenter() {
        MicView view = new MicView(this);
        view.setMicStateListener(this);
        view.setMicListener(this);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioChangeEvent(NamedFlag event) {
        // The host may send a talk change for anyone, while other users send one only when the
        // event names their own uid.
        if (roomController != null && (liveBean.isHost() || currentUid.equals(event.getName())))
            ((MicMessageDispatcher) roomController).getMicHandler().
                    sendTalk(liveBean.getUid(), event.getName(), event.isEnabled());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_gossip;
    }

    @Override
    protected int getRoomType() {
        // The role comes from the "role" intent extra and is 2 when it is missing.
        return getIntent().getIntExtra("role", 2);
    }

    @Override
    public void initView() {
        super.initView();
        // Without liveBean the host check cannot be made, so no bottom bar is built.
        if (liveBean == null)
            return;
        rebuildBottomBar();
    }

    protected GossipAnchorPanel createMikeView(FrameLayout container) {
        return new GossipAnchorPanel(this, container);
    }


    private void rebuildBottomBar() {

        // Both panel fields are nulled and the container emptied first, so only one bar exists and
        // the unused field stays null. Callers must make sure the panel they use next was built
        // for the current role.
        sidePanel = null;
        bottomPanel = null;
        bottomContainer.removeAllViews();
        if (liveBean.isHost()) {
            bottomPanel = new LiveBottomView(this, bottomContainer, livePresenter);
            // The host bar shows or hides its mic control according to liveBean.getMikeform().
            bottomPanel.setMicVisible(liveBean.getMikeform());
            bottomPanel.addToParent();
        } else {
            sidePanel = new AudienceBottomView(this, bottomContainer, livePresenter);
            sidePanel.addToParent();
        }
    }

    @Override
    protected void closeRoom() {

        // The host is blocked with a toast and gets no leave dialog, while an audience member gets
        // the leave-room dialog.
        if (liveBean.isHost()) {
            ToastUtil.showToast("您正在主持位，下麦后才能操作");
        } else {
            new LiveDealPresenter().showDeal(this, ResUtils.getLocalizedString(R.string.out_live_room), livePresenter);
        }
    }

    @Override
    public void clear() {
        super.clear();
        finish();
    }

    @Override
    public void onTalkChanged2(String roomId, boolean extension) {
        if (micView != null)
            ((GossipAnchorPanel) micView).refreshByUserId(roomId,
                    extension);
    }

    @Override
    public void onUserOrderChanged(UserBean u, int position) {
        ((GossipAnchorPanel) micView).refreshSeatData(u,
                position - 1);
        // The panel is refreshed at the 0-based index (position 2 becomes item 1), and for a local
        // non-host user the bar is moved on.
        if (!liveBean.isHost()) {
            if (AppConfig.getInstance().isCurrentUser(u)) {
                if (livePresenter != null) {

                    // Sends code 3 and then 2 in that order, so the bar passes through the
                    // off-seat state before entering the seated one.
                    sidePanel.onMicStateChanged(3);
                    sidePanel.onMicStateChanged(2);
                    PresenterManager.setFlagThree(true);
                }
            }
        }
        sendSystemMessage(getString(R.string.up_normal_wheat,
                u.getUserNiceName(), Integer.toString(position)));
    }

    @Override
    public void onUserPosition(UserBean u, int position) {
        // The message shows the 1-based position while the panel item is position - 1.
        sendSystemMessage(getString(R.string.up_normal_wheat,
                u.getUserNiceName(), Integer.toString(position)));
        ((GossipAnchorPanel) micView).refreshItem(u,
                position - 1);
        if (!liveBean.isHost()) {
            if (AppConfig.getInstance().isCurrentUser(u)) {
                if (livePresenter != null) {
                    sidePanel.onMicStateChanged(2);
                    PresenterManager.setFlagThree(true);
                }
            }
        }
    }


    @Override
    public void onHostMicChanged(UserBean u, boolean bool) {
        // Host mic changes use the same onUserMicChanged path whatever the bool value.
        onUserMicChanged(u, bool);
    }

    /**
     * 上主播位
     *
     * @param u
     */
    @Override
    public void onUserUnmuted(UserBean u) {

        // updateHostUser runs before rebuildBottomBar, so the panel chosen by liveBean.isHost()
        // follows the new host seat. For the local user the role becomes 3, the mic is enabled and
        // flags two and three are cleared.
        updateHostUser(u, true);
        if (AppConfig.getInstance().isCurrentUser(u)) {
            if (livePresenter != null) {
                rebuildBottomBar();
                livePresenter.getState().role = 3;

                livePresenter.setMicEnabled(true);
                PresenterManager.setFlagTwo(false);
                PresenterManager.setFlagThree(false);

            }
        }
        sendSystemMessage(getString(R.string.up_to_host, u.getUserNiceName()));
    }

    @Override
    public void onSpeakStateChanged(String extension, boolean tx) {

    }


    @Override
    public void onLiveReady() {
        super.onLiveReady();
        // stream falls back to null when liveBean is missing, and status 1 is reported with it.
        String stream = liveBean == null ? null : liveBean.getStream();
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


    /**
     * 下主播位
     *
     * @param u
     */
    @Override
    public void onUserMuted(UserBean u) {
        // Reverses onUserUnmuted: after updateHostUser the bar is rebuilt, the role drops to 2,
        // the mic is disabled and sidePanel goes to code 3.
        updateHostUser(u, false);
        if (AppConfig.getInstance().isCurrentUser(u)) {
            if (livePresenter != null) {

                rebuildBottomBar();
                livePresenter.getState().role = 2;

                livePresenter.setMicEnabled(false);
                sidePanel
                        .onMicStateChanged(3);
                PresenterManager.setFlagThree(false);
            }
        }
        sendSystemMessage(getString(R.string.user_down_host_wheat,
                u.getUserNiceName()));
        // Unlike flag three, flag two is cleared for every user who leaves the host seat, not only
        // the local one.
        PresenterManager.setFlagTwo(false);
    }

    @Override
    public void onLiveUpdated(LiveBean liveBean) {
        onRoomInfoChanged(liveBean);
    }

    @Override
    public int resolveUserStatus(UserBean tx, boolean bool) {


        // Same 0-based lookup as the gossip base: index 0 is announced as seat "1", and -1 sends
        // no message but is still returned.
        int position = ((GossipAnchorPanel) micView)
                .findIndex(tx);
        if (position != -1) {
            sendSystemMessage(getString(R.string.user_down_wheat,
                    tx.getUserNiceName(), Integer.toString(position + 1)));
        }
        // Only a local non-host user has their mic and sidePanel reset here.
        if (!liveBean.isHost()) {
            if (AppConfig.getInstance().isCurrentUser(tx)) {
                livePresenter.setMicEnabled(false);
                sidePanel.onMicStateChanged(3);
                PresenterManager.setFlagThree(false);
            }
        }
        return position;
    }

    @Override
    public void onUserSeatChanged(UserBean u, int position) {

    }

    @Override
    public void onUserKicked3(UserBean u) {
        // A kicked user is passed to onRemoveCandidate.
        onRemoveCandidate(u);
    }


    @Override
    public void onUserRemoved(UserBean u) {
        // A removed user is passed to onAddCandidate.
        onAddCandidate(u);
    }


    @Override
    public void onUserRankChanged(UserBean u, int rank) {
    }

    @Override
    public void onUserAdded(UserBean u) {
        // Toast only for the local user, while flag one is reset on every call.
        if (AppConfig.getInstance().isCurrentUser(u)) {
            ToastUtil.showToast(R.string.refuse_wheat_tip);
        }
        PresenterManager.setFlagOne(false);
    }

    @Override
    public void onMicChanged(UserBean u, boolean open) {
        // The host gets no bar update here. For the local audience user, code 5 means open and 4
        // closed, and postMicState receives the inverse of open.
        if (!liveBean.isHost()) {
            if (!AppConfig.getInstance().isCurrentUser(u)) {
                return;
            }
            if (open) {
                sidePanel.onMicStateChanged(5);
            } else {
                sidePanel.onMicStateChanged(4);
            }
            if (liveObserver != null) {
                liveObserver.postMicState(!open);
            }
        }
    }


}
