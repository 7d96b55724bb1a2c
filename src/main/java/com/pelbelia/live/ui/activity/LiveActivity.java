/*
 * Abstract base screen for a live voice room, built from a LiveBean passed in the launching
 * intent. initView wires together a shared seat observer, a socket room controller, a stream
 * player presenter and a seat panel, with subclasses supplying each of the last three. Socket
 * events arrive through the ChatListener and LiveView callbacks. These update the seat observer,
 * the chat list, the gift animation and the mute state of the bottom panels. Back or home presses
 * turn the room into a system overlay window once overlay permission is granted. EventBus events
 * handle leaving for another room, login loss and room-setting changes, and finish undoes the
 * global state and may open the next room.
 */
package com.pelbelia.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.CommonConstants;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.bean.LiveInfo;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.business.liveobsever.LiveObserver;
import com.pelbelia.common.business.liveobsever.ObserverCallback;
import com.pelbelia.common.business.manager.BusinessManager;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.custom.CheckImageView;
import com.pelbelia.common.custom.DrawableTextView;
import com.pelbelia.common.custom.SeatAnimator;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.event.FloatWindowShowEvent;
import com.pelbelia.common.event.LoginInvalidEvent;
import com.pelbelia.common.gift.FloatingGiftView;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.server.observer.HttpBeanObserver;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.ForegroundUtil;
import com.pelbelia.common.utils.ImageRecycler;
import com.pelbelia.common.utils.NumberUtils;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.SvgaHelper;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.business.OverlayPermissionHelper;
import com.pelbelia.im.custom.FloatFrameLayout;
import com.pelbelia.im.receiver.HomeWatcherReceiver;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.LiveChatAdapter;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.bean.LiveEndResultBean;
import com.pelbelia.live.chat.manager.WheatSeatManager;
import com.pelbelia.live.chat.business.LivePresenter;
import com.pelbelia.live.chat.business.view.LiveView;
import com.pelbelia.live.dialog.RoomPresenter;
import com.pelbelia.live.dialog.StatefulPresenter;
import com.pelbelia.live.dialog.UserLivePresenter;
import com.pelbelia.live.dispatch.state.PresenterFactory;
import com.pelbelia.live.dispatch.state.PresenterManager;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.chat.socket.SocketMessageHandler;
import com.pelbelia.live.chat.relay.ForwardingChatListener;
import com.pelbelia.live.chat.relay.handler.ChatMessageHandler;
import com.pelbelia.live.chat.relay.listener.ChatListener;
import com.pelbelia.live.model.LiveBeanHolder;
import com.pelbelia.live.ui.dialog.BottomLiveDealFragment;
import com.pelbelia.live.ui.dialog.LiveBillboardDialogFragment;
import com.pelbelia.live.ui.dialog.LiveRoomDialogFragment;
import com.pelbelia.live.ui.dialog.LiveUserDialogFragment;
import com.pelbelia.live.ui.room.AudienceBottomView;
import com.pelbelia.live.ui.room.LiveEndView;
import com.pelbelia.live.ui.dispatch.host.LiveBottomView;
import com.pelbelia.live.ui.room.seat.BaseAnchorPanel;
import com.pelbelia.live.widet.BubbleLayout;
import com.pelbelia.live.widet.CustomPopupWindow;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * T is the chat server listener handed to the room controller, E is the socket handler that owns
 * the connection and chat handler, and H is the seat panel added into the seat container.
 */
public abstract class LiveActivity<T extends ForwardingChatListener, E extends SocketMessageHandler, H extends BaseAnchorPanel> extends AbsActivity
        implements View.OnClickListener, LiveView, ChatListener {

    protected T chatServer;
    protected E roomController;
    protected LivePresenter livePresenter;
    protected LiveBean liveBean;
    /**
     * True only when the logged-in uid equals the room's uid. It keeps the host from having their
     * own chat ban state pushed into the panels in refreshRoomInfo.
     */
    protected boolean isHost;
    /**
     * Obtained from LiveObserver for this activity. It holds the room bean, controller, seats and
     * charm score, so onRestoreInstanceState can read them back.
     */
    protected WheatSeatManager liveObserver;
    protected int roomType;
    protected String currentUid;
    protected TextView titleView;
    protected DrawableTextView onlineNumView;
    protected TextView idView;
    protected LinearLayout noticeButton;
    protected LinearLayout charmButton;
    protected TextView charmNameView;
    protected TextView charmView;
    protected RoundedImageView hostAvatorView;
    protected LinearLayout bossAvatorLayout;
    protected RoundedImageView bossAvatorView;
    protected TextView hostStatusView;
    protected TextView hostNameView;
    protected TextView bossNameView;
    protected RecyclerView chatList;
    protected FrameLayout bottomContainer;
    protected H micView;
    protected FrameLayout giftContainer;
    protected LiveBottomView bottomPanel;
    protected AudienceBottomView sidePanel;
    protected ImageView floatSwitchButton;
    protected LiveChatAdapter chatAdapter;
    /**
     * Passed to setLiveBean in initView. Subclasses may set it before initView runs.
     */
    protected boolean isLoaded = false;
    private ViewGroup rootContainer;
    private ImageView avatorBg;
    private ImageView roomCover;
    private SVGAImageView roomCoverSvga;
    private FrameLayout seatContainer;
    private CheckImageView collectButton;
    private ImageView reportButton;
    private FloatingGiftView giftAnimator;
    /**
     * Taken from micView in refreshRoomInfo. Until then toggleBgAnim does nothing.
     */
    private SeatAnimator bgAnimator;
    /**
     * Requests overlay permission and builds the WindowManager params for the floating window.
     */
    private OverlayPermissionHelper loginChecker;
    private WindowManager windowManager;
    private FloatFrameLayout floatLayout;
    /**
     * True from showFloatWindow until removeFloatView. It gates overlay removal, release, and the
     * back-press listener.
     */
    private boolean isFloating;
    private HomeWatcherReceiver homeWatcher;
    private SvgaHelper svgaHelper;
    /**
     * Room to open after this one finishes. It is set by onQuitLiveRoom and read in finish.
     */
    private LiveBean lastLiveBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view exists, so the window flags are
        // applied before super.onCreate.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // Without the "data" extra there is no room to show, so the activity finishes before any
        // presenter, socket or view is created.
        liveBean = getIntent().getParcelableExtra("data");
        if (null == liveBean) {
            finish();
            return;
        }
        currentUid = AppConfig.getInstance().getUid();
        // The factory must be installed before any PresenterManager create call, including
        // createStatePresenter at the end of this method and the ones made on avatar clicks.
        PresenterManager.getInstance().setFactory(createLiveApi());

        // updateHostUser follows the same pattern: it sets the host fields and then calls this.
        // Clearing the live user bean without this call is how an empty host seat is marked, which
        // refreshRoomInfo and onHostAvatorClick check.
        liveBean.creatLiveUserBean();
        liveObserver = LiveObserver.obtain(this, WheatSeatManager.class);
        liveObserver.setLiveBean(liveBean, isLoaded);
        // A true mic state is applied as muted on the player. This is skipped until initPlayer has
        // created the presenter.
        liveObserver.getMicStateObserver().observe(new ObserverCallback<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (null != livePresenter) {
                    livePresenter.setMuted(aBoolean);
                }
            }
        });
        // Keeps the online count label in step with the observer's count, which onUserTalkChanged
        // adjusts.
        liveObserver.getNumsObserver().observe(new ObserverCallback<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                onlineNumView.setText(ResUtils.getLocalizedString(R.string.online_num, Integer.toString(integer)));
            }
        });
        if (AppConfig.getInstance().getUid().equals(liveBean.getUid())) {
            isHost = true;
        }
        // The order matters. initPresenter creates roomController, which sendSystemMessage needs.
        // initViews creates micView and the views that refreshRoomInfo reads.
        roomType = getRoomType();
        initPresenter();
        initPlayer();
        initViews();
        initHomeWatcher();
        refreshRoomInfo();
        // A mikeform of 0 is announced as the queued-mic mode, and any other value as free mic
        // mode.
        sendSystemMessage(liveBean.getMikeform() == 0 ?
                "当前房间为排麦模式" : "当前房间为自由麦模式");
        EventBus.getDefault().register(this);
        // Builds the state presenter once up front. Later avatar and dialog clicks ask
        // PresenterManager for it again.
        PresenterManager.getInstance().createStatePresenter(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The home receiver is only registered while the activity is in the foreground.
        unregisterHomeReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerHomeReceiver();
        // Coming back to the foreground removes any floating overlay, because the full room is
        // visible again.
        resumeFloatView();
    }

    @Override
    protected void onDestroy() {
        // This is also called in onPause. A second unregister throws, and unregisterHomeReceiver
        // catches that.
        unregisterHomeReceiver();
        BusinessManager.getInstance().unregister(this);
        releaseFloatView();
        windowManager = null;
        BusinessManager.getInstance().setBackPressListener(null);
        super.onDestroy();
    }


    /**
     * Installed into PresenterManager, which then creates the state, room and user-live presenters
     * this class asks for.
     */
    protected abstract PresenterFactory createLiveApi();

    protected abstract T createChatServer();

    /**
     * Receives the chat server address and parsed room info from liveBean, along with the listener
     * from createChatServer.
     */
    protected abstract E createChatPresenter(String chatServerAddress, T server, LiveInfo liveInfo);

    protected abstract H createMicPresenter(FrameLayout container);

    protected abstract int getRoomType();


    /**
     * The chat server must exist before the controller, because it is passed into
     * createChatPresenter.
     */
    protected void initPresenter() {
        chatServer = createChatServer();
        roomController = createChatPresenter(
                liveBean.getChatserver(),
                chatServer,
                liveBean.parseLiveInfo());
        // Stored on the shared observer so onRestoreInstanceState can recover the same controller.
        liveObserver.setPresenter(roomController);
        // Connecting here means socket callbacks may arrive as soon as this returns.
        roomController.connect();
    }

    protected void initPlayer() {
        // initView has already rejected a null liveBean, so enterRoom below has a bean to read the
        // room id from.
        String url = liveBean == null ? null : liveBean.getPull();
        livePresenter = new LivePresenter(this, url, getRoomType());
        livePresenter.start();
        livePresenter.enterRoom(liveBean.getRoomId());
    }

    protected void initViews() {
        rootContainer = findViewById(R.id.rootView);
        titleView = findViewById(R.id.tv_title);
        onlineNumView = findViewById(R.id.tv_online_num);
        idView = findViewById(R.id.tv_id);
        noticeButton = findViewById(R.id.btn_notice);
        charmButton = findViewById(R.id.btn_charm);
        charmNameView = findViewById(R.id.charm_name);
        charmView = findViewById(R.id.charm);
        floatSwitchButton = findViewById(R.id.iv_switch_floatwindow);
        hostAvatorView = findViewById(R.id.img_host_avator);
        bossAvatorLayout = findViewById(R.id.ll_boss_avator);
        bossAvatorView = findViewById(R.id.img_boss_avator);
        hostStatusView = findViewById(R.id.tv_status_host);
        hostNameView = findViewById(R.id.tv_host_name);
        bossNameView = findViewById(R.id.tv_boss_name);
        chatList = findViewById(R.id.recly_chat);
        bottomContainer = findViewById(R.id.vp_bottom);
        giftContainer = findViewById(R.id.vp_gift_container);
        avatorBg = findViewById(R.id.img_avator_bg);
        seatContainer = findViewById(R.id.vp_seat_container);
        collectButton = findViewById(R.id.btn_collect);
        reportButton = findViewById(R.id.btn_report);
        //主播不能举报和关注自己
        if (liveBean.isRoomHost()) {
            reportButton.setVisibility(View.GONE);
            collectButton.setVisibility(View.GONE);
        } else {
            reportButton.setOnClickListener(this);
            collectButton.setOnClickListener(this);
        }
        charmNameView.setText(ResUtils.getLocalizedString(R.string.charm_value));
        floatSwitchButton.setOnClickListener(this);
        hostAvatorView.setOnClickListener(this);
        charmButton.setOnClickListener(this);
        noticeButton.setOnClickListener(this);
        titleView.setOnClickListener(this);

        roomCover = findViewById(R.id.img_room_cover);
        roomCoverSvga = findViewById(R.id.img_room_cover_svga);
        // Plays .svga room backgrounds chosen by loadRoomBg.
        svgaHelper = new SvgaHelper(mContext, roomCoverSvga);
        // Empty callback: nothing reacts to the end or frames of the background animation.
        roomCoverSvga.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {

            }
        });
        setOnClickListener(R.id.btn_close, this);

        // Created inside the seat container. refreshRoomInfo later reads its seat animator and
        // sets its seat list.
        micView = createMicPresenter(seatContainer);
        micView.addToParent();

        // Starts empty, and onChatMessage appends each incoming message.
        chatAdapter = new LiveChatAdapter(null);
        chatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only chat items of type 0 open a user card. Other types ignore taps.
                LiveChatBean chatBean = (LiveChatBean) chatAdapter.getItem(position);
                onChatItemClick(chatBean);
            }
        });
        chatList.setAdapter(chatAdapter);
        RxRefreshView.RecyclerSetting.create(this, 0).apply(chatList);
    }

    private void onChatItemClick(LiveChatBean chatBean) {
        if (chatBean.getType() == 0) {
            showUserDialog(chatBean.convert());
        }
    }

    /**
     * When the change is the current user's, the player is muted if the mic closed. The host
     * avatar animation is toggled for any user's change.
     */
    protected void onUserMicChanged(UserBean userBean, boolean isOpen) {
        if (AppConfig.getInstance().isSelf(userBean)) {
            if (null != livePresenter) {
                livePresenter.setMuted(!isOpen);
            }
        }
        if (null != bottomPanel) {
            bottomPanel.setLiveOpen(isOpen);
        }
        if (isOpen) {
            toggleBgAnim(true);
        } else {
            toggleBgAnim(false);
        }
    }

    private void showUserDialog(UserBean userBean) {
        LiveUserDialogFragment.showUserDialog(
                CommonConstants.AUDIENCE_TYPE, LiveActivity.this, userBean);
    }

    /**
     * With no live user bean the host seat is empty. The checks then run in order. Being on a mic
     * gives "get off the mic first", a pending mic request gives "cancel your mic request first",
     * and not being a candidate gives "you are not an admin". Only then is the take-seat dialog
     * offered. With the seat taken, a user for whom liveBean.isHost() is true gets the leave-seat
     * dialog, and anyone else sees the anchor's card.
     */
    private void onHostAvatorClick() {
        if (null != liveBean) {
            UserBean userBean = liveBean.getLiveUserBean();
            if (null == userBean) {
                // A null result means no factory is set or no presenter is available, which shows
                // a data-error toast.
                StatefulPresenter statefulPresenter = PresenterManager.getInstance().createStatePresenter(this);
                if (null == statefulPresenter) {
                    ToastUtil.showToast("数据异常");
                    return;
                }
                if (statefulPresenter.getFlagThree()) {
                    ToastUtil.showToast("请您先下麦");
                    return;
                } else if (statefulPresenter.getFlagOne()) {
                    ToastUtil.showToast("请您先取消上麦申请");
                    return;
                }
                if (liveBean.getIsCandidate() == CommonConstants.CANDIDATE_NO) {
                    ToastUtil.showToast("您还不是管理员");
                    return;
                }
                showMicDealDialog(true);
            } else {
                if (liveBean.isHost()) {
                    showMicDealDialog(false);
                } else {
                    LiveUserDialogFragment.showUserDialog(
                            CommonConstants.ANCHOR_DIALOG_TYPE, LiveActivity.this, userBean);
                }
            }
        }
    }

    /**
     * isUp picks both the button label and the action: take the host seat, or leave it.
     */
    private void showMicDealDialog(boolean isUp) {
        String text = ResUtils.getLocalizedString(
                isUp ? R.string.live_up_host_wheat : R.string.live_down_host_wheat);
        BottomLiveDealFragment bottomLiveDealFragment = new BottomLiveDealFragment();
        BottomLiveDealFragment.DealButton dealButton = new BottomLiveDealFragment.DealButton(text,
                new BottomLiveDealFragment.OnDealClickListener() {
                    @Override
                    public void onDealClick(View v) {
                        // The handler continues only when isFastClick returns true.
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }
                        if (isUp) {
                            StatefulPresenter statefulPresenter = PresenterManager.getInstance().createStatePresenter(
                                    LiveActivity.this);
                            if (null != statefulPresenter) {
                                // Once the room state changes after the unbind, PresenterManager's
                                // flag two is set.
                                statefulPresenter.onUnbind(LiveActivity.this, new RoomStateListener() {
                                    @Override
                                    public void onRoomStateChange() {
                                        PresenterManager.setFlagTwo(true);
                                    }
                                });
                            }
                        } else {
                            RoomPresenter roomPresenter = PresenterManager.getInstance().createRoomPresenter(LiveActivity.this);
                            if (null != roomPresenter) {
                                // The activity is cast to LifecycleProvider. If it is not one, a
                                // ClassCastException is thrown.
                                roomPresenter.onEnter((LifecycleProvider) LiveActivity.this);
                            }
                        }
                    }
                });
        bottomLiveDealFragment.setButtons(dealButton);
        bottomLiveDealFragment.showDialog(getSupportFragmentManager());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The same WheatSeatManager instance survives recreation, so the controller and bean from
        // before are reused.
        WheatSeatManager observerManager = LiveObserver.obtain(this, WheatSeatManager.class);
        roomController = (E) observerManager.getPresenter();
        liveBean = observerManager.getLiveBean();
    }

    protected void refreshRoomInfo() {
        if (null == liveBean) {
            return;
        }
        // The seat animator must be fetched before any toggleBgAnim call below, or those calls do
        // nothing.
        bgAnimator = micView.getSeatAnimator();
        UserBean userBean = liveBean.getLiveUserBean();
        if (null == userBean) {
            toggleBgAnim(false);
        } else {
            // The avatar ring animates only when the host's mic status equals HOST_MIC_STATUS.
            int micStatus = liveBean.getHostMicStatus();
            if (micStatus == CommonConstants.HOST_MIC_STATUS) {
                toggleBgAnim(true);
            } else {
                toggleBgAnim(false);
            }
            ImageLoader.load(LiveActivity.this, liveBean.getAvatarThumb(), hostAvatorView);
            hostNameView.setText(liveBean.getUserNiceName());
        }
        // A type prefixes the title in brackets. For example, type "Music" and title "Night" show
        // as "[Music]Night".
        String typeName = liveBean.getTypeName();
        if (TextUtils.isEmpty(typeName)) {
            titleView.setText(liveBean.getTitle());
        } else {
            titleView.setText("[" + typeName + "]" + liveBean.getTitle());
        }
        loadRoomBg(liveBean.getBg());
        // In guest mode the second seat's name is replaced with a guest-seat label.
        if (AppConfig.getInstance().guestMode && bossNameView != null) {
            bossNameView.setText("嘉宾位");
        }
        idView.setText(liveBean.getUid());
        onlineNumView.setText(ResUtils.getLocalizedString(R.string.online_num, Integer.toString(liveBean.getNums())));
        String votestotal = liveBean.getVotestotal();
        charmView.setText(votestotal);
        // Seeds the observer's score so that onGiftReceived can add gift totals on top of it.
        if (null != liveObserver) {
            liveObserver.setScore(votestotal);
        }

        collectButton.setChecked(liveBean.getIsattent() == 1);
        micView.setAnchorList(liveBean.getMikeform(), liveObserver.getSeats());
        collectButton.setChecked(liveBean.getIsattent() == 1);
        // The chat ban state is applied to the panels only for viewers, not the host.
        if (!isHost) {
            boolean isBanned = liveBean.getBanMessage() == CommonConstants.BAN_CHAT;
            if (null != sidePanel) {
                sidePanel.setMuted(isBanned);
            }
            if (null != bottomPanel) {
                bottomPanel.setMuted(isBanned);
            }
        }
    }

    /**
     * The URL suffix picks the renderer. For example, "x/bg.svga" plays through svgaHelper, while
     * "x/bg.png" loads as a still image. Each branch blanks the other view so only one background
     * shows. bgUrl must be non-null. The image branch loads liveBean.getBg(), which both callers
     * pass in as bgUrl.
     */
    private void loadRoomBg(String bgUrl) {
        if (!bgUrl.endsWith(".svga")) {
            ImageLoader.load(this, liveBean.getBg(), roomCover);
            roomCoverSvga.stopAnimation(false);
            roomCoverSvga.setImageResource(0);
        } else {
            roomCover.setImageResource(0);
            svgaHelper.playFromUrl(bgUrl);
        }
    }

    /**
     * isJion true copies the new host's fields into liveBean and rebuilds its live user bean.
     * False blanks those fields and leaves the live user bean null, which is read as an empty host
     * seat.
     */
    protected void updateHostUser(UserBean bossBean, boolean isJion) {
        if (liveBean == null) {
            return;
        }
        if (isJion) {
            liveBean.setHostuid(bossBean.getId());
            liveBean.setUser_number(bossBean.getUserNumber());
            liveBean.setAvatar(bossBean.getAvatar());
            // Sex and age are stored as strings, so the numbers are turned into text with string
            // concatenation.
            liveBean.setSex("" + bossBean.getSex());
            liveBean.setAge("" + bossBean.getAge());
            liveBean.setUserNiceName(bossBean.getUserNiceName());
            liveBean.setLiveUserBean(null);
            liveBean.creatLiveUserBean();
            ImageLoader.load(this, bossBean.getAvatar(), hostAvatorView);
            hostNameView.setText(bossBean.getUserNiceName());
            toggleBgAnim(true);
        } else {
            liveBean.setHostuid("");
            liveBean.setUser_number("");
            liveBean.setAvatar("");
            liveBean.setSex("");
            liveBean.setAge("");
            liveBean.setUserNiceName("");
            liveBean.setLiveUserBean(null);
            ImageLoader.load(this, "", hostAvatorView);
            hostNameView.setText("");
            toggleBgAnim(false);
        }
    }

    /**
     * Stopping also clears the background image, so no frozen frame is left behind the avatar.
     */
    private void toggleBgAnim(boolean start) {
        if (start) {
            if (bgAnimator != null) {
                bgAnimator.addTarget(avatorBg);
            }
        } else {
            if (bgAnimator != null) {
                bgAnimator.removeTarget(avatorBg);
                avatorBg.setImageResource(0);
            }
        }
    }

    /**
     * Only the title, description, background and mic mode are copied from the update. Other
     * fields of the held bean stay as they were.
     */
    protected void onRoomInfoChanged(LiveBean liveBean) {
        this.liveBean.setTitle(liveBean.getTitle());
        this.liveBean.setDes(liveBean.getDes());
        this.liveBean.setBg(liveBean.getBg());
        sendSystemMessage(getString(R.string.candidate_host_change_room_set));
        if (this.liveBean.getMikeform() != liveBean.getMikeform()) {
            sendSystemMessage(liveBean.getMikeform() == 0 ?
                    getString(R.string.candidate_host_change_room_wheatmode_line) :
                    getString(R.string.candidate_host_change_room_wheatmode_free));
        }
        this.liveBean.setMikeform(liveBean.getMikeform());
        if (bottomPanel != null) {
            bottomPanel.setMicVisible(liveBean.getMikeform());
        }
        if (sidePanel != null) {
            sidePanel.resetMicState();
        }
        // The seat panel, bottom panel mic button and side panel mic state all follow the new
        // mode.
        micView.setSeatMode(liveBean.getMikeform());

        String typeName = this.liveBean.getTypeName();
        if (TextUtils.isEmpty(typeName)) {
            titleView.setText(this.liveBean.getTitle());
        } else {
            titleView.setText("[" + typeName + "]" + this.liveBean.getTitle());
        }
        loadRoomBg(this.liveBean.getBg());
    }

    protected void onAddCandidate(UserBean userBean) {
        // Only the current user's own promotion changes the candidate flag. That flag is what lets
        // them take the host seat in onHostAvatorClick.
        if (AppConfig.getInstance().isSelf(userBean)) {
            liveBean.setIsCandidate(CommonConstants.IS_CANDIDATE);
            String msg = getString(R.string.user_add_candidate_host);
            ToastUtil.showToast(msg);
            sendSystemMessage(msg);
        }
    }

    protected void onRemoveCandidate(UserBean userBean) {
        if (AppConfig.getInstance().isSelf(userBean)) {
            liveBean.setIsCandidate(CommonConstants.CANDIDATE_NO);
            String msg = getString(R.string.user_delete_candidate_host);
            ToastUtil.showToast(msg);
            sendSystemMessage(msg);
        }
    }

    /**
     * Nulling roomController makes sendSystemMessage and sendChatMessage no-ops afterwards, and
     * keeps a second clear from disconnecting again.
     */
    @Override
    public void clear() {
        if (null != livePresenter) {
            livePresenter.release();
        }
        if (giftAnimator != null) {
            giftAnimator.release();
        }
        if (null != roomController) {
            roomController.disconnect();
            roomController=null;
        }
    }

    /**
     * The normal path hands exit to the player presenter. onExitRoom here is what calls clear.
     * Without a player, clear runs at once.
     */
    public void exitLive() {
        if (null != livePresenter) {
            livePresenter.exitRoom();
        } else {
            Logger.e("live exit error mLivePresenter == null");
            clear();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when isFastClick returns true.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.btn_notice) {
            requestNotice(v);

        } else if (i == R.id.btn_close) {
            closeRoom();

        } else if (i == R.id.tv_title) {
            showRoomDialog();

        } else if (i == R.id.btn_charm) {
            showBillboard();

        } else if (i == R.id.img_host_avator) {
            onHostAvatorClick();

        } else if (i == R.id.btn_collect) {
            toggleCollect();

        } else if (i == R.id.btn_report) {
            CallUtil.forwardReport(liveBean.getUid(), 0);

        } else if (i == R.id.iv_switch_floatwindow) {
            tryShowFloat(mContext, true);

        }
    }

    private void toggleCollect() {
        if (liveBean == null) {
            return;
        }
        // The callback gets the new follow state, where 1 means followed, and updates both the
        // bean and the button.
        HttpUtil.attention(liveBean.getUid(), new PermissionCallback<Integer>() {
            @Override
            public void onResult(Integer integer) {
                liveBean.setIsattent(integer);
                collectButton.setChecked(integer == 1);
            }
        });
    }

    private void showBillboard() {
        LiveBillboardDialogFragment liveBillboardDialogFragment = new LiveBillboardDialogFragment();
        liveBillboardDialogFragment.setLiveBean(liveBean);
        liveBillboardDialogFragment.showDialog(getSupportFragmentManager());
    }

    protected void showRoomDialog() {
        LiveRoomDialogFragment liveRoomDialogFragment = new LiveRoomDialogFragment();
        liveRoomDialogFragment.setAnchorMode(liveBean.isHost());
        liveRoomDialogFragment.setLiveBean(liveBean);
        liveRoomDialogFragment.showDialog(getSupportFragmentManager());
    }

    /**
     * super is not called, so back never closes the room directly. It asks to shrink the room into
     * the overlay instead.
     */
    @Override
    public void onBackPressed() {
        tryShowFloat(mContext, true);
    }

    protected abstract void closeRoom();

    /**
     * The room detail is fetched again so the popup shows the latest description.
     */
    protected void requestNotice(View v) {
        if (null == liveBean) {
            return;
        }
        LiveApi.getLiveDetail(liveBean.getUid()).subscribe(new HttpBeanObserver<LiveBean>(v) {
            @Override
            public void onData(LiveBean data) {
                // only change notice when get success
                liveBean.setDes(data.getDes());
                showNoticePopup(v);
            }
        });
    }

    private void showNoticePopup(View host) {
        // The popup spans the full screen width.
        int width = ForegroundUtil.getScreenWidth(this);

        CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(mContext);
        builder.setLayoutRes(R.layout.item_pop_notice)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.pop_animation);
        CustomPopupWindow noticePop = new CustomPopupWindow(builder);
        noticePop.showAsDropDown(host, Gravity.BOTTOM, 0, 0);

        TextView noticeContent = (TextView) noticePop.findView(R.id.tv_content);
        BubbleLayout bubbleLayout = (BubbleLayout) noticePop.findView(R.id.bubbleLayout);
        // For example, a 1080px width, 20px left padding and 25dp at density 3 (75px) give 540 -
        // 20 - 75 = 445. The triangle offset is then -445.
        int maxWidth = (width / 2) - bubbleLayout.getPaddingLeft() - DensityUtils.dp2px(25);
        bubbleLayout.setTriangleOffset(0 - maxWidth);
        //设置内容
        noticeContent.setText(liveBean.getDes());
    }

    /**
     * Does nothing before initPresenter or after clear, while roomController is null.
     */
    protected void sendSystemMessage(String content) {
        ChatMessageHandler messageHandler = roomController == null ? null : roomController.getChatHandler();
        if (null != messageHandler) {
            messageHandler.sendSystemNotice(content);
        }
    }

    protected void sendChatMessage(LiveChatBean chatBean) {
        ChatMessageHandler messageHandler = roomController == null ? null : roomController.getChatHandler();
        if (null != messageHandler) {
            messageHandler.deliver(chatBean);
        }
    }

    public void showEndResult(LiveEndResultBean endBean, View.OnClickListener clickListener) {
        // The end view is added on top of the root container, so the room stays underneath it.
        LiveEndView liveEndView = new LiveEndView(this, rootContainer);
        liveEndView.addToParent();
        liveEndView.showResult(endBean);
        liveEndView.setOnEndButtonClickListener(clickListener);
    }

    @Override
    public void onChatEnabledChanged(boolean enable) {

    }

    @Override
    public void onChatMessage(LiveChatBean chatBean) {
        if (chatAdapter != null) {
            chatAdapter.addData(chatBean);
            // Scrolls to the last item. For example, 5 items scroll to position 4, and a size of 0
            // stays at 0 rather than going to -1.
            int position = chatAdapter.size();
            if (position != 0) {
                --position;
            }
            chatList.scrollToPosition(position);
        }
    }

    @Override
    public void onRoomPaused() {

    }

    @Override
    public void onRoomClosed() {

    }

    @Override
    public void onRoomOpened() {

    }

    @Override
    public void release() {

    }

    /** The room's stream is live; the room kinds report it to the server. */
    @Override
    public void onLiveReady() {
    }

    /** The user has left the room: the connection and player go. */
    @Override
    public void onExitRoom() {
        clear();
    }

    @Override
    public void onBanUser(UserBean userBean, boolean isDown) {
        // Only the banned user's own input panels are muted. Every viewer gets the system notice.
        if (AppConfig.getInstance().isSelf(userBean)) {
            if (null != sidePanel) {
                sidePanel.setMuted(isDown);
            }
            if (null != bottomPanel) {
                bottomPanel.setMuted(isDown);
            }
        }
        sendSystemMessage(isDown ?
                getString(R.string.user_ban_chat_talk, userBean.getUserNiceName()) :
                getString(R.string.user_open_chat_talk, userBean.getUserNiceName()));
    }

    @Override
    public void onGiftReceived(ChatReceiveGiftBean bean) {
        if (liveObserver != null) {
            // The gift total is credited to the recipient in the observer, and the room-wide score
            // is shown formatted.
            liveObserver.addScore(bean.getTouid(), bean.getTotal());
            String score = NumberUtils.formatNumber(liveObserver.getScore());
            charmView.setText(score);
        }
        // The gift animator is created and shown on the first gift, then reused. clear releases
        // it.
        if (null == giftAnimator) {
            giftAnimator = new FloatingGiftView(this, giftContainer);
            giftAnimator.show();
        }
        giftAnimator.addGift(bean);
    }

    @Override
    public void onUserTalkChanged(String uid, boolean isTalk) {
        if (null != liveObserver) {
            // The observer adjusts its count, and its nums observer in initView updates the online
            // label.
            liveObserver.changeNums(uid, isTalk);
        }
    }

    @Override
    public void onUserKicked(UserBean userBean) {
        // Only the kicked user leaves, and only if a player exists. Everyone sees the kick notice.
        if (AppConfig.getInstance().isSelf(userBean)) {
            if (null != livePresenter) {
                exitLive();
                ToastUtil.showToast(getString(R.string.user_out_room, "您"));
            }
        }
        sendSystemMessage(getString(R.string.user_out_room, userBean.getUserNiceName()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitLiveRoom(LiveBeanHolder holder) {
        exitLive();
        // The next room is kept so that finish can open it after this room shuts down.
        lastLiveBean = holder.getLiveBean();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInvalidEvent(LoginInvalidEvent event) {
        exitLive();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRoomSet(LiveBean liveBean) {
        // A null bean means the setting failed. A bean is passed to the user-live presenter, when
        // one is available.
        if (null == liveBean) {
            ToastUtil.showToast("设置失败");
        } else {
            UserLivePresenter userLivePresenter = PresenterManager.getInstance().createUserLivePresenter(this);
            if (null == userLivePresenter) {
                return;
            }
            userLivePresenter.onLiveChanged(liveBean);
        }
    }

    @Override
    public void finish() {
        // Cleanup runs here rather than in onDestroy. It unregisters EventBus, resets the
        // presenter manager and clears the global floating flags.
        super.finish();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (PresenterManager.peekInstance() != null) {
            PresenterManager.peekInstance().reset();
        }

        ImageRecycler.recycle(R.drawable.bg_color_global_radiu_2);

        AppConfig.getInstance().floating = false;
        AppConfig.getInstance().floatingHost = false;
        if (lastLiveBean != null) {
            // Opens the room queued by onQuitLiveRoom, passing 2, its type and false.
            CallUtil.openRoom(lastLiveBean, 2, lastLiveBean.getType(), false);
        }
    }

    @Override
    public void attachBusiness(){
        BusinessManager.getInstance().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch re-registers with BusinessManager and drops the overlay, since the room is
        // shown again.
        attachBusiness();
        resumeFloatView();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    private void initHomeWatcher() {
        // The float view inflated here is not kept. showFloatWindow inflates its own.
        createFloatView();
        loginChecker = new OverlayPermissionHelper((FragmentActivity) mContext);
        homeWatcher = new HomeWatcherReceiver();
        homeWatcher.setHomePressListener(new HomeWatcherReceiver.HomePressListener() {
            @Override
            public void onHomePressed() {
                // A home press marks the app as floating in BusinessManager and tries the overlay
                // without the flag that back presses pass.
                BusinessManager.getInstance().setFloating(true);
                tryShowFloat(mContext, false);
            }
        });
        BusinessManager.getInstance().setBackPressListener(new BusinessManager.BackPressListener() {
            @Override
            public boolean onBackPress() {
                // Returning false while floating tells BusinessManager not to handle back.
                // Otherwise the overlay permission check runs and true is returned.
                if (isFloating) {
                    return false;
                }
                loginChecker.hasOverlayPermission();
                return true;
            }
        });
    }

    protected void showFloatWindow() {
        isFloating = true;
        // These global flags let tryShowFloat refuse a second overlay and let other screens see
        // that a room, and whether a host's room, is floating.
        AppConfig.getInstance().floating = true;
        if (liveBean.isRoomHost()) {
            AppConfig.getInstance().floatingHost = true;
        }
        View view = createFloatView();
        // The overlay starts at x 0 and a third of the screen height down. For example, 1920px
        // gives y = (int) 633.6 = 633.
        WindowManager.LayoutParams params = loginChecker.createOverlayParams(
                0, (int) (ForegroundUtil.getScreenHeight(mContext) * 0.33));
        ensureWindowManager();
        if (view != null) {
            // 将任务放置后台
            moveTaskToBack(false);
            addFloatView(params, view);
        }
    }

    private View createFloatView() {
        // Inflated with rootContainer only for layout params, not attached to it, because the view
        // goes into the WindowManager.
        return LayoutInflater.from(mContext).inflate(R.layout.live_float_window_layout, rootContainer, false);
    }

    private void addFloatView(WindowManager.LayoutParams params, View view) {
        floatLayout = new FloatFrameLayout(mContext);
        floatLayout.setView(view);
        floatLayout.setWmParams(params);
        windowManager.addView(floatLayout, params); //显示浮窗
        bindFloatView(view);
        // A tap that is not a drag removes the overlay.
        floatLayout.setOnNoTouchClickListner(new FloatFrameLayout.OnNoTouchClickListener() {
            @Override
            public void onNoTouchClick(View view) {
                removeFloatView(view);
            }
        });
        // Posted so other screens can react to the overlay appearing.
        EventBus.getDefault().post(new FloatWindowShowEvent());
    }

    private void bindFloatView(View view) {
        ImageView breathView = view.findViewById(R.id.iv_breath);
        RoundedImageView avatarView = view.findViewById(R.id.riv_rotate);
        ImageLoader.load(mContext,
                liveBean.getThumb(), avatarView);
        TextView liveTitleView = view.findViewById(R.id.iv_live_title);
        TextView hostNameLabel = view.findViewById(R.id.tv_live_host_name);
        liveTitleView.setText(liveBean.getTitle());
        hostNameLabel.setText(liveBean.getUserNiceName());
        ImageView closeView = view.findViewById(R.id.iv_live_close);
        // Only viewers get a close button on the overlay, which leaves the room through exitLive.
        if (!liveBean.isHost()) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitLive();
                }
            });
        } else {
            closeView.setVisibility(View.GONE);
        }
        Animation breathAnimation = AnimationUtils.loadAnimation(LiveActivity.this, R.anim.scale_anim);
        breathView.setAnimation(breathAnimation);
        breathView.startAnimation(breathAnimation);
        Animation rotateAnim = AnimationUtils.loadAnimation(LiveActivity.this, R.anim.rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnim.setInterpolator(interpolator);
        if (rotateAnim != null) {
            avatarView.startAnimation(rotateAnim);
        } else {
            avatarView.setAnimation(rotateAnim);
            avatarView.startAnimation(rotateAnim);
        }
    }


    private void ensureWindowManager() {
        if (windowManager == null) {
            // Uses the application context, so the WindowManager is not tied to this activity's
            // window.
            windowManager = (WindowManager) CommonAppContext.sInstance.getSystemService(Context.WINDOW_SERVICE);
        }
    }


    /**
     * Removes the overlay when one was created. removeFloatView itself checks isFloating.
     */
    public void resumeFloatView() {
        if (floatLayout != null) {
            removeFloatView(floatLayout);
        }
    }

    private void removeFloatView(View view) {
        // The flags are reset before removeView, so they are cleared even if removal throws.
        if (windowManager != null && isFloating) {
            try {
                isFloating = false;
                AppConfig.getInstance().floating = false;
                AppConfig.getInstance().floatingHost = false;
                windowManager.removeView(view);
                if (!BusinessManager.getInstance().isBusy() || !isDestroyed()) {
                    BusinessManager.getInstance().setFloating(false, BusinessManager.getInstance().getFloatTarget());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void tryShowFloat(Context context, boolean tou) {
        // A room already floating, here or elsewhere, blocks a second overlay.
        if (AppConfig.getInstance().floating) {
            return;
        }
        if (loginChecker != null && context != null) {
            loginChecker.requestOverlayPermission(context, tou).subscribe(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    // The permission request emits a Boolean, and the overlay is shown only when
                    // it is true.
                    handleResult((Boolean) o);
                }

                public void handleResult(Boolean result) throws Exception {
                    if (result.booleanValue()) {
                        showFloatWindow();
                    }
                }
            });
        }
    }

    protected void registerHomeReceiver() {
        try {
            // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when the home key is pressed, which is what
            // the watcher listens for.
            registerReceiver(homeWatcher, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterHomeReceiver() {
        try {
            // Unregistering twice throws, for example from onPause and then onDestroy. The
            // exception is caught.
            unregisterReceiver(homeWatcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseFloatView() {
        // Releases the overlay layout only while it is showing, and drops the reference.
        if (floatLayout != null && isFloating) {
            floatLayout.release();
            floatLayout = null;
        }
    }
}
