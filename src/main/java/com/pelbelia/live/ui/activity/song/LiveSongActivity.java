/*
 * Base activity for the song room. It fills LiveActivity's factory hooks with song-specific
 * pieces: a MicSocketHandler as chat presenter, a SongAnchorPanel as mic view, a MicListenerProxy
 * as chat server and FactoryFour as API factory. Seat and mic callbacks become system chat
 * messages and seat-panel refreshes. AppConfig.bossSeatFirst decides whether the separate boss
 * avatar layout is shown and whether panel index 8 or 7 counts as the boss seat. Several callbacks
 * are left empty for the audience and host subclasses to override.
 */
package com.pelbelia.live.ui.activity.song;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveInfo;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.live.R;
import com.pelbelia.live.chat.socket.SocketMessageHandler;
import com.pelbelia.live.mic.control.MicSocketHandler;
import com.pelbelia.live.mic.listener.MicStateListener;
import com.pelbelia.live.mic.proxy.MicListenerProxy;
import com.pelbelia.live.chat.relay.ForwardingChatListener;
import com.pelbelia.live.chat.relay.listener.MicListener;
import com.pelbelia.live.dispatch.state.FactoryFour;
import com.pelbelia.live.dispatch.state.PresenterFactory;
import com.pelbelia.live.ui.activity.LiveActivity;
import com.pelbelia.live.ui.room.seat.BaseAnchorPanel;
import com.pelbelia.live.ui.room.seat.SongAnchorPanel;

public abstract class LiveSongActivity extends LiveActivity implements MicListener, MicStateListener {
    @Override
    protected SocketMessageHandler createChatPresenter(String userId, ForwardingChatListener util, LiveInfo bean) {
        // The cast requires util to be a MicListenerProxy, which createChatServer in this class
        // returns; the handler itself is built through the overridable createLiveRoom.
        return createLiveRoom(userId, (MicListenerProxy)util, bean);
    }

    @Override
    protected BaseAnchorPanel createMicPresenter(FrameLayout micContainer) {
        return createWheatView(micContainer);
    }

    @Override
    protected ForwardingChatListener createChatServer() {
        return createSongManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected PresenterFactory createLiveApi() {
        return new FactoryFour();
    }

    protected MicSocketHandler createLiveRoom(String userId, MicListenerProxy listener, LiveInfo info) {
        return new MicSocketHandler(userId, listener, info);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_song;
    }

    protected SongAnchorPanel createWheatView(FrameLayout micContainer) {
        return new SongAnchorPanel(this, micContainer);
    }

    @Override
    public void initViews() {
        isLoaded = true;
        super.initViews();
        // With bossSeatFirst set, the separate boss avatar layout is shown; otherwise it is hidden
        // and the boss is drawn at panel index 7 instead, as onUserUp shows.
        boolean useBoss = AppConfig.getInstance().bossSeatFirst;
        if (useBoss) {
            bossAvatorLayout.setVisibility(View.VISIBLE);
        } else {
            bossAvatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 创建麦位消息映射
     */
    protected MicListenerProxy createSongManager (){
        // The same proxy receives this activity twice, as control listener and as plain listener,
        // so both kinds of mic message reach the callbacks of this class.
        MicListenerProxy songManager = new MicListenerProxy(this);
        songManager.setControlListener(this);
        songManager.setListener(this);
        return songManager;
    }

    /**
     * 车头车麦用户说话状态回调
     */
    @Override
    public void onTalkChanged2(String userId, boolean isTalking) {
        // Talk updates are dropped while micView is null.
        if (micView != null) {
            ((SongAnchorPanel) micView).refreshByUserId(userId, isTalking);
        }
    }



    @Override
    public int onUserStateChanged(UserBean u, boolean isKick) {
        // A result of -1 posts no message, but the index is returned either way so subclasses can
        // act on it after calling super.
        int seat = ((SongAnchorPanel)micView).findIndex(u);
        if (seat != -1) {
            showDownWheatMessage(seat, u);
        }
        return seat;
    }

    /**
     * 用户下麦消息回调
     * @param seat 座位号
     */
    private void showDownWheatMessage(int seat, UserBean u) {
        String content;
        // Seat indexes here are zero-based. With bossSeatFirst, index 8 is the boss seat and the
        // boss avatar and name views are reset; any other index, say 2, yields the user-down text
        // with seat number 3.
        if (AppConfig.getInstance().bossSeatFirst) {
            if (seat == 8) {
                ImageLoader.load(this, "", bossAvatorView);
                bossNameView.setText("嘉宾位");
                content = getString(R.string.boss_down_wheat2);
            } else {
                content = getString(R.string.user_down_wheat, u.getUserNiceName(), Integer.toString(seat + 1));
            }
        } else {
            // Without the boss layout, index 7 gets the boss-down text and there is no boss view
            // to reset.
            if (seat == 7) {
                content = getString(R.string.boss_down_wheat2);
            } else {
                content = getString(R.string.user_down_wheat, u.getUserNiceName(), Integer.toString(seat + 1));
            }
        }
        sendSystemMessage(content);
    }

    @Override
    public void onUserSitChanged(UserBean user, int on) {
    }

    /**
     * 用户上麦回调 (注意这是控制消息)
     * @param u 哪个用户
     */
    @Override
    public void onUserUp(UserBean u) {
        // The boss-up message is posted first. The user is then drawn at index 8 alongside the
        // boss views, or at index 7 when bossSeatFirst is off.
        sendSystemMessage(getString(R.string.up_boss_wheat, u.getUserNiceName()));
        boolean useBoss = AppConfig.getInstance().bossSeatFirst;
        if (useBoss) {
            ImageLoader.load(this, u.getAvatar(), bossAvatorView);
            bossNameView.setText(u.getUserNiceName());
            bossNameView.setTag(u.getId());
            ((SongAnchorPanel) micView).refreshItem(u, 8);
        } else {
            ((SongAnchorPanel) micView).refreshItem(u, 7);
        }
    }

    /**
     * 控制消息：开/闭麦的回调,isOn 为 true 打开麦克风
     */
    @Override
    public void onMicChanged(UserBean user, boolean isOn) {

    }

    /**
     * 用户开/闭麦的回调,isOn 为 true 打开麦克风
     */
    @Override
    public void onUserMicChanged(UserBean u, int seat, boolean isOn) {
        // The panel index is seat minus one, so seat 3 is announced as 3 and refreshed at index 2.
        // Any exception from formatting or the refresh is caught and printed, so the callback
        // returns normally.
        if(isOn) {
            try {
                sendSystemMessage(getString(R.string.up_normal_wheat, u.getUserNiceName(), Integer.toString(seat)));
                ((SongAnchorPanel) micView).refreshItem(u, seat - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else{
            // For an off event, only the local user gets the refuse tip; off events for other
            // users post nothing.
            if(AppConfig.getInstance().isSelf(u))
                sendSystemMessage(getString(R.string.refuse_wheat_tip));
        }
    }

    /**
     * 控制信号：请求登麦的用户被拒
     */
    @Override
    public void onSkillDispatched(String skill) {

    }

    @Override
    public void onUserDown(UserBean bean) {

    }

    @Override
    public void onUserKicked2(UserBean bean) {

    }

    @Override
    public void onHostMicChanged(UserBean bean, boolean isKicked) {

    }

    @Override
    public void onTalkChanged(String uid, boolean isTalking) {

    }

    @Override
    public void onUserSitUp(UserBean u, int seat) {

    }
}
