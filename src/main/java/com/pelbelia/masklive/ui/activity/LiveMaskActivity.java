/*
 * Runs the masked party room screen. It lays out six seat views from the room data in the launch
 * intent, reacts to room events that arrive through the MaskLiveCallback methods, and sends the
 * user's actions (gifts, seat swaps, mutes, hand-holding replies, status on leaving) through a
 * MaskRoleActions presenter. Text notices share one queue that a vertical ticker shows one at a
 * time. Chat messages go into a separate bullet queue whose views slide across the room. The back
 * button, the change-room button and several events leave through leaveRoom, which updates this
 * user's seat, asks the server to exit and stops the inherited room helper. A 30 second timer
 * controls when the change-room button works.
 */
package com.pelbelia.masklive.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ScreenUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.event.OrderMarkerI;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.SvgaHelper;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.business.CallLogger;
import com.pelbelia.im.dialog.LotteryRuleDialogFragment;
import com.pelbelia.masklive.R;
import com.pelbelia.masklive.presenter.MaskRoleActions;
import com.pelbelia.masklive.live.presenter.core.MaskPresenter;
import com.pelbelia.masklive.live.presenter.core.MaskPresenterFactory;
import com.pelbelia.masklive.live.presenter.core.MaskPresenterImpl;
import com.pelbelia.masklive.api.MaskPartyApi;
import com.pelbelia.masklive.live.callback.MaskLiveCallback;
import com.pelbelia.masklive.live.delegate.MaskLiveCallbackDelegate;
import com.pelbelia.masklive.live.handler.MaskLiveMessageHandler;
import com.pelbelia.masklive.socket.SocketDispatcher;
import com.pelbelia.masklive.socket.listener.ListenerProxy;
import com.pelbelia.masklive.bean.DiffuseImgButtonBean;
import com.pelbelia.masklive.bean.MaskHandIngBean;
import com.pelbelia.masklive.bean.MaskLiveInfo;
import com.pelbelia.masklive.bean.MaskMsgBean;
import com.pelbelia.masklive.bean.MaskPartyRoom;
import com.pelbelia.masklive.bean.MaskRole;
import com.pelbelia.masklive.bean.MaskRoleList;
import com.pelbelia.masklive.ui.dialog.LiveInputDialogFragment;
import com.pelbelia.masklive.ui.dialog.MaskBottomHandDialog;
import com.pelbelia.masklive.ui.dialog.MaskGiftDialogFragment;
import com.pelbelia.masklive.ui.view.BulletChatView;
import com.pelbelia.masklive.ui.view.VerticalTextview;
import com.pelbelia.masklive.ui.view.role.DiffuseImgButtonView;
import com.pelbelia.masklive.ui.view.role.MaskRoleView;
import com.pelbelia.masklive.ui.view.role.SmallMaskRoleView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveMaskActivity extends LiveActivity implements MaskLiveCallback, MaskGiftDialogFragment.OnRechargeListener {

    /**
     * Action presenter built in initData by MaskPresenterFactory. It is separate from the
     * ListenerProxy built in createController. Every use checks it for null first, so seat views
     * still render if creation failed.
     */
    private MaskRoleActions presenter;
    private ImageView bgImage;
    private LiveInputDialogFragment inputDialog;
    private TextView changeRoomText;
    private MaskPartyRoom partyRoom;
    private MaskRoleList roleList;
    private MaskRole myRole;

    /**
     * Seat views in layout order. Index i holds the seat whose getLocation() is i + 1, so every
     * location lookup below subtracts one and needs a location from 1 to 6.
     */
    private ArrayList<MaskRoleView> roleViews;
    private MaskRole targetRole;
    private CountDownTimer countDownTimer;
    /**
     * Becomes true only when the 30 second timer from startCountDown finishes. Until then the
     * change-room click shows a toast instead of leaving.
     */
    private boolean canChangeRoom = false;
    private String logTag = "LiveGossipMergeActivity";
    private ConstraintLayout roomLayout;
    private VerticalTextview verticalText;
    /**
     * Notice queue for the vertical ticker. The item at index 0 is the one being shown, and it is
     * removed when its animation ends.
     */
    private ArrayList<String> pendingMsgs = new ArrayList<>();
    private LinearLayout msgLayout;
    private ConstraintLayout topLayout;
    /**
     * True once the ticker has drained the queue. The next notice then restarts the display
     * itself, because no animation end is pending to pick it up.
     */
    private boolean isMsgQueueEmpty = false;
    private Handler handler = new Handler();
    /**
     * Posted 5 seconds after the ticker runs dry to hide the notice bar. Each incoming notice
     * cancels it before making the bar visible again.
     */
    private Runnable hideMsgRunnable = new Runnable() {
        @Override
        public void run() {
            if (msgLayout != null) {
                msgLayout.setVisibility(View.INVISIBLE);
            }
        }

    };
    private ImageView speakOpenIcon;
    private ImageView speakModeIcon;
    /**
     * Small countdown views for pending hand-holding requests, keyed "fromUid_toUid". A lookup by
     * either uid therefore finds the entry through a substring match.
     */
    private ConcurrentHashMap<String, SmallMaskRoleView> smallRoleViews = new ConcurrentHashMap<>();
    private int styleType;
    /**
     * Width of the most recently measured bullet view. It is shared by startBulletAnimation and
     * scheduleNextBullet, which both run right after a measurement.
     */
    private int bulletWidth = 0;
    private int screenWidth = ScreenUtils.getScreenWidth();
    /**
     * Set by the change-room click so that the exit callback opens the matching screen instead of
     * only leaving.
     */
    private boolean pendingChangeRoom = false;
    /**
     * Set with targetRole when this user started a successful pairing. releaseLive then places a
     * call to that partner.
     */
    private boolean pendingNavigate = false;
    /**
     * Chat messages waiting for the bullet display. The first message starts the chain, and each
     * shown bean's index points to the next item to show.
     */
    LinkedList<MaskMsgBean> bulletQueue = new LinkedList<>();
    int bulletDuration = 5000;
    Handler bulletHandler = new Handler();

    @Override
    protected SocketDispatcher createLiveSession(String streamName, ListenerProxy presenter, MaskLiveInfo liveInfo) {
        return createMessageHandler(streamName, (MaskLiveCallbackDelegate) presenter, liveInfo);
    }

    @Override
    protected ListenerProxy createController() {
        return createMaskPresenter();
    }

    @Override
    protected MaskPresenter createRoomConfig() {
        return new MaskPresenterImpl();
    }


    protected MaskLiveMessageHandler createMessageHandler(String streamName, MaskLiveCallbackDelegate presenter, MaskLiveInfo liveInfo) {
        return new MaskLiveMessageHandler(streamName, presenter, liveInfo);
    }

    /**
     * Builds the delegate and registers this activity as its callback, so that socket events reach
     * the onRole and onMask methods below.
     */
    protected MaskLiveCallbackDelegate createMaskPresenter() {
        MaskLiveCallbackDelegate delegate = new MaskLiveCallbackDelegate(this);
        delegate.setCallback(this);
        return delegate;
    }

    /**
     * Extras written here are read back under the same keys: "data" in initView, "isCreate" in
     * getRoomType and "styleType" in getLayoutId.
     */
    public static void start(Context context, int styleType, MaskPartyRoom partyRoom, boolean isCreate) {
        Intent intent = new Intent(context, LiveMaskActivity.class);
        intent.putExtra("data", partyRoom);
        intent.putExtra("isCreate", isCreate);
        intent.putExtra("styleType", styleType);
        context.startActivity(intent);

    }


    @Override
    protected int getLayoutId() {
        // Stores styleType as a side effect. It is read later when building small seat views and
        // when opening the matching screen. A value of 1 (also the default) selects the school
        // layout, and any other value selects the Japanese one.
        styleType = getIntent().getIntExtra("styleType", 1);
        if (styleType == 1) {
            return R.layout.activity_mask_room_school;
        } else {
            return R.layout.activity_mask_room_japanese;
        }
    }

    @Override
    protected int getRoomType() {
        // A newly created room reports type 3 and a joined room reports type 2. The default is
        // false, so a launch without the extra counts as joining.
        boolean isCreate = getIntent().getBooleanExtra("isCreate", false);
        if (!isCreate) {
            return 2;
        } else {
            return 3;
        }
    }


    @Override
    public void initData() {
        super.initData();
        presenter = MaskPresenterFactory.getInstance().create(this);

    }

    @Override
    protected void initView() {
        super.initView();
        // The room parcel supplies this user's role, the seated users and the background. myRole
        // and roleList are read from it before the null check, so a missing "data" extra fails on
        // those calls.
        partyRoom = getIntent().getParcelableExtra("data");
        myRole = partyRoom.getRole();
        roleList = partyRoom.getRole_list();
        if (null == partyRoom) {
            return;
        }
        // Registered here and unregistered in onDestroy. While registered, OrderMarkerI events
        // reach onLoginInvalidEvent.
        EventBus.getDefault().register(this);

        findViewById(R.id.ll_mask_room_back).setOnClickListener(this);
        findViewById(R.id.cl_mask_room_change_room).setOnClickListener(this);
        findViewById(R.id.cl_mask_room_chat).setOnClickListener(this);
        findViewById(R.id.tv_mask_activity_rule).setOnClickListener(this);
        findViewById(R.id.tv_mask_lottery_rule).setOnClickListener(this);
        findViewById(R.id.bg_mask_room).setOnClickListener(this);
        speakOpenIcon = findViewById(R.id.iv_speak_open);
        speakModeIcon = findViewById(R.id.iv_speak_mode);

        // Both voice icons start selected, which matches the on state that the toggles later
        // mirror from OrderMarkerI.
        speakOpenIcon.setSelected(true);
        speakModeIcon.setSelected(true);
        speakModeIcon.setOnClickListener(this);
        speakOpenIcon.setOnClickListener(this);
        changeRoomText = findViewById(R.id.tv_mask_room_change_room);
        bgImage = findViewById(R.id.bg_mask_room);
        roomLayout = findViewById(R.id.mask_room);
        msgLayout = findViewById(R.id.ll_mask_msg);
        topLayout = findViewById(R.id.cl_mask_room_top);
        msgLayout.setVisibility(View.VISIBLE);

        verticalText = findViewById(R.id.verticalTextview);
        verticalText.setTextStyle(12, 0, Color.parseColor("#253960"));
        ImageLoader.loadWithError(mContext, partyRoom.getBg_url(), bgImage, R.mipmap.bg_mask_room_school);

        inputDialog = new LiveInputDialogFragment();
        inputDialog.setRole(myRole);
        inputDialog.setPosition(partyRoom.getMpid());
        // The entry greeting is the first ticker item. It is shown directly because no animation
        // end exists yet to start the queue.
        pendingMsgs.add("您已进入假面派对");
        verticalText.setAnimTime(1000);
        verticalText.setTextStillTime(2000);
        verticalText.setTextString(pendingMsgs.get(0));
        // Drives the queue. When an item finishes, the head is removed and the next one is shown.
        // If none is left, the queue is marked empty and the bar is hidden after 5 seconds. For
        // example, if B arrives while A is showing, the queue becomes [A, B] and B is shown when A
        // ends.
        verticalText.setOnAnimationEndListener(new VerticalTextview.OnAnimationEndListener() {
            @Override
            public void onAnimEnd() {
                if (pendingMsgs.size() > 0) {
                    pendingMsgs.remove(0);
                    if (pendingMsgs.size() > 0) {
                        verticalText.setTextString(pendingMsgs.get(0));
                    } else {
                        isMsgQueueEmpty = true;
                        if (handler != null) {
                            handler.postDelayed(hideMsgRunnable, 5000);
                        }
                    }
                }
            }
        });

        int[] roleViewIds = {R.id.mrv_role_1, R.id.mrv_role_2, R.id.mrv_role_3, R.id.mrv_role_4, R.id.mrv_role_5, R.id.mrv_role_6};
        roleViews = new ArrayList<>();
        for (int id : roleViewIds) {
            MaskRoleView roleView = findViewById(id);
            roleView.initViews();
            // Tapping one seat's avatar collapses the expanded action buttons of every other
            // occupied seat except the user's own, so only one menu stays open.
            roleView.setOnImgClickListener(new MaskRoleView.RoleClickListener() {
                @Override
                public void onRoleClick(MaskRole role) {
                    for (MaskRoleView view : roleViews) {
                        if (view != roleView&&view.getRole()!=null) {
                            if(!view.isSelf){
                                view.getDiffuseImgButton().collapse();
                            }
                        }
                    }
                }
            });
            roleViews.add(roleView);
        }
        // Seats each user by location. A user at location 3 binds to roleViews.get(2), and seats
        // with no user stay unbound.
        for (MaskRole role : roleList.getUsers()) {
            roleViews.get(role.getLocation() - 1).bindRole(role);

        }
        for (MaskRoleView roleView : roleViews) {
            // Maps the item id of the expanding menu to an action on that seat's role. 1 opens the
            // gift dialog, 2 asks to swap with this user's role, 3 mutes the role with flag 1, and
            // 4 opens the user's home page.
            roleView.getDiffuseImgButton().setOnImageViewClickListener(new DiffuseImgButtonView.ItemClickListener() {
                @Override
                public void onItemClick(DiffuseImgButtonBean data) {
                    int id = data.getId();
                    switch (id) {
                        case 1:
                            showGiftDialog(roleView.getRole());
                            break;
                        case 2:
                            if(presenter!=null) {
                                presenter.swapRoles(myRole, roleView.getRole());
                            }
                            break;
                        case 3:
                            if(presenter!=null) {
                                presenter.setRoleMute(roleView.getRole(), 1);
                            }
                            break;
                        case 4:
                            CallUtil.openUserHome(roleView.getRole().getUid());
                            break;
                    }
                }
            });
        }


        // The change-room button unlocks 30000 ms after entering. startCountDown resets
        // canChangeRoom to false first.
        startCountDown(30000);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The click is handled only when ClickUtils.isFastClick() returns true. Otherwise it is
        // ignored after the base class has seen it.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.ll_mask_room_back) {
            onBackPressed();
        } else if (i == R.id.cl_mask_room_change_room) {
            if (canChangeRoom) {
                // The flag is set before leaveRoom because requestExit reads it when building its
                // callback. This is what makes a successful exit open MaskMatchingActivity.
                pendingChangeRoom = true;
                leaveRoom();
            } else {
                // While locked, the button text holds the remaining seconds, for example "12S",
                // and the toast prefixes it to the message.
                ToastUtil.showToast(changeRoomText.getText().toString() + "后才可以换房间");
            }
        } else if (i == R.id.cl_mask_room_chat) {
            openChat();
        } else if (i == R.id.iv_speak_mode) {
            toggleSpeakMode();
        } else if (i == R.id.iv_speak_open) {
            toggleSpeakOpen();
        } else if (i == R.id.tv_mask_activity_rule) {
            String url = AppConfig.HOST + "appapi/page/detail?id=9";
            WebViewActivity.forward(mContext, url);
        } else if (i == R.id.tv_mask_lottery_rule) {
            showLotteryRule();
        } else if (i == R.id.bg_mask_room) {
            // A tap on the background collapses only the first occupied seat that is not the
            // user's own, and then stops.
            for (MaskRoleView v2 : roleViews) {
                if (v2.getRole() != null&&!v2.isSelf) {
                    v2.getDiffuseImgButton().collapse();
                    break;
                }
            }
        }
    }


    private void showLotteryRule() {
        LotteryRuleDialogFragment dialogFragment = new LotteryRuleDialogFragment();
        String url = AppConfig.HOST + "h5/Mask_Party/index";
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("from", 1);
        dialogFragment.setArguments(args);
        dialogFragment.showDialog(getSupportFragmentManager());
    }

    private void toggleSpeakMode() {
        // Flips the shared speak-mode flag held by OrderMarkerI. The icon's selected state then
        // mirrors the new value.
        boolean speakMode = !OrderMarkerI.getInstance().speakMode;
        OrderMarkerI.setSpeakMode(
                speakMode
        );
        speakModeIcon.setSelected(speakMode);
    }

    private void toggleSpeakOpen() {
        boolean speakOpen = !OrderMarkerI.getInstance().speakOpen;
        OrderMarkerI.setSpeakOpen(
                speakOpen
        );
        speakOpenIcon.setSelected(speakOpen);
        // In the open state, the user's own seat stops its speaking animation. In the closed
        // state, that seat starts it. Only the first seat with isSelf is changed.
        if (speakOpen) {
            for (MaskRoleView view : roleViews) {
                if (view.isSelf) {
                    view.stopSpeakAnimation();
                    break;
                }
            }
        } else {
            for (MaskRoleView view : roleViews) {
                if (view.isSelf) {
                    view.startSpeakAnimation();
                    break;
                }
            }
        }
    }

    @Override
    public void releaseLive() {
        super.releaseLive();
        // Runs only after a pairing this user started (see onHandAnimationEnd). The flag is
        // cleared before posting so a second release does not place a second call.
        if (pendingNavigate && this.targetRole != null) {
            pendingNavigate = false;
            // After 500 ms, a call to the partner is placed with a UserBean that carries the
            // partner's mask profile plus this user's mask uid, avatar and name. Integer.parseInt
            // needs a numeric uid, or it throws NumberFormatException.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CallLogger.enabled = false;
                    UserBean userBean = new UserBean();
                    userBean.setId(targetRole.getUid());
                    userBean.setUserNiceName(targetRole.getRole_name());
                    userBean.setSex(targetRole.getSex());
                    userBean.setAvatar(targetRole.getRole_avatar());
                    userBean.setMaskUid(myRole.getUid());
                    userBean.setMaskAvatar(myRole.getRole_avatar());
                    userBean.setMaskUserNiceName(myRole.getRole_name());
                    CallUtil.startCall(1, Integer.parseInt(targetRole.getUid()), 5, userBean, 0, 0);
                }
            }, 500);
        }
        // finish() runs right away and does not wait for the delayed call above.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly. It goes through the server exit, and pendingChangeRoom
        // decides whether the matching screen opens next.
        leaveRoom();
    }

    @Override
    public void onConnected() {
        super.onConnected();
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
    }

    public void leaveRoom() {
        if (this.presenter != null) {
            // Reports this user's seat to the presenter by its zero-based index, location minus
            // one, before asking the server to exit.
            this.presenter.setRoleStatus(myRole, myRole.getLocation() - 1);
        }
        requestExit(pendingChangeRoom);
    }

    /**
     * Takes the flag's value at call time. On success it stops the room helper and, for a room
     * change, opens MaskMatchingActivity with the same styleType and clears the field. A non-zero
     * code only shows the server message. onFinish stops the helper again whatever the outcome.
     */
    private void requestExit(final boolean pendingChangeRoom) {
        MaskPartyApi.exitParty(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // A success response must carry a JSON object in info[0] with a "nums" field.
                    // getInteger returns an Integer, and unboxing it into int throws if the field
                    // is absent.
                    JSONObject obj = JSON.parseObject(info[0]);
                    int unreadMsg = obj.getInteger("nums");

                    if (roomHelper != null) {
                        roomHelper.stop();
                    }
                    if (pendingChangeRoom) {
                        Intent intent = new Intent(
                                LiveMaskActivity.this, MaskMatchingActivity.class
                        );
                        intent.putExtra("styleType", styleType);
                        LiveMaskActivity.this.startActivity(intent);
                        LiveMaskActivity.this.pendingChangeRoom = false;
                    }
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(msg);
                    }

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (roomHelper != null) {
                    roomHelper.stop();
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    private void startCountDown(long time) {
        canChangeRoom = false;
        // Ticks once per second and shows the whole seconds left. With 12400 ms remaining, 12400 /
        // 1000 gives "12S". On finish, the text becomes the change-room label and the button
        // unlocks.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips text updates once the activity is finishing. The timer itself is cancelled
                // only in onDestroy.
                if (!isFinishing()) {
                    changeRoomText.setText(millisUntilFinished / 1000 + "S");
                }
            }

            @Override
            public void onFinish() {
                changeRoomText.setText("换房间");
                canChangeRoom = true;
            }
        }.
                start();
    }

    /**
     * Receives OrderMarkerI events on the main thread. It releases the seat and stops the room
     * helper directly, without the server exit request or the room-change path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInvalidEvent(OrderMarkerI e) {
        if (this.presenter != null) {
            this.presenter.setRoleStatus(myRole, myRole.getLocation() - 1);
        }
        if (this.roomHelper != null) {
            this.roomHelper.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from touching changeRoomText after
        // destruction.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        // The handler fields are cleared here. Callbacks already posted on new Handler() instances
        // elsewhere are not affected.
        handler = null;
        bulletHandler = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRoleEnter(MaskRole role, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Every notice callback repeats this pattern. It cancels the pending hide, shows the
            // bar, and appends the text. It restarts the ticker only if the queue had drained,
            // since otherwise the running animation will reach the new item.
            handler.removeCallbacks(hideMsgRunnable);
            if (verticalText != null) {
                msgLayout.setVisibility(View.VISIBLE);
            }
            if (!isMsgQueueEmpty) {
                pendingMsgs.add(msg);
            } else {
                pendingMsgs.add(msg);
                isMsgQueueEmpty = false;
                verticalText.setTextString(pendingMsgs.get(0));
            }
        }
        if (this.roleViews != null && this.roleViews.size() > 0) {
            // Resets the seat at this role's location and drops any small countdown view that
            // involves this uid. If the role is this user's own, the room helper is stopped as
            // well.
            this.roleViews.get(role.getLocation() - 1).resetState();
            removeSmallRole(role.getUid());
            if (role.getId() == this.myRole.getId()) {
                if (this.roomHelper != null) {
                    this.roomHelper.stop();
                }
            }
        }
    }


    /**
     * Removes at most one small view, the first whose key contains the id, after cancelling its
     * countdown and detaching it from the room layout. It is synchronized because countdown-finish
     * callbacks also call it.
     */
    private synchronized void removeSmallRole(String id) {
        for (ConcurrentHashMap.Entry<String, SmallMaskRoleView> entry : smallRoleViews.entrySet()) {
            if (entry.getKey().contains(id)) {
                if (null != smallRoleViews.get(entry.getKey())) {
                    smallRoleViews.get(entry.getKey()).cancelCountDown();
                    roomLayout.removeView(smallRoleViews.get(entry.getKey()));
                    smallRoleViews.remove(entry.getKey());
                }
                break;
            }
        }

    }

    /**
     * Switches the first matching small view to its crying image without removing it. onRoleUnmute
     * removes it 3 seconds later.
     */
    private void hideSmallRole(String id) {
        for (ConcurrentHashMap.Entry<String, SmallMaskRoleView> entry : smallRoleViews.entrySet()) {
            if (entry.getKey().contains(id)) {
                if (null != smallRoleViews.get(entry.getKey())) {
                    smallRoleViews.get(entry.getKey()).showCryImage();
                }
                break;
            }
        }

    }

    @Override
    public void onRoleLeave(MaskRole role, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            handler.removeCallbacks(hideMsgRunnable);

            if (verticalText != null) {
                msgLayout.setVisibility(View.VISIBLE);
            }
            if (!isMsgQueueEmpty) {
                pendingMsgs.add(msg);
            } else {
                pendingMsgs.add(msg);
                isMsgQueueEmpty = false;
                verticalText.setTextString(pendingMsgs.get(0));
            }

        }
        if (this.roleViews != null && this.roleViews.size() > 0) {
            // Rebinds the seat at this role's location with the updated role data from the event.
            this.roleViews.get(role.getLocation() - 1).bindRole(role);
            Log.e(logTag, "toDoLeave0:" + myRole.getLocation());
        }
    }

    @Override
    public void onRoleLike(MaskRole role, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            handler.removeCallbacks(hideMsgRunnable);

            if (verticalText != null) {
                msgLayout.setVisibility(View.VISIBLE);
            }
            if (!isMsgQueueEmpty) {
                pendingMsgs.add(msg);
            } else {
                pendingMsgs.add(msg);
                isMsgQueueEmpty = false;
                verticalText.setTextString(pendingMsgs.get(0));
            }

        }
        // If the event concerns this user, the user leaves the room through the same exit path as
        // the back button.
        if (role.getUid().equals(myRole.getUid())) {
            onBackPressed();
        }
    }

    @Override
    public void onRolePairTimed(MaskRole roles, MaskRole toRoles, String msg, long handTime) {
        if (!TextUtils.isEmpty(msg)) {
            handler.removeCallbacks(hideMsgRunnable);

            if (verticalText != null) {
                msgLayout.setVisibility(View.VISIBLE);
            }
            if (!isMsgQueueEmpty) {
                pendingMsgs.add(msg);
            } else {
                pendingMsgs.add(msg);
                isMsgQueueEmpty = false;
                verticalText.setTextString(pendingMsgs.get(0));
            }

        }
        if (this.roleViews != null && this.roleViews.size() > 0) {
            // Builds a small countdown view for a pending request. handTime is in seconds and
            // becomes milliseconds, so 15 gives a 15000 ms countdown. When the countdown ends, the
            // view removes itself through the initiator's uid.
            SmallMaskRoleView smallView = new SmallMaskRoleView(mContext);
            smallView.init(handTime * 1000, toRoles.getLocation(), styleType).bindRole(roles).
                    setOnFinishListener(
                            new SmallMaskRoleView.CountDownFinishListener() {
                                @Override
                                public void onCountDownFinish(MaskRole role) {
                                    removeSmallRole(smallView.getRole().getUid());
                                }
                            }
                    );
            ConstraintLayout.LayoutParams layoutParams =
                    new ConstraintLayout.LayoutParams(DensityUtils.dp2px(30),
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // Pinning both the left and the right edge of the 30dp view to the left edge of the
            // target's seat centres it on that edge. Its bottom is aligned with the seat and
            // raised by 8dp.
            layoutParams.leftToLeft = this.roleViews.get(toRoles.getLocation() - 1).getId();
            layoutParams.rightToLeft = this.roleViews.get(toRoles.getLocation() - 1).getId();
            layoutParams.bottomToBottom = this.roleViews.get(toRoles.getLocation() - 1).getId();
            layoutParams.bottomMargin = DensityUtils.dp2px(8);

            smallView.setLayoutParams(layoutParams);
            // The countdown starts in a post, so it begins only after the view has been added to
            // the layout below.
            smallView.post(new Runnable() {
                @Override
                public void run() {
                    smallView.startCountDown();
                }
            });
            // The key joins the initiator and target uids, which lets removeSmallRole find the
            // entry from either side.
            String key=roles.getUid()+"_"+toRoles.getUid();
            smallRoleViews.put(key, smallView);
            roomLayout.addView(smallView);

        }
        // Only the target user gets the 30 second reply bar. Accepting sends respondHand with 0,
        // refusing sends 1, and a timeout also sends 0. Each path first cancels the bar's
        // countdown and removes the bar.
        if (toRoles.getUid().equals(myRole.getUid())) {
            MaskBottomHandDialog bottomHandDialog = new MaskBottomHandDialog(mContext);
            bottomHandDialog.bindRoles(roles, toRoles, 30000).setAcceptListener(
                    (fromRole, otherRole) -> {
                        onHandAgree(bottomHandDialog, toRoles, fromRole, otherRole);
                    }
            ).
                    setRefuseListener((fromRole, otherRole) -> {
                        onHandRefuse(bottomHandDialog, toRoles, fromRole, otherRole);
                    }).setCountDownListener(
                    (fromRole, otherRole) -> {
                        onHandCancel(bottomHandDialog, toRoles, fromRole, otherRole);
                    }
            ).startCountDown();

            // A width of 0 with left and right constraints makes the bar span the bottom bar,
            // placed 10dp above it.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomToTop = R.id.cl_mask_room_bottom;
            layoutParams.leftToLeft = R.id.cl_mask_room_bottom;
            layoutParams.rightToRight = R.id.cl_mask_room_bottom;
            layoutParams.bottomMargin = DensityUtils.dp2px(10);

            bottomHandDialog.setLayoutParams(layoutParams);
            roomLayout.addView(bottomHandDialog);
        }
    }

    private void onHandAgree(MaskBottomHandDialog dialog, MaskRole toRole, MaskRole fromRole, MaskRole otherRole) {
        dialog.cancelCountDown();
        roomLayout.removeView(dialog);
        if (this.presenter != null) {
            this.presenter.respondHand(toRole, fromRole, 0);
        }
    }

    private void onHandRefuse(MaskBottomHandDialog dialog, MaskRole toRole, MaskRole fromRole, MaskRole otherRole) {
        dialog.cancelCountDown();
        roomLayout.removeView(dialog);
        if (this.presenter != null) {
            this.presenter.respondHand(toRole, fromRole, 1);
        }
    }

    private void onHandCancel(MaskBottomHandDialog dialog, MaskRole toRole, MaskRole fromRole, MaskRole otherRole) {
        dialog.cancelCountDown();
        roomLayout.removeView(dialog);
        if (this.presenter != null) {
            this.presenter.respondHand(toRole, fromRole, 0);
        }
    }

    @Override
    public void onRolePair(MaskRole roles, MaskRole toRoles, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            handler.removeCallbacks(hideMsgRunnable);

            if (verticalText != null) {
                msgLayout.setVisibility(View.VISIBLE);
            }
            if (!isMsgQueueEmpty) {
                pendingMsgs.add(msg);
            } else {
                pendingMsgs.add(msg);
                isMsgQueueEmpty = false;
                verticalText.setTextString(pendingMsgs.get(0));
            }

        }
        // Drops the pending small view for the target's uid, then plays the "handsuccess1" SVGA
        // animation once over the whole room. onHandAnimationEnd runs when it finishes.
        removeSmallRole(toRoles.getUid());

        SVGAImageView svgaImageView = new SVGAImageView(mContext);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        svgaImageView.setLayoutParams(layoutParams);
        svgaImageView.setLoops(1);
        roomLayout.addView(svgaImageView);
        SvgaHelper helper = new SvgaHelper(mContext, svgaImageView);
        helper.initCallback();
        helper.enqueue("handsuccess1");
        helper.setFinishListener(() -> {
            onHandAnimationEnd(roles, toRoles, svgaImageView);

        });
    }

    private void onHandAnimationEnd(MaskRole roles, MaskRole toRoles, SVGAImageView imageView) {
        // Either member of the pair who is this user leaves the room. The initiator also records
        // the partner, so releaseLive can call them.
        if (roles.getUid().equals(myRole.getUid()) || toRoles.getUid().equals(myRole.getUid())) {
            onBackPressed();
        }

        roomLayout.removeView(imageView);
        if (roles.getUid().equals(myRole.getUid())) {
            // These fields are set after leaveRoom has only started the exit request. They are
            // read later, when releaseLive runs.
            pendingNavigate = true;
            this.targetRole = toRoles;
        }
    }

    @Override
    public void onRoleMute(MaskRole role, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            handler.removeCallbacks(hideMsgRunnable);

            if (verticalText != null) {
                msgLayout.setVisibility(View.VISIBLE);
            }
            if (!isMsgQueueEmpty) {
                pendingMsgs.add(msg);
            } else {
                pendingMsgs.add(msg);
                isMsgQueueEmpty = false;
                verticalText.setTextString(pendingMsgs.get(0));
            }

        }

        if (this.roleViews != null && this.roleViews.size() > 0) {
            this.roleViews.get(role.getLocation() - 1).bindRole(role);
            Log.e(logTag, "toDoRoleEnter:" + role.getLocation());
        }
    }

    @Override
    public void onRoleUnmute(MaskRole role, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            handler.removeCallbacks(hideMsgRunnable);

            if (verticalText != null) {
                msgLayout.setVisibility(View.VISIBLE);
            }
            if (!isMsgQueueEmpty) {
                pendingMsgs.add(msg);
            } else {
                pendingMsgs.add(msg);
                isMsgQueueEmpty = false;
                verticalText.setTextString(pendingMsgs.get(0));
            }

        }
        // This callback does not check roleViews for null, unlike the others. The seat is rebound
        // and shows the crying image, and the small view involving this uid does the same.
        this.roleViews.get(role.getLocation() - 1).bindRole(role);
        this.roleViews.get(role.getLocation() - 1).showCryImage();
        hideSmallRole(role.getUid());
        String uid=role.getUid();
        // After 3 seconds, the small view for this uid is removed. If the role is this user's own,
        // the user also leaves the room.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                removeSmallRole(uid);
                if (uid.equals(myRole.getUid())) {
                    onBackPressed();
                }
            }
        }, 3000);
    }

    @Override
    public void onMaskMessage(MaskMsgBean bean, String msg) {
        // Only the first message into an empty queue starts the display. Later messages are
        // appended and reached through the index chain in scheduleNextBullet.
        if (bulletQueue.size() == 0) {
            bulletQueue.add(bean);
            showBullet(bulletQueue.get(0));
        } else {
            bulletQueue.add(bean);
        }

    }

    private void showBullet(MaskMsgBean data) {
        // A one-element array lets the animation listener clear the view reference even though the
        // anonymous class can only capture effectively final locals.
        final BulletChatView[] bulletChatViews = {new BulletChatView(mContext)};
        bulletChatViews[0].setMessage(data);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams
                (ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // The bullet starts below the top bar, with its left edge at the top bar's right edge. It
        // is added first so that it gets measured.
        layoutParams.topToBottom = R.id.cl_mask_room_top;
        layoutParams.leftToRight = R.id.cl_mask_room_top;
        bulletChatViews[0].setLayoutParams(layoutParams);
        roomLayout.addView(bulletChatViews[0]);
        // Animation and scheduling wait for the measured width, because both the travel distance
        // and the delay to the next bullet depend on it.
        bulletChatViews[0].setWidthListener(new BulletChatView.OnWidthMeasuredListener() {
            @Override
            public void onWidthMeasured(int width) {
                bulletWidth = width;
                startBulletAnimation(bulletChatViews);
                scheduleNextBullet(data);
            }
        });
    }

    /**
     * Works out when the next bullet may start and then shows the queue item at this bean's index
     * plus one. If no such item exists, the queue is cleared, so the next message starts a new
     * chain from onMaskMessage.
     */
    private void scheduleNextBullet(MaskMsgBean data) {
        // the next bullet starts once this one has moved by its own width
        long delay = 50 + bulletDuration * bulletWidth / (bulletWidth + screenWidth);
        bulletHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int index = data.getIndex() + 1;
                if (index < bulletQueue.size()) {
                    MaskMsgBean dataNext = bulletQueue.get(index);
                    // The index is written onto the next bean so that its own scheduleNextBullet
                    // continues from the right position.
                    dataNext.setIndex(index);
                    showBullet(dataNext);
                } else {
                    bulletQueue.clear();
                }
            }
        }, delay);
    }

    private void startBulletAnimation(BulletChatView[] bulletChatViews) {
        // Slides left by the screen width plus the bullet's width at a constant speed over 5
        // seconds. fillAfter keeps it at its end position until onAnimationEnd removes it from the
        // layout.
        Animation translateAnimation = new TranslateAnimation(0, -(screenWidth + bulletWidth),
                0, 0);
        translateAnimation.setDuration(bulletDuration);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                roomLayout.removeView(bulletChatViews[0]);
                bulletChatViews[0] = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bulletChatViews[0].setAnimation(translateAnimation);
        translateAnimation.startNow();
    }

    @Override
    public void onGiftReceived(ChatReceiveGiftBean receiveGiftBean) {
        onGift(receiveGiftBean);
    }

    @Override
    public void onHandInHand(MaskHandIngBean handIngBean, String msg) {
        // A hand-in-hand event is handled exactly like a timed pair request, using the bean's
        // roles, message and time in seconds.
        onRolePairTimed(handIngBean.getRoles(), handIngBean.getToRoles(), handIngBean.getHandMsg(), handIngBean.getHandtime());
    }

    @Override
    public void onNotice(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }

    }

    private void openChat() {
        inputDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * A new gift dialog is built for each tap, targeting the seat's role. Its recharge request is
     * routed back to onRecharge.
     */
    private void showGiftDialog(MaskRole role) {
        MaskGiftDialogFragment giftDialogFragment = new MaskGiftDialogFragment();
        giftDialogFragment.setRole(role);
        giftDialogFragment.setRechargeListener(this);
        giftDialogFragment.showDialog(getSupportFragmentManager());
    }

    @Override
    public void onRecharge() {
        CallUtil.openRecharge(2);
    }
}
