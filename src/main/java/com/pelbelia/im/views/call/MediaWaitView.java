package com.pelbelia.im.views.call;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.work.chenfangwei.sound.asset.AssetSound;
import com.work.chenfangwei.sound.media.PlayOptions;
import com.work.chenfangwei.sound.media.SmallSoundPlayer;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.push.PushManager;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.overlay.AbsView;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.PermissionHelper;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.business.CallBusiness;
import com.pelbelia.im.custom.CallButtonLayout;
import com.pelbelia.im.utils.NotificationUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Waiting screen for an outgoing or incoming call. It shows ringing, cost and accept, refuse or
 * cancel buttons, and a 60-second timeout.
 */
public class MediaWaitView extends AbsView {

    private RoundedImageView avatarView;
    private TextView nameText;
    private TextView stateText;
    private CallButtonLayout firstButtons, secondButtons, thirdButtons;
    private LinearLayout toolsLayout;
    PermissionHelper permissionRequester;
    private FloatCallWindow callView;
    private int callType;
    private UserBean user;
    private SmallSoundPlayer ringPlayer;
    private int deductMode;
    private int deductMoney;
    private TextView moneyText;
    private int callState;
    private Disposable timeoutTimer;

    public MediaWaitView(Context context, ViewGroup parentView, int callType, UserBean user, int deductMode, int deductMoney) {
        super(context, parentView, callType, user, deductMode, deductMoney);
    }

    @Override
    protected void bindArgs(Object... args) {
        super.bindArgs(args);
        // Argument order must match the constructor: callType, user, deductMode, deductMoney.
        callType =(int) args[0] ;
        user = (UserBean) args[1];
        deductMode = (int) args[2];
        deductMoney = (int) args[3];
        //女用户需要扣除点数
        if (AppConfig.getInstance().getUserBean().getSex()==1 && deductMoney>0){
            deductMode = 1;
        }else{
            deductMode = 0;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_media_wait;
    }

    @Override
    public void initViews() {
        avatarView = (RoundedImageView) findView(R.id.img_avator);
        nameText = (TextView) findView(R.id.tv_name);
        stateText = (TextView) findView(R.id.tv_state);
        firstButtons = (CallButtonLayout) findView(R.id.button_layout_1);
        secondButtons = (CallButtonLayout) findView(R.id.button_layout_2);
        thirdButtons = (CallButtonLayout) findView(R.id.button_layout_3);
        toolsLayout = (LinearLayout) findView(R.id.ll_tools);
        moneyText = (TextView) findView(R.id.tv_money);
        permissionRequester = new PermissionHelper(mActivity);
        setUserInfo(user);
        if (deductMode == 1 && deductMoney > 0) {
            moneyText.setVisibility(View.VISIBLE);
            String name = AppConfig.getInstance().getCoinName();
            // For example, deductMoney 10 shows "将扣除您10<coin name>/分钟".
            String tip = "将扣除您" + deductMoney + name + "/分钟";
            moneyText.setText(tip);
        } else {
            moneyText.setVisibility(View.GONE);
        }
        initRingPlayer();
    }

    public void setUserInfo(UserBean user) {
        if (user != null) {
            this.user = user;
            ImageLoader.load( mContext, user.getAvatar(), avatarView);
            nameText.setText(user.getUserNiceName());
        }
    }

    private void initRingPlayer() {
        if (ringPlayer == null) {
            // One stream is enough, since only the ring sound ever plays.
            ringPlayer = new SmallSoundPlayer.SoundPlayerBuilder(mContext).setMaxStreams(1).build();
        }
    }


    public void updateCallState(int callState ) {
        // callType 1 means video for the tip and answer icon. callType 5 skips the answer buttons
        // and asks for permissions straight away.
        boolean isVideo = callType == 1;
        this.callState = callState;
        // Every state update starts another 60-second timer without disposing the last one, so an
        // earlier timer can still fire. onDestroy disposes only the latest.
        startTimeout();
        // State 1 is the caller waiting, with only a cancel button. State 2 is an incoming call,
        // which rings and offers refuse and answer.
        if (callState == 1) {
            stateText.setText(mContext.getString(R.string.wait_onther_accept));
            firstButtons.setButtonEntity(null);
            secondButtons.setButtonEntity(new CallButtonLayout.ButtonEntity(ResUtils.getLocalizedString(R.string.cancel), R.mipmap.icon_call_refuse, hangUpClickListener));
            thirdButtons.setButtonEntity(null);
        } else if (callState == 2) {
            startRinging();
            NotificationUtils callNotification = new NotificationUtils(CommonAppContext.sInstance);
            // Clears the incoming-call notification and its sound, because this screen now does
            // the ringing.
            callNotification.cancel();
            PushManager.getInstance().stopSound();
            String tip = isVideo ? mContext.getString(R.string.invite_your_video_call_tip) : mContext.getString(R.string.invite_you_call_audio_tip);
            stateText.setText(tip);
            if (callType == 5) {
                if (callView != null) {
                    permissionRequester = new PermissionHelper(mActivity);
                    // For callType 5 the call connects as soon as all permissions are granted,
                    // without waiting for an answer tap.
                    permissionRequester.requestPermissions(mActivity, new PermissionCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean requestResult) {
                                    if (requestResult)callView.connectCall();
                                }
                            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                    );
                }
            } else {
                int res = isVideo ? R.mipmap.icon_video_call : R.mipmap.icon_audio_call;
                /**
                 * 第一星是文本信息，第二是drawable id，第三个是点击事件
                 */
                firstButtons.setButtonEntity(new CallButtonLayout.ButtonEntity(mContext.getString(R.string.refuse), R.mipmap.icon_call_refuse, refuseClickListener));
                secondButtons.setButtonEntity(null);
                thirdButtons.setButtonEntity(new CallButtonLayout.ButtonEntity(mContext.getString(R.string.answer), res, acceptClickListener));
            }
        }
    }


    public View.OnClickListener hangUpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each button acts only while a call view is attached and the 1000 ms guard passes.
            if (callView != null && ClickUtils.isFastClickWithin(1000)) {
                callView.hangUp();
            }
        }
    };


    public View.OnClickListener acceptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (callView != null && ClickUtils.isFastClickWithin(1000)) {
                permissionRequester.requestPermissions(new PermissionCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean granted) {
                                if (granted) callView.connectCall();
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                );
            }
        }
    };


    public View.OnClickListener refuseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (callView != null && ClickUtils.isFastClickWithin(1000)) {
                callView.rejectCall();
            }
        }
    };

    private void startRinging() {
        initRingPlayer();
        ringPlayer.stop();
        AssetSound sound = new AssetSound(mContext.getResources(), "ring.mp3");
        PlayOptions soundControl = PlayOptions.create(mContext);
        // Repeat count 20 bounds the ringing; the 60-second timeout handles the case where nobody
        // answers.
        soundControl.setRepeatCount(20);
        ringPlayer.play(sound, soundControl);
    }

    public void startTimeout() {
        timeoutTimer = Observable.timer(60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // For the caller, a timeout only shows "no response" and leaves the call
                        // to be cancelled by hand. For the callee it cancels the call.
                        if (callState == 1) {
                            ToastUtil.showToast(R.string.no_response);
                            stateText.setText(mContext.getString(R.string.no_response));
                        } else {
                            ToastUtil.showToast(R.string.overtime);
                            // callView is cleared in onDestroy, but this timer runs only if it was
                            // never disposed there, and it is used here without a null check.
                            CallBusiness callBusiness = callView.getCallBusiness();
                            if (callBusiness != null) {
                                callBusiness.cancelCall();
                            }
                        }
                    }
                });

    }

    public void stopRinging() {
        if (ringPlayer != null) {
            ringPlayer.stop();
        }
    }

    /** Takes the waiting screen away once the call is connected or over. */
    public void release() {
        onDestroy();
        if (mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
    }

    public void setCallView(FloatCallWindow callView) {
        this.callView = callView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears callView first so button handlers that run late do nothing; the ring player and
        // timer are released after.
        callView = null;
        if (ringPlayer != null) {
            ringPlayer.release();
            ringPlayer = null;
        }
        if (timeoutTimer != null && !timeoutTimer.isDisposed()) {
            timeoutTimer.dispose();
            timeoutTimer = null;
        }
    }
}
