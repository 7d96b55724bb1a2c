/*
 * Builds the dispatch-order variant of the live room. It plugs a MicListenerProxy, a
 * MicMessageDispatcher and an AnchorPanel into the factory hooks of LiveActivity, and registers
 * itself on the proxy as the skill, mic-event, turn-talk and control listener. Seat events coming
 * back through those callbacks post system chat messages and refresh the panel. The boss sits at
 * index 8 when AppConfig's bossSeatFirst is set and at index 7 otherwise. A skill change slides
 * the order tip in from the right and the boss leaving slides it out; both slides are skipped
 * while the animating flag is set, which the slide-in sets and either animation's end clears.
 */
package com.pelbelia.live.ui.activity.dispatch;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveInfo;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.animation.AnimationListeners;
import com.pelbelia.common.custom.animation.ViewAnimator;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.live.R;
import com.pelbelia.live.dispatch.state.FactoryOne;
import com.pelbelia.live.dispatch.state.PresenterFactory;
import com.pelbelia.live.chat.socket.SocketMessageHandler;
import com.pelbelia.live.micmsg.MicMessageDispatcher;
import com.pelbelia.live.micmsg.listener.MicEventListener;
import com.pelbelia.live.micmsg.listener.SkillListener;
import com.pelbelia.live.micmsg.listener.TurnTalkListener;
import com.pelbelia.live.mic.proxy.MicListenerProxy;
import com.pelbelia.live.chat.relay.ForwardingChatListener;
import com.pelbelia.live.chat.relay.listener.MicListener;
import com.pelbelia.live.ui.activity.LiveActivity;
import com.pelbelia.live.ui.room.seat.AnchorPanel;
import com.pelbelia.live.ui.room.seat.BaseAnchorPanel;

/**
 * 主播派单
 */

public abstract class LiveSpatchActivity extends LiveActivity implements MicListener, SkillListener, MicEventListener, TurnTalkListener {

    /**
     * Order tip button from R.id.btn_order_tip, looked up in initViews; the slide animations move
     * it horizontally.
     */
    protected TextView orderTipView;
    /**
     * True from the start of a slide-in until an end listener clears it; showOrderTip and
     * hideOrderTip both return early while it is set.
     */
    private boolean animating;

    @Override
    protected SocketMessageHandler createChatPresenter(String str, ForwardingChatListener socketPlusContext, LiveInfo liveBean) {
        // The cast requires the listener to be a MicListenerProxy, such as the one
        // createDispatchPresenter builds; any other ForwardingChatListener makes it throw
        // ClassCastException.
        return createLivePresenter(str, (MicListenerProxy) socketPlusContext, liveBean);
    }

    @Override
    protected BaseAnchorPanel createMicPresenter(FrameLayout frameLayout) {
        return createDispatchView(frameLayout);
    }

    @Override
    protected ForwardingChatListener createChatServer() {
        return createDispatchPresenter();
    }


    protected MicMessageDispatcher createLivePresenter(String str, MicListenerProxy socketEventHub, LiveInfo liveBean) {
        return new MicMessageDispatcher(str, socketEventHub, liveBean);
    }

    @Override
    public void initView() {
        // isLoaded is set before super.initView() runs, so it already reads true during the base
        // setup.
        isLoaded = true;
        super.initView();
        // bossSeatFirst decides whether the separate boss avatar layout is shown; the same flag
        // picks seat index 8 or 7 for the boss in the seat callbacks below.
        if (AppConfig.getInstance().bossSeatFirst) {
            bossAvatorLayout.setVisibility(View.VISIBLE);
        } else {
            bossAvatorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        orderTipView = (TextView) findViewById(R.id.btn_order_tip);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_spatch;
    }

    protected AnchorPanel createDispatchView(FrameLayout frameLayout) {
        return new AnchorPanel(this, frameLayout);
    }

    @Override
    protected PresenterFactory createLiveApi() {
        return new FactoryOne();
    }


    /**
     * Registers this activity in all four listener slots of the proxy, so the skill, mic,
     * turn-talk and control events it relays land in the callbacks of this class.
     */
    protected MicListenerProxy createDispatchPresenter() {
        MicListenerProxy socketEventHub = new MicListenerProxy(this);
        socketEventHub.setSkillListener((SkillListener) this);
        socketEventHub.setListener((MicEventListener) this);
        socketEventHub.setTurnTalkListener((TurnTalkListener) this);
        socketEventHub.setControlListener((MicListener) this);
        return socketEventHub;
    }

    @Override
    public void onSkillChanged(String str) {
        // liveObserver may be null, in which case only the tip animation runs.
        if (liveObserver != null) {
            liveObserver.setSkill(str);
        }
        showOrderTip();
    }

    @Override
    public void onSkillDispatched(String str) {

    }

    @Override
    public void onTalkChanged(String str, boolean z) {

    }

    @Override
    public void onUserUp(UserBean userBean) {
        // The boss always gets a system message. With bossSeatFirst set, the header avatar, name
        // and tag (the user id) are filled and panel index 8 is refreshed; otherwise only index 7
        // is refreshed.
        sendSystemMessage(getString(R.string.up_boss_wheat, userBean.getUserNiceName()));
        if (AppConfig.getInstance().bossSeatFirst) {
            ImageLoader.load(this, userBean.getAvatar(), bossAvatorView);
            bossNameView.setText(userBean.getUserNiceName());
            bossNameView.setTag(userBean.getId());
            ((AnchorPanel) micView).refreshItem(userBean, 8);
        } else {
            ((AnchorPanel) micView).refreshItem(userBean, 7);
        }
    }

    @Override
    public void onUserDown(UserBean userBean) {
    }

    @Override
    public void onMicChanged(UserBean userBean, boolean z) {

    }

    @Override
    public void onHostMicChanged(UserBean userBean, boolean z) {
    }

    @Override
    public void onUserSitUp(UserBean userBean, int i) {
        // i is a 1-based seat number: seat 3 is announced as 3 and refreshes panel index 2.
        sendSystemMessage(getString(R.string.up_normal_wheat, userBean.getUserNiceName(), Integer.toString(i)));
        ((AnchorPanel) micView).refreshItem(userBean, i - 1);
    }


    @Override
    public void onTalkChanged2(String str, boolean z) {
        if (micView != null) {
            ((AnchorPanel) micView).refreshByUserId(str, z);
        }
    }

    @Override
    public void onUserKicked2(UserBean userBean) {
    }

    @Override
    public int onUserStateChanged(UserBean userBean, boolean z) {
        // findIndex returns -1 when the user is on no seat, so only a found user gets a leave
        // message; the index is returned to the caller either way.
        int findIndex = ((AnchorPanel) micView).findIndex(userBean, true);
        if (findIndex != -1) {
            showWheatDownMessage(findIndex, userBean);
        }
        // With bossSeatFirst off, index 7 is the boss seat, so the boss leaving hides the order
        // tip here; with it on, showWheatDownMessage does that for index 8.
        if (!AppConfig.getInstance().bossSeatFirst && findIndex == 7) {
            hideOrderTip();
        }

        return findIndex;
    }


    /**
     * seatIndex is 0-based and normal seats are announced 1-based, so index 4 reads as seat 5; the
     * boss seat gets its own message instead.
     */
    private void showWheatDownMessage(int seatIndex, UserBean userBean) {
        String hint;
        if (AppConfig.getInstance().bossSeatFirst) {
            if (seatIndex == 8) {
                hideOrderTip();
                // Loads an empty path into the boss avatar and blanks the name once the boss
                // leaves.
                ImageLoader.load(this, "", bossAvatorView);
                bossNameView.setText("");
                hint = getString(R.string.boss_down_wheat);
            } else {
                hint = getString(R.string.user_down_wheat, userBean.getUserNiceName(), Integer.toString(seatIndex + 1));
            }
        } else {
            if (seatIndex == 7) {
                hint = getString(R.string.boss_down_wheat);
            } else {
                hint = getString(R.string.user_down_wheat,
                        userBean.getUserNiceName(),
                        Integer.toString(seatIndex + 1));
            }
        }
        sendSystemMessage(hint);
    }

    private void showOrderTip() {
        // A second skill change during the one-second slide is ignored rather than restarting it.
        if (animating) {
            return;
        }
        animating = true;
        ViewAnimator.animate(orderTipView)
                .setDuration(1000L)
                .slideInRight()
                .start()
                .setEndListener(new AnimationListeners.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        animating = false;
                    }
                });
    }

    private void hideOrderTip() {
        if (animating) {
            return;
        }
        // A translationX above 100 px is taken as the tip already being off to the right, so no
        // slide-out is started.
        boolean collected = orderTipView.getTranslationX() > 100;
        if (collected) {
            return;
        }
        ViewAnimator.animate(orderTipView)
                .setDuration(1000L)
                .slideOutRight()
                .start()
                .setEndListener(new AnimationListeners.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        animating = false;
                    }
                });
    }

    @Override
    public void onTurnTalkUser(UserBean userBean) {
    }


    @Override
    public void onTurnTalkChanged(boolean z) {

    }
}
