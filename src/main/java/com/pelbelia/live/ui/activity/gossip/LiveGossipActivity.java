/*
 * Abstract base for the gossip room screens: it supplies LiveActivity's factory hooks and handles
 * seat events coming from the socket layer. createMikePresenter builds a MicView and registers
 * this activity as both of its listeners, so mic messages come back into the callbacks below.
 * createChatPresenter wraps that view in a MicMessageDispatcher, and createMikeView supplies the
 * GossipAnchorPanel that the callbacks refresh through the inherited micView field. Seat callbacks
 * post a system chat line and update the panel, while most other callbacks are left empty for the
 * audience and host subclasses.
 */
package com.pelbelia.live.ui.activity.gossip;

import android.widget.FrameLayout;

import com.pelbelia.common.bean.LiveInfo;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.R;
import com.pelbelia.live.chat.socket.SocketMessageHandler;
import com.pelbelia.live.chat.socket.mic.MicMessageDispatcher;
import com.pelbelia.live.chat.socket.mic.view.MicView;
import com.pelbelia.live.chat.relay.ForwardingChatListener;
import com.pelbelia.live.chat.relay.listener.MicListener;
import com.pelbelia.live.dispatch.state.FactoryThree;
import com.pelbelia.live.dispatch.state.PresenterFactory;
import com.pelbelia.live.ui.activity.LiveActivity;
import com.pelbelia.live.ui.room.seat.BaseAnchorPanel;
import com.pelbelia.live.ui.room.seat.GossipAnchorPanel;

/**
 * 介面载入及事件
 *
 */

public abstract class LiveGossipActivity extends LiveActivity implements MicListener,com.pelbelia.live.chat.socket.mic.listener.MicListener {

    @Override
    protected SocketMessageHandler createChatPresenter(String roomId, ForwardingChatListener listener, LiveInfo tx) {
        // The cast works only when the listener passed in is the MicView built by
        // createMikePresenter; any other ForwardingChatListener throws ClassCastException.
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
    protected int getLayoutId() {
        return R.layout.activity_live_gossip;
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

    protected GossipAnchorPanel createMikeView(FrameLayout container) {
        return new GossipAnchorPanel(this, container);
    }

    protected MicView createMikePresenter() {
        MicView view = new MicView(this);
        view.setMicStateListener(this);
        view.setMicListener(this);
        return view;
    }


    @Override
    public void onTalkChanged2(String roomId, boolean extension) {
        // micView is checked for null only here; the other callbacks cast it directly and
        // assume the seat panel already exists.
        if (micView != null)
            ((GossipAnchorPanel) micView).refreshByUserId(roomId,
                    extension);
    }

    @Override
    public void onUserPosition(UserBean u, int position) {
        // The incoming position is 1-based: position 3 shows "3" in the message and refreshes
        // panel item 2.
        sendSystemMessage(getString(R.string.up_normal_wheat,
                u.getUserNiceName(), Integer.toString(position)));
        ((GossipAnchorPanel) micView).refreshItem(u,
                position - 1);
    }

    @Override
    public int resolveUserStatus(UserBean tx, boolean bool) {
        // findIndex returns a 0-based seat index or -1 when the user has no seat; with -1 no tip
        // is sent, and the index is returned for subclasses to act on.
        int position = ((GossipAnchorPanel) micView)
                .findIndex(tx);
        if (position != -1) {
            showDownWheatTip(position, tx);
        }
        return position;
    }

    private void showDownWheatTip(final int position, UserBean u) {

        // Turns the 0-based index back into the seat number people see, so index 0 reads as seat
        // "1".
        sendSystemMessage(getString(R.string.user_down_wheat,
                u.getUserNiceName(), Integer.toString(position + 1)));
    }

    /**
     * These callbacks do nothing here, so a subclass overrides only the ones it needs and may call
     * super safely.
     */
    @Override
    public void onUserAdded(UserBean u) {
    }

    @Override
    public void onUserRemoved(UserBean u) {

    }

    @Override
    public void onUserKicked3(UserBean u) {

    }

    @Override
    public void onMicChanged(UserBean u, boolean bool) {

    }

    @Override
    public void onHostMicChanged(UserBean u, boolean bool) {

    }

    @Override
    public void onSpeakStateChanged(String extension, boolean tx) {

    }

}
