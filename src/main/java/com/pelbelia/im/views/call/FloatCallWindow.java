/*
 * Hosts a call screen that can shrink into a system overlay window, and drives the call's start,
 * polling and teardown. initViews wires the close button, a Home-key receiver and a back-press
 * hook; onResume and onPause register and unregister that receiver, and onResume also takes down
 * any overlay. minimize asks for overlay permission and, when it is granted, minimizeToFloat
 * detaches the video container into a FloatFrameLayout added through WindowManager;
 * removeFloatView reverses this and is guarded by isFloating. startCall either starts the
 * CallBusiness at once or, when callMode is 1, goes through server requests whose callbacks start
 * the call, poll once a minute and hang up on any failure. onDetach closes the call on the server
 * and triggers onDestroy, which releases the business, panel, overlay and shared flags.
 */
package com.pelbelia.im.views.call;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.business.manager.BusinessManager;
import com.pelbelia.common.business.manager.CallbackHolder;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.overlay.AbsView;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.api.ImApi;
import com.pelbelia.im.business.CallBusiness;
import com.pelbelia.im.business.CallLifecycle;
import com.pelbelia.im.business.CallLogger;
import com.pelbelia.im.business.CallSessionManager;
import com.pelbelia.im.business.CallViewCallback;
import com.pelbelia.im.business.OverlayPermissionHelper;
import com.pelbelia.im.config.CallStateFlag;
import com.pelbelia.im.custom.FloatFrameLayout;
import com.pelbelia.im.model.CallEndedEvent;
import com.pelbelia.im.model.CallStartedEvent;
import com.pelbelia.im.receiver.HomeWatcherReceiver;
import com.pelbelia.im.utils.DisplayUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 通话界面基类，可缩小为系统悬浮窗显示。
 */
public abstract class FloatCallWindow extends AbsView
        implements View.OnClickListener, CallLifecycle, CallViewCallback {

    /* ============ 视图与通话管理 ============ */

    // 全局浮窗容器封装
    private FloatFrameLayout floatLayout;

    // 系统窗口管理器
    private WindowManager windowManager;

    // 通话等待界面
    protected MediaWaitView callPanel;

    // 通话业务
    protected CallBusiness callBusiness;

    // 权限申请助手
    private OverlayPermissionHelper layoutHelper;

    /* ============ 全局服务与事件 ============ */

    // 外部设置的回调持有者
    private CallbackHolder callbackHolder;

    // RxJava 计时器
    private Disposable timerDisposable;

    /* ============ 回调与状态标志 ============ */

    // 记录窗体当前是否已收纳为浮动保活态
    private boolean isFloating;

    // Home 键按下监听
    private HomeWatcherReceiver homeWatcher;

    /* ============ 核心流水数据 ============ */

    protected int chatType;
    protected UserBean targetUser;
    /**
     * A value of 1 selects the server-checked start path in startCall, and initViews can force it
     * to 1.
     */
    private int callMode;
    private int chargeType;
    /**
     * A value of 2 adds a checkCall request before startCall, and it is one of the conditions in
     * initViews that force callMode to 1.
     */
    private int callKind;

    // 开始通话回调
    private HttpCallback statusCallback;

    // 轮询回调
    private HttpCallback pollCallback;
    /**
     * Handles the checkCall reply and is only created when callKind is 2.
     */
    private HttpCallback acceptCallback;
    /**
     * Sends one continueCall when run on handler; pollCallback queues it again after each
     * successful reply, so it repeats about every delayMillis.
     */
    private Runnable pollTask;
    /**
     * Set to null in onDetach, and every callback checks for null, so nothing is queued after
     * detach.
     */
    private Handler handler = new Handler();
    /**
     * The poll interval is 1000 * 60 = 60000 ms, so one continueCall goes out per minute.
     */
    long delayMillis = 1000 * 60;

    public FloatCallWindow(Context context, ViewGroup container, int chatType, UserBean targetUser,
                           int callMode, int chargeType, int callKind) {
        super(context, container, chatType, targetUser, callMode, chargeType, callKind);
        // Marks a call as in progress for the whole app; only onDestroy clears it, so every window
        // built must reach onDestroy.
        CallStateFlag.setInCall(true);
    }

    @Override
    public void initViews() {
        // Example: callKind 2, user sex 1 and chargeType 5 force callMode to 1, which sends
        // startCall through the server checks; chargeType 0 keeps the mode that was passed in.
        if (callKind == 2 && AppConfig.getInstance().getUserBean().getSex() == 1 && chargeType > 0)
            callMode = 1;
        findView(R.id.btn_close).setOnClickListener(this);
        // The cast requires mContext to be a FragmentActivity; any other Context throws
        // ClassCastException here.
        layoutHelper = new OverlayPermissionHelper((FragmentActivity) mContext);
        homeWatcher = new HomeWatcherReceiver();
        homeWatcher.setHomePressListener(new HomeWatcherReceiver.HomePressListener() {
            @Override
            public void onHomePressed() {
                // Pressing Home marks the business as floating and then tries to minimize without
                // the timeout check.
                BusinessManager.getInstance().setFloating(true);
                minimize(mContext, false);
            }
        });
        BusinessManager.getInstance().setBackPressListener(new BusinessManager.BackPressListener() {
            @Override
            public boolean onBackPress() {
                // While floating, the back press is not consumed and passes on; otherwise it calls
                // hasOverlayPermission and swallows the event, so back cannot leave the call
                // screen.
                if (isFloating) return false;
                layoutHelper.hasOverlayPermission();
                return true;  // 消耗事件
            }
        });
    }

    public void showCallView(int callState) {
        // Builds a new MediaWaitView over mParentView and shows the given state; releaseCallView
        // removes it once the call starts.
        callPanel = new MediaWaitView(mContext, mParentView,
                getChatType(), targetUser, callMode, chargeType);
        callPanel.setCallView(this);
        callPanel.addToParent();
        callPanel.updateCallState(callState);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_close) {
            // hangUp runs only when isFastClickWithin(1000) returns true.
            if (ClickUtils.isFastClickWithin(1000)) {
                hangUp();
            }
        } else if (viewId == R.id.btn_narrow) {
            minimize(mContext, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and unregistered on every pause, so the Home listener is live
        // only while the screen is in front.
        registerHomeReceiver();
        hideFloatView();//回到前台时移除悬浮窗
    }

    protected void registerHomeReceiver() {
        try {
            if (mContext != null) {
                mContext.registerReceiver(homeWatcher, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterHomeReceiver();
    }

    /**
     * 注销Home监听
     */
    private void unregisterHomeReceiver() {
        try {
            if (mContext != null) {
                // Unregistering a receiver that is not registered throws; the catch swallows it,
                // so an extra onPause or onDestroy does no harm.
                mContext.unregisterReceiver(homeWatcher);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将当前通话界面移入系统悬浮窗，可按 getWaitSeconds() 延迟添加。
     */
    protected void minimizeToFloat() {
        // The flags are set before the content is detached, so minimize's callWindowShowing check
        // blocks a second minimize even while a delayed add is still pending.
        isFloating = true;
        AppConfig.getInstance().callWindowShowing = true;
        WindowManager.LayoutParams params = layoutHelper.createOverlayParams(0, 100);

        // 取出当前内容视图
        View contentView = detachVideoContainer();

        initWindowManager();

        if (contentView != null) {
            // 将任务退到后台
            mActivity.moveTaskToBack(false);

            // Example: the default getWaitSeconds() returns 0, so the view is added at once; a
            // subclass returning 3 adds it 3 seconds later on the main thread, and hideFloatView
            // cancels that timer if the screen returns first.
            int neededDelay = getWaitSeconds();
            if (neededDelay <= 0) {
                addFloatView(params, contentView);
            } else {
                timerDisposable = Observable.timer(neededDelay, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(value -> {
                            addFloatView(params, contentView);
                        });
            }
        }
    }

    private void cancelTimer() {
        // Disposing stops a pending delayed add; a null or already disposed timer is left as it
        // is.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    // 将实体框接入动态窗口管理中
    private void addFloatView(WindowManager.LayoutParams params, View contentView) {
        floatLayout = new FloatFrameLayout(mContext);
        // The size is set before addView, so the window is created at its final size.
        adjustLayoutParams(floatLayout, params, contentView);
        floatLayout.setView(contentView);
        floatLayout.setWmParams(params);

        windowManager.addView(floatLayout, params);
        // A tap that does not drag removes the overlay through removeFloatView.
        floatLayout.setOnNoTouchClickListner(new FloatFrameLayout.OnNoTouchClickListener() {
            @Override
            public void onNoTouchClick(View v) {
                removeFloatView(v);
            }
        });
    }

    private void initWindowManager() {
        if (windowManager == null) {
            // 获取系统窗口管理器
            windowManager = (WindowManager) CommonAppContext.sInstance.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    protected void adjustLayoutParams(FloatFrameLayout floatLayout, WindowManager.LayoutParams params, View mInnerView) {
        // 优先使用预设的尺寸，否则使用内容视图的尺寸
        params.width = DisplayUtil.itemWidth != 0 ? DisplayUtil.itemWidth : mInnerView.getWidth();
        // Example: itemWidth 300 and itemHeight 400 give width 300 and height 400 plus
        // DensityUtils.dp2px(20); when a preset is 0, the content view's current size is used
        // instead.
        params.height = DisplayUtil.itemHeight != 0 ? DisplayUtil.itemHeight + DensityUtils.dp2px(20) : mInnerView.getHeight();
    }

    public void hideFloatView() {
        cancelTimer();
        if (floatLayout != null) {
            // Only an overlay that was already added is removed; a timer that has not fired yet is
            // stopped by cancelTimer alone.
            removeFloatView(floatLayout);
        }
    }

    private void removeFloatView(View v) {
        // isFloating is cleared before removeView, so a second call for the same overlay does
        // nothing.
        if (windowManager != null && isFloating) {
            try {
                isFloating = false;
                AppConfig.getInstance().callWindowShowing = false;
                windowManager.removeView(v);
                if (!BusinessManager.getInstance().isActive()) {//通话中不能清除，由通话来释放
                    BusinessManager.getInstance().setFloating(false, BusinessManager.getInstance().getFloatTarget());//重置激活状态
                }
                if (!isCallActive()) {//非通话中才移除销毁窗口
                    onFloatWindowClosed((FloatFrameLayout) v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 申请悬浮窗权限，允许后缩小为悬浮窗
     */
    public synchronized void minimize(Context context, boolean withTimeoutCheck) {
        // Goes on only when isFastClickWithin(500) returns true, and not at all while an overlay
        // is already showing.
        if (!ClickUtils.isFastClickWithin(500)) return;
        if (AppConfig.getInstance().callWindowShowing) return;

        if (layoutHelper != null && context != null) {
            // The permission result arrives asynchronously; minimizeToFloat runs only on true, and
            // a denial leaves the screen as it is.
            layoutHelper.requestOverlayPermission(context, withTimeoutCheck).subscribe(allow -> {
                if (allow) {
                    minimizeToFloat();
                }
            });
        }
    }

    public CallBusiness getCallBusiness() {
        return callBusiness;
    }

    // 释放掉前台画界面
    protected void releaseCallView() {
        if (callPanel != null) {
            callPanel.stopRinging();
            callPanel.release();
            callPanel = null;
            // The narrow button is only wired once a waiting panel has been released, so
            // minimizing by button becomes possible after the call starts.
            findView(R.id.btn_narrow).setOnClickListener(this);
        }
    }

    @Override
    protected void bindArgs(Object... args) {
        super.bindArgs(args);
        this.chatType = (int) args[0];
        this.targetUser = (UserBean) args[1];
        this.callMode = (int) args[2];
        this.chargeType = (int) args[3];
        this.callKind = (int) args[4];
    }

    public void startCall() {
        if (callMode == 1) {
            pollTask = () -> {
                pollStatus();
            };
            pollCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // A successful reply queues the next poll, so polling goes on every
                    // delayMillis until a failure or onDetach stops it.
                    if (code == 0) {
                        if (handler != null) handler.postDelayed(pollTask, delayMillis);
                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(msg);
                        }
                        hangUp();
                        // Code 1001 also triggers CallUtil.openRecharge(2), after the call is hung
                        // up.
                        if (code == 1001) {
                            CallUtil.openRecharge(2);
                        }
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                    hangUp();
                }
            };
            statusCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Reply to startCall: on success the business is restarted for chatType, the
                    // waiting panel is removed and CallStartedEvent is posted.
                    if (code == 0) {
                        if (callBusiness != null) {
                            callBusiness.stop();
                            callBusiness.start(chatType);
                            releaseCallView();
                            EventBus.getDefault().post(new CallStartedEvent());
                        }
                        if (info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            int status = obj.getInteger("status");
                            // Polling starts only when info[0] parses to status 1, e.g.
                            // {"status":1}; any other status starts the call without polling.
                            if (status == 1 && handler != null) {//通话中
                                handler.postDelayed(pollTask, delayMillis);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(msg);
                        }
                        // Here recharge opens before hangUp, the reverse of the order in the poll
                        // callback.
                        if (code == 1001) {
                            CallUtil.openRecharge(2);
                        }
                        hangUp();
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                    hangUp();
                }
            };
            // For callKind 2, checkCall runs first, and only a code 0 reply goes on to startCall
            // with statusCallback.
            if (callKind == 2) {
                acceptCallback = new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            ImApi.startCall(targetUser.getId(), getChatType(), statusCallback);
                        } else {
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.showToast(msg);
                            }
                            if (code == 1001) {
                                CallUtil.openRecharge(2);
                            }
                            hangUp();
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        hangUp();
                    }
                };
                ImApi.checkCall(targetUser.getId(), getChatType(), acceptCallback);
            } else {
                ImApi.startCall(targetUser.getId(), getChatType(), statusCallback);
            }
        } else {
            // Without callMode 1 the call starts locally, with no server check and no polling.
            if (callBusiness != null) {
                callBusiness.stop();
                callBusiness.start(chatType);
                releaseCallView();
                EventBus.getDefault().post(new CallStartedEvent());
            }
        }
    }

    private void pollStatus() {
        // Sends one continueCall; pollCallback's handling of the reply decides whether the next
        // one is queued.
        ImApi.continueCall(targetUser.getId(), getChatType(), pollCallback);
    }

    public void connectCall() {
        // startCall may return before any server reply, so the connect can be logged before the
        // call is confirmed.
        startCall();
        CallLogger.logConnect(getChatType(), targetUser.getId());
    }

    public void rejectCall() {
        // Unlike hangUp, this logs a reject without the session id, then cancels the business and
        // posts CallEndedEvent.
        CallLogger.logReject(getChatType(), targetUser.getId());
        endBusiness();
        EventBus.getDefault().post(new CallEndedEvent());
    }

    public void endBusiness() {
        if (callBusiness != null) callBusiness.cancel();
    }

    public void hangUp() {
        resetBusiness();
        // The session id is read from CallSessionManager, which onDestroy resets, so it has to be
        // logged before destroy.
        CallLogger.logHangUp(getChatType(), CallSessionManager.getInstance().getSessionId(), targetUser.getId());
        EventBus.getDefault().post(new CallEndedEvent());
    }

    public void resetBusiness() {
        if (callBusiness != null) callBusiness.cancel();
    }

    public void setListener(CallbackHolder listener) {
        this.callbackHolder = listener;
    }

    public abstract int getChatType();

    /**
     * Gives the seconds to wait before the overlay is added; 0 or less adds it immediately, and
     * subclasses may override it.
     */
    protected int getWaitSeconds() {
        return 0;
    }

    public void setCallBusiness(CallBusiness callBusiness) {
        this.callBusiness = callBusiness;
    }

    /**
     * 关闭通话并停止轮询
     */
    @Override
    public void onDetach() {
        // onStart fires as the request begins, so onDestroy runs right away rather than waiting
        // for the server, and the success reply is ignored.
        ImApi.closeCall(targetUser.getId(), new HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                onDestroy();
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
            }
        });
        // Cancels any in-flight continue request (sent under the tag "sendPush"), then removes the
        // queued poll so no further polls are scheduled.
        ImApi.cancelRequest("sendPush");
        if (handler != null) {
            if (pollTask != null)
                handler.removeCallbacks(pollTask);
            // Nulling the handler also keeps callbacks still in flight from queuing another poll,
            // since each one checks for null.
            handler = null;
        }
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
    }

    @Override
    public boolean isCallActive() {
        // Only a business status of 1 counts as active, and a null business counts as inactive.
        return callBusiness != null && callBusiness.getState().status == 1;
    }

    @Override
    public void onFloatWindowClosed(FloatFrameLayout floatLayout) {
        // The layout is restored first and only then released, so restoreFromFloat still sees a
        // live layout.
        restoreFromFloat(floatLayout);
        floatLayout.release();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onDestroy() {
        // Clears the app-wide in-call flag that the constructor set.
        CallStateFlag.setInCall(false);
        cancelTimer();
        unregisterHomeReceiver();

        if (callbackHolder != null) {
            callbackHolder.clear();
            callbackHolder = null;
        }
        // The business is released before the panel and session are reset, and its reference is
        // dropped below so later calls see null.
        if (callBusiness != null) callBusiness.release();

        // 移除通话界面
        releaseCallView();
        CallSessionManager.getInstance().reset();
        destroyFloatLayout();

        callBusiness = null;
        windowManager = null;
        AppConfig.getInstance().callWindowShowing = false;
        // Removes the back-press hook so that BusinessManager no longer calls into this window.
        BusinessManager.getInstance().setBackPressListener(null);
        super.onDestroy();
    }

    private void destroyFloatLayout() {
        // The float layout is removed from the window and released only while still floating.
        // After removeFloatView, isFloating is false and the layout is left alone.
        if (floatLayout != null && isFloating) {
            if (windowManager != null) {
                try {
                    windowManager.removeView(floatLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            floatLayout.release();
            floatLayout = null;
        }
    }
}
