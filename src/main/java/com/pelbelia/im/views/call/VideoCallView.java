/*
 * Builds the screen for a call that can switch between audio and video. A main and a small
 * FlowVideoLayout share videoContainer, and the flowLayouts array records which one is in slot 0,
 * with fixed layout params, and which is in slot 1, which sits on top, can be dragged and swaps
 * the two when tapped. The audioLayoutShown flag drives the audio overlay, the camera button and
 * whether callBusiness sends video. When floating, the view detaches either the time badge or the
 * whole scaled-down video container, and restoreFromFloat reverses whichever branch was taken.
 * EventBus delivers gift messages, shown through FloatingGiftView, and content-check results,
 * which show a notice and then hang up.
 */
package com.pelbelia.im.views.call;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.CheckImageView;
import com.pelbelia.common.gift.FloatingGiftView;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.business.manager.BusinessManager;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.VideoScaleUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.activity.MediaCallActivity;
import com.pelbelia.im.bean.ImMessageBean;
import com.pelbelia.im.business.CallBusiness;
import com.pelbelia.im.business.CallSessionManager;
import com.pelbelia.im.business.CallViewCallback;
import com.pelbelia.im.custom.FloatFrameLayout;
import com.pelbelia.im.custom.FlowVideoLayout;
import com.pelbelia.im.dialog.ChatGiftDialogFragment;
import com.pelbelia.im.model.PresenterInitEvent;
import com.pelbelia.im.model.VideoSexCheckEvent;
import com.pelbelia.im.utils.DisplayUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCallView extends FloatCallWindow implements CallViewCallback, ChatGiftDialogFragment.GiftListener {


    /**
     * Layout params per slot from DisplayUtil. Index i is applied to flowLayouts[i], so the list
     * needs at least two entries.
     */
    private ArrayList<FrameLayout.LayoutParams> layoutParamsList;
    private View.OnClickListener swapClickListener, showToolsClickListener;
    private FloatingGiftView mGiftAnimator;
    private ViewGroup rootView;
    private LinearLayout audioLayout;
    private RoundedImageView videoAvatar, audioAvatar;
    private FlowVideoLayout smallLayout, mainLayout;
    /**
     * Slot order of the two video layouts, rebuilt by removeFloatView on each swap.
     */
    private FlowVideoLayout[] flowLayouts;
    private FrameLayout videoContainer;
    private CheckImageView muteButton, handsFreeButton;
    private LinearLayout switchCameraButton;
    private TextView videoName;
    private TextView audioName;
    private TextView videoTime;
    private TextView audioTime;
    /**
     * True while the audio overlay is the chosen mode. Switching the call type flips it, and
     * enableVideo receives its inverse.
     */
    private boolean audioLayoutShown = true;
    /**
     * A copy of audioLayoutShown taken in detachVideoContainer, so that restoreFromFloat undoes
     * the same branch.
     */
    private boolean floatedAsAudio = true;
    private TextView switchCallTypeText;
    /**
     * The shrink factor applied when floating in video mode. restoreFromFloat scales by its
     * inverse.
     */
    private float scaleRatio;
    private CallSessionManager.TitleListener flowTimeCallback;
    private TextView flowTimeText;
    private LinearLayout flowTimeLayout;
    /**
     * The pending timer that hides the tools. It is replaced on every tap so only the latest one
     * fires.
     */
    private Disposable hideToolsTimer;
    private FrameLayout toolsLayout;

    @Override
    protected int getWaitSeconds() {
        return 1;
    }

    @Override
    public View getSubVideoView(String uid) {
        return getSmallVideoView(uid);
    }

    @Override
    public View getMainVideoViewOverride() {
        return getMainVideoView();
    }

    public VideoCallView(Context context, ViewGroup vgContainer, int role, UserBean targetUserInfo, int type, int id, int callId) {
        super(context, vgContainer, role, targetUserInfo, type, id, callId);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_all_call;
    }

    @Override
    public void startCall() {
        super.startCall();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registerPresnterInitEvent(PresenterInitEvent event) {
        CallBusiness business = callBusiness;
    }


    @Override
    public void initViews() {
        super.initViews();
        // Registered here and unregistered in onDestroy, so the gift and content-check subscribers
        // below only receive events while the view is alive.
        EventBus.getDefault().register(this);
        rootView = (ViewGroup) findView(R.id.fl_root);
        audioLayout = (LinearLayout) findView(R.id.ll_audio_layout);
        flowLayouts = new FlowVideoLayout[2];
        mainLayout = (FlowVideoLayout) findView(R.id.flowLayout_main);
        smallLayout = (FlowVideoLayout) findView(R.id.flowLayout_vit);
        videoContainer = (FrameLayout) findView(R.id.container);
        muteButton = (CheckImageView) findView(R.id.ci_mute);
        handsFreeButton = (CheckImageView) findView(R.id.ci_hands_frees);
        videoAvatar = (RoundedImageView) findView(R.id.img_avator_video);
        audioAvatar = (RoundedImageView) findView(R.id.img_audio);
        switchCameraButton = (LinearLayout) findView(R.id.btn_switch_camera);
        videoName = (TextView) findView(R.id.tv_name_video);
        audioName = (TextView) findView(R.id.tv_name);
        videoTime = (TextView) findView(R.id.tv_time_video);
        audioTime = (TextView) findView(R.id.tv_time);
        toolsLayout = (FrameLayout) findView(R.id.fl_window_tools);

        flowTimeLayout = (LinearLayout) findView(R.id.btn_flow_time);
        flowTimeText = (TextView) findView(R.id.tv_flow_time);
        switchCallTypeText = (TextView) findView(R.id.tv_switch_call_type);

        initWindowManager();
        findView(R.id.btn_mute).setOnClickListener(this);
        findView(R.id.btn_switch_camera).setOnClickListener(this);
        findView(R.id.btn_send_gift).setOnClickListener(this);
        findView(R.id.btn_hands_free).setOnClickListener(this);
        findView(R.id.btn_switch_call_type).setOnClickListener(this);
        layoutParamsList = DisplayUtil.createLayoutParams(mContext);
        swapClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFloatView(v);
            }
        };
        showToolsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToolsTemporarily();
            }
        };

        // Sets the starting order, with mainLayout in slot 0 and smallLayout in slot 1. It must
        // come after layoutParamsList and both click listeners are created, because
        // destroyFloatLayout reads the list and pollStatus installs the listeners.
        removeFloatView(mainLayout);
        flowTimeCallback = new CallSessionManager.TitleListener() {
            @Override
            public void onTitleChanged(String time) {
                // The call time goes into both the audio and the video headers, so whichever is
                // visible stays current. The floating badge is updated only while it is shown.
                audioTime.setText(time);
                videoTime.setText(time);
                if (flowTimeText.getVisibility() == View.VISIBLE) {
                    flowTimeText.setText(time);
                }
            }
        };
        CallSessionManager.getInstance().addTitleListener(flowTimeCallback);
    }

    private void initWindowManager() {
        if (targetUser != null) {
            ImageLoader.load( mContext, targetUser.getAvatar(), audioAvatar);
            audioName.setText(targetUser.getUserNiceName());
            ImageLoader.load( mContext, targetUser.getAvatar(), videoAvatar);
            videoName.setText(targetUser.getUserNiceName());
        }
    }

    private void removeFloatView(View fu) {
        // The tapped layout becomes slot 0 and the other becomes slot 1. Tapping the small layout
        // while it sits in slot 1 therefore moves it to slot 0 and puts the main layout on top.
        if (fu == mainLayout) {
            flowLayouts[0] = mainLayout;
            flowLayouts[1] = smallLayout;
        } else {
            flowLayouts[1] = mainLayout;
            flowLayouts[0] = smallLayout;
        }
        destroyFloatLayout();
    }

    /**
     * 两个浮窗切换位置
     */
    private void destroyFloatLayout() {
        int length = flowLayouts.length;
        // Slot i takes layoutParamsList.get(i). Slot 1 is then brought to the front so that it
        // draws over slot 0 inside videoContainer.
        for (int i = 0; i < length; i++) {
            View floatView = flowLayouts[i];
            floatView.setLayoutParams(layoutParamsList.get(i));
            if (i == 1) {
                videoContainer.bringChildToFront(floatView);
            }
        }
        pollStatus();
    }

    /**
     * 切换完成后浮窗可移动状态
     */
    private void pollStatus() {
        FlowVideoLayout firstFloatLayout = flowLayouts[0];
        // The slot-0 layout is fixed, and tapping it shows the tools for a few seconds. The slot-1
        // layout can be dragged, and tapping it swaps the two slots again.
        firstFloatLayout.setMoveable(false);
        firstFloatLayout.setOnClick(showToolsClickListener);
        FlowVideoLayout secondFloatLayout = flowLayouts[1];
        secondFloatLayout.setOnClick(swapClickListener);
        secondFloatLayout.setMoveable(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_mute) {
            // Each button continues only when ClickUtils.isFastClick() returns true. The call-type
            // switch instead uses isFastClickWithin(1000).
            if (!ClickUtils.isFastClick()) {
                return;
            }
            boolean enableAudioCapture = !callBusiness.getState().mute;
            callBusiness.setMute(enableAudioCapture);
            muteButton.setChecked(enableAudioCapture);
        } else if (id == R.id.btn_switch_camera) {
            if (!ClickUtils.isFastClick()) {
                return;
            }
            // Asks for the opposite of the stored camera-facing flag. The view keeps no camera
            // state of its own.
            boolean front =!callBusiness.getState().frontCamera;
            callBusiness.switchCamera(front);
        } else if (id == R.id.btn_send_gift) {
            if (!ClickUtils.isFastClick()) {
                return;
            }
            ChatGiftDialogFragment fragment = new ChatGiftDialogFragment();
            Bundle bundle = new Bundle();
            // Gift dialog arguments use the target user's id as the receiver and a session id of
            // "0". The dialog reports back to this view through setGiftListener.
            bundle.putString("touid", targetUser.getId());
            bundle.putString("chatSessionId", "0");
            fragment.setArguments(bundle);
            fragment.setGiftListener(this);
            fragment.show(mActivity.getSupportFragmentManager(), "ChatGiftDialogFragment");
        } else if (id == R.id.btn_hands_free) {
            if (!ClickUtils.isFastClick()) {
                return;
            }
            boolean enableHandsFree =!callBusiness.getState().handsFree;
            callBusiness.setHandsFree(enableHandsFree);
            handsFreeButton.setChecked(enableHandsFree);
        } else if (id == R.id.btn_switch_call_type) {
            if (!ClickUtils.isFastClickWithin(1000)) {
                return;
            }
            // The flag flips first, then the overlay and labels follow it, and video is enabled
            // exactly when the audio overlay is hidden.
            audioLayoutShown = !audioLayoutShown;
            updateCallTypeView(audioLayoutShown);
            callBusiness.enableVideo(!audioLayoutShown);
        }
    }

    private void updateCallTypeView(boolean isAudio) {
        if (callBusiness == null) {
            return;
        }
        // When the state's audioLayoutLocked is set, the audio overlay keeps its current
        // visibility, but the camera button and label still change.
        if (!callBusiness.getState().audioLayoutLocked) {
            audioLayout.setVisibility(isAudio ? View.VISIBLE : View.GONE);
        }
        // The camera switch is offered only in video mode.
        switchCameraButton.setVisibility(isAudio ? View.GONE : View.VISIBLE);

        String text = ResUtils.getLocalizedString(isAudio ? R.string.voice_camera_change_video : R.string.voice_camera_change_audio);
        switchCallTypeText.setText(text);
    }

    private void showToolsTemporarily() {
        toolsLayout.setVisibility(View.VISIBLE);
        // Cancels any earlier timer, so the tools hide 3 seconds after the most recent tap rather
        // than the first one.
        if (hideToolsTimer != null && !hideToolsTimer.isDisposed()) {
            hideToolsTimer.dispose();
        }
        hideToolsTimer = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        toolsLayout.setVisibility(View.INVISIBLE);
                    }
                });
    }

    public TXCloudVideoView getSmallVideoView(String uid) {
        return smallLayout.getVideoView();
    }

    public TXCloudVideoView getMainVideoView() {
        return mainLayout.getVideoView();
    }

    @Override
    public View getSubPauseCover() {
        return smallLayout.getPauseCover();
    }

    @Override
    public View getMainPauseCover() {
        return mainLayout.getPauseCover();
    }

    @Override
    public void onVisibilityChanged(boolean isShowing) {
        // Reacts only when the call state's chatType is 5, the same value getChatType returns
        // here. Otherwise it does nothing.
        if (callBusiness == null || callBusiness.getState().chatType != 5) {
            return;
        }
        if (isShowing) {
            hideAudioLayout();
        } else {
            // On hiding, the view returns to audio mode unless the state asks to keep video.
            if (!callBusiness.getState().keepVideo) {
                restoreAudioLayout();
            }
        }
    }

    private void hideAudioLayout() {
        // Hides the overlay without clearing audioLayoutShown. Because of that, a later detach
        // still floats in audio mode.
        if (audioLayoutShown) {
            audioLayout.setVisibility(View.GONE);
        }
    }

    private void restoreAudioLayout() {
        // Sets the flag back and lets updateCallTypeView apply it. That call also respects
        // audioLayoutLocked.
        audioLayoutShown = true;
        updateCallTypeView(audioLayoutShown);
    }

    @Override
    public View detachVideoContainer() {
        floatedAsAudio = audioLayoutShown;
        // In audio mode only the time badge floats. Otherwise the whole videoContainer is handed
        // over with dragging and tap handlers cleared on both layouts, and pollStatus reinstates
        // them on restore.
        if (audioLayoutShown) {
            flowTimeLayout.setVisibility(View.VISIBLE);
            return flowTimeLayout;
        } else {
            flowLayouts[0].setMoveable(false);
            flowLayouts[1].setMoveable(false);
            flowLayouts[0].setOnClick(null);
            flowLayouts[1].setOnClick(null);
            return videoContainer;
        }
    }



    @Override
    protected void adjustLayoutParams(FloatFrameLayout floatLayout, WindowManager.LayoutParams params, View view) {
        // The window size is adjusted only when floating as video; in audio mode it is left as
        // given.
        if (!audioLayoutShown) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            float itemWidth = DisplayUtil.itemWidth;
            float itemHeight = DisplayUtil.itemHeight;
            float measuredWidth = videoContainer.getWidth();
            float measuredHeight = videoContainer.getHeight();
            // The larger of the two ratios is used. For example, items of 270 by 480 over a
            // container of 1080 by 1920 give max(0.25, 0.25) = 0.25, and restore later scales by
            // 1/0.25 = 4.
            scaleRatio = Math.max(itemWidth / measuredWidth, itemHeight / measuredHeight);
            // Pins the container to its measured pixel size before scaling, replacing whatever
            // size mode it had. restoreFromFloat later sets it back to MATCH_PARENT.
            videoContainer.getLayoutParams().width = (int) measuredWidth;
            videoContainer.getLayoutParams().height = (int) measuredHeight;
            VideoScaleUtil.scale((AppCompatActivity) mContext, videoContainer, scaleRatio);
            // Video is turned off and then on again after the container has been resized and
            // scaled.
            callBusiness.enableVideo(false);
            callBusiness.enableVideo(true);
        }
    }

    @Override
    public void restoreFromFloat(FloatFrameLayout floatLayout) {
        // Must undo detachVideoContainer in the same branch, so the branch taken at detach time is
        // used even if audioLayoutShown changed while floating.
        if (floatedAsAudio) {
            try {
                floatLayout.removeView(flowTimeLayout);
                ((ViewGroup) mContentView).addView(flowTimeLayout);
                flowTimeLayout.setVisibility(View.INVISIBLE);
                BusinessManager.getInstance().setFloating(false, BusinessManager.getInstance().getFloatTarget());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Empties the floating window before adding videoContainer back to the content view.
            floatLayout.removeAllViews();
            ViewGroup containerView = (ViewGroup) mContentView;
            videoContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Undoes the scale used when floating. It uses the ratio stored by adjustLayoutParams,
            // so it depends on that having run in video mode.
            VideoScaleUtil.scale((AppCompatActivity) mContext, videoContainer, 1 / scaleRatio);
            // Inserted at index 0 so that it sits beneath the content view's other children.
            containerView.addView(videoContainer, 0);
            callBusiness.enableVideo(false);
            callBusiness.enableVideo(true);
            // Restores dragging and tap handlers to the current slot order, which
            // detachVideoContainer had cleared.
            pollStatus();
            BusinessManager.getInstance().setFloating(false, BusinessManager.getInstance().getFloatTarget());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageBean(ImMessageBean bean) {
        // Ignores messages from anyone other than the target user.
        if (!bean.getUid().equals(targetUser.getId())) {
            return;
        }
        // Gift messages are animated only when the host context is a MediaCallActivity. A gift
        // message with no gift bean is dropped.
        if (bean.getType() == ImMessageBean.TYPE_GIFT && mContext instanceof MediaCallActivity) {
            if (bean.getGiftBean() != null) {
                showGift(bean.getGiftBean());
            }
            return;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void showGift(ChatReceiveGiftBean bean) {
        // The animator is created and shown on the first gift only, and reused for later gifts.
        if (mGiftAnimator == null) {
            mGiftAnimator = new FloatingGiftView(mContext, rootView);
            mGiftAnimator.show();
        }

        // This is the same object as bean, so the name and avatar setters below change the
        // caller's instance.
        ChatReceiveGiftBean giftBean = bean;

        // When the gift is addressed to the target user, the sender name and avatar take the
        // target's masked values and the recipient takes its real nickname. For any other
        // recipient, the real and masked values trade places.
        if (bean.getTouid().equals(targetUser.getId())) {
            giftBean.setUserNiceName(targetUser.getMaskUserNiceName());
            giftBean.setToname(targetUser.getUserNiceName());
            giftBean.setAvatar(targetUser.getMaskAvatar());
        } else {
            giftBean.setUserNiceName(targetUser.getUserNiceName());
            giftBean.setToname(targetUser.getMaskUserNiceName());
            giftBean.setAvatar(targetUser.getAvatar());
        }
        mGiftAnimator.addGift(giftBean);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckVideoSexEvent(VideoSexCheckEvent event) {

        // Reacts only when both result and score are positive. It shows the notice first and hangs
        // up 3000 ms later on the looper of the thread that delivers the event, which is the main
        // thread here.
        if (event.getResult() > 0 && event.getScore() > 0) {
            showViolationDialog();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hangUp();
                }
            }, 3000);

        }
    }

    private void showViolationDialog() {

        // The dialog cannot be dismissed by cancelling, so the notice stays on screen until the
        // confirm button is used or the hang-up follows.
        new DialogUitl.Builder(mContext)
                .setTitle("通知")
                .setContent("您的视频涉嫌违规")
                .setConfirmString(ResUtils.getLocalizedString(R.string.dialog_btn_confirm)).setCancelString("@GONE")
                .setCancelable(false)
                .setClickCallback(new DialogUitl.DialogCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String dialogContent) {

                    }
                }).build()
                .show();


    }

    @Override
    public void onSoftInputReset() {
        // Delegates to CallUtil.setMode with 2 whenever the soft input is reset.
        CallUtil.setMode(2);
    }

    @Override
    public int getChatType() {
        // The value 5 is the same chatType that onVisibilityChanged checks for.
        return 5;
    }


}
