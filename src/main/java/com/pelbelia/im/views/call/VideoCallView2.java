/*
 * Runs a two-pane video call screen on top of FloatCallWindow, with one full-size pane and one
 * smaller pane drawn over it inside a shared container. initViews binds the views, registers with
 * EventBus and assigns the starting roles through removeFloatView, which fills videoLayouts and
 * then applies layout params and click and drag behaviour. Tapping the overlaid pane swaps the
 * roles, and tapping the full-size pane shows the tool bar for three seconds. When the call
 * floats, adjustLayoutParams shrinks the container and restoreFromFloat scales it back by the
 * inverse of the stored scale, and both restart video rendering. The EventBus registration made in
 * initViews is undone in onDestroy.
 */
package com.pelbelia.im.views.call;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.business.manager.BusinessManager;
import com.pelbelia.common.custom.CheckImageView;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.VideoScaleUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.business.CallSessionManager;
import com.pelbelia.im.business.CallViewCallback;
import com.pelbelia.im.custom.FloatFrameLayout;
import com.pelbelia.im.custom.FlowVideoLayout;
import com.pelbelia.im.model.CallStopEvent;
import com.pelbelia.im.model.PresenterInitEvent;
import com.pelbelia.im.model.VideoSexCheckEvent;
import com.pelbelia.im.utils.DisplayUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCallView2 extends FloatCallWindow implements CallViewCallback {
    private FlowVideoLayout mainLayout;
    private FlowVideoLayout subLayout;
    private CheckImageView muteCheck;
    private CheckImageView cameraCheck;
    private TextView cameraToggleText;
    private RoundedImageView avatarImage;
    private TextView userNameText;
    private TextView callTimeText;
    /**
     * Role slots: index 0 holds the full-size pane that cannot be dragged, and index 1 holds the
     * overlaid pane that can be dragged; removeFloatView is what fills them.
     */
    private FlowVideoLayout[] videoLayouts;
    /**
     * Entry i is applied to videoLayouts[i], so the list needs at least two entries.
     */
    private ArrayList<FrameLayout.LayoutParams> layoutParamsList;
    private FrameLayout videoContainer;
    private View.OnClickListener switchClickListener;
    private View.OnClickListener mainClickListener;
    private CallSessionManager.TitleListener titleListener;
    private Disposable disposable;
    private FrameLayout toolsWindow;

    /**
     * Set by adjustLayoutParams, and its inverse is applied in restoreFromFloat, so the container
     * only returns to its true size if it floated before it was restored.
     */
    private float scale;

    @Override
    public View getSubVideoView(String uid) {
        // The uid is ignored, and the sub pane's view is always returned.
        return getSubVideoView2(uid);
    }

    @Override
    public View getMainVideoViewOverride() {
        return getMainVideoView();
    }

    public VideoCallView2(Context context, ViewGroup parent, int callAction, UserBean targetUid, int liveUid, int price, int type) {
        super(context, parent, callAction, targetUid, liveUid, price, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_call;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        super.initViews();
        EventBus.getDefault().register(this);
        videoLayouts = new FlowVideoLayout[2];
        mainLayout = (FlowVideoLayout) findView(R.id.flowLayout_main);
        subLayout = (FlowVideoLayout) findView(R.id.flowLayout_vit);
        videoContainer = (FrameLayout) findView(R.id.container);

        muteCheck = (CheckImageView) findView(R.id.ci_mute);
        cameraCheck = (CheckImageView) findView(R.id.ci_camera);
        cameraToggleText = (TextView) findView(R.id.tv_camera_toggle);
        avatarImage = (RoundedImageView) findView(R.id.img_avator);
        userNameText = (TextView) findView(R.id.tv_user_name);
        callTimeText = (TextView) findView(R.id.tv_call_time);
        toolsWindow = (FrameLayout) findView(R.id.fl_window_tools);
        // Fills the avatar and nickname from targetUser; no timer is involved.
        cancelTimer();
        findView(R.id.btn_mute).setOnClickListener(this);
        findView(R.id.btn_cal_flip).setOnClickListener(this);
        findView(R.id.btn_camera).setOnClickListener(this);
        layoutParamsList = DisplayUtil.createLayoutParams(mContext);
        switchClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeFloatView(view);
            }
        };
        mainClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pollStatus();
            }
        };
        // Starting roles: mainLayout is full-size and subLayout is overlaid.
        removeFloatView(mainLayout);
        titleListener = new CallSessionManager.TitleListener() {
            @Override
            public void onTitleChanged(String content) {
                callTimeText.setText(content);
            }
        };
        // Every title string from the session manager is written straight into the call time text.
        CallSessionManager.getInstance().addTitleListener(titleListener);
    }

    /**
     * Does nothing when targetUser is null.
     */
    private void cancelTimer() {
        if (targetUser != null) {
            ImageLoader.load(mContext, targetUser.getAvatar(), avatarImage);
            userNameText.setText(targetUser.getUserNiceName());
        }
    }

    /**
     * Passing mainLayout puts it in slot 0 and subLayout in slot 1, and any other view reverses
     * this. When the overlaid subLayout is tapped, switchClickListener passes it in, it is not
     * mainLayout, so it becomes full-size; tapping mainLayout once it is overlaid restores the
     * original roles.
     */
    private void removeFloatView(View float_view) {
        if (float_view == mainLayout) {
            videoLayouts[0] = mainLayout;
            videoLayouts[1] = subLayout;
        } else {
            videoLayouts[1] = mainLayout;
            videoLayouts[0] = subLayout;
        }
        initWindowManager();
    }

    private void initWindowManager() {
        int length = videoLayouts.length;
        for (int i = 0; i < length; i++) {
            FlowVideoLayout v = videoLayouts[i];
            // Slot 1 is brought to front after its params are set, so whichever pane is overlaid
            // draws above the full-size one.
            videoLayouts[i].setLayoutParams(layoutParamsList.get(i));
            if (i == 1) {
                //这是重叠控件,需要在最上层
                videoContainer.bringChildToFront(v);
            }
        }
        destroyFloatLayout();
    }

    /**
     * Also called from restoreFromFloat to restore the click and drag handlers that
     * detachVideoContainer cleared.
     */
    private void destroyFloatLayout() {
        FlowVideoLayout flowVideoLayout0 = videoLayouts[0];
        flowVideoLayout0.setMoveable(false);
        flowVideoLayout0.setOnClick(mainClickListener);
        FlowVideoLayout flowVideoLayout1 = videoLayouts[1];
        flowVideoLayout1.setOnClick(switchClickListener);
        flowVideoLayout1.setMoveable(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btn_mute) {
            // The new mute value is the inverse of the current state, and the check mark mirrors
            // it.
            boolean mute = !callBusiness.getState().mute;
            callBusiness.setMute(mute);
            muteCheck.setChecked(mute);
        } else if (i == R.id.btn_cal_flip) {
            boolean right = !callBusiness.getState().frontCamera;
            callBusiness.switchCamera(right);
        } else if (i == R.id.btn_camera) {
            // The new closed value is the inverse of the current one. When the camera ends up
            // closed, the box is checked and the label offers to open it.
            boolean show = !callBusiness.getState().cameraClosed;
            callBusiness.setCameraClosed(show);
            cameraCheck.setChecked(show);
            if (show) {
                cameraToggleText.setText(R.string.open_camera);
            } else {
                cameraToggleText.setText(R.string.close_camera);
            }
        }
    }


    @Override
    protected int getWaitSeconds() {
        return 1;
    }


    private void pollStatus() {
        toolsWindow.setVisibility(View.VISIBLE);
        // Cancelling the pending hide means that repeated taps restart the three-second countdown
        // rather than hiding the bar early.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // 3 秒后隐藏工具栏
        disposable = Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {

            @Override
            public void accept(Long aLong) throws Exception {
                toolsWindow.setVisibility(View.INVISIBLE);
            }
        });

    }

    public TXCloudVideoView getSubVideoView2(String uid) {
        // The uid parameter is not used.
        return subLayout.getVideoView();
    }

    public TXCloudVideoView getMainVideoView() {
        return mainLayout.getVideoView();
    }

    @Override
    public View getSubPauseCover() {
        return subLayout.getPauseCover();
    }

    @Override
    public View getMainPauseCover() {
        return mainLayout.getPauseCover();
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (callBusiness!=null&&callBusiness.getState().status == 1) {
            if (!isVisible)         // 电话接通之后,隐藏页面的时候发出事件
                postCallStopEvent();
        }
    }

    @Override
    public int getChatType() {
        return 1;
    }

    private void postCallStopEvent() {
        EventBus.getDefault().post(new CallStopEvent());
    }

    /**
     * 取消两个视频小窗的拖动和点击，返回视频容器
     */
    @Override
    public View detachVideoContainer() {
        videoLayouts[0].setMoveable(false);
        videoLayouts[1].setMoveable(false);
        videoLayouts[0].setOnClick(null);
        videoLayouts[1].setOnClick(null);
        return videoContainer;
    }

    @Override
    protected void adjustLayoutParams(FloatFrameLayout floatFrameLayout, WindowManager.LayoutParams wl, View float_view) {
        // The floating window wraps the container, whose size is set below.
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //缩放
        float width = DisplayUtil.itemWidth;
        float height = DisplayUtil.itemHeight;
        float w2 = videoContainer.getWidth();
        float h2 = videoContainer.getHeight();
        // Taking the larger ratio makes the scaled container at least item size in both
        // dimensions. For example, an item of 300×400 and a container of 1080×1920 give 0.278 and
        // 0.208, so a scale of 0.278 yields about 300×533.
        float s1 = width / w2;
        float s2 = height / h2;
        scale = Math.max(s1, s2);
        // Pins the container to its current pixel size in place of match-parent, so the scaling
        // acts on fixed dimensions; restoreFromFloat sets match-parent again.
        videoContainer.getLayoutParams().width = (int) w2;
        videoContainer.getLayoutParams().height = (int) h2;
        VideoScaleUtil.scale((AppCompatActivity) mContext, videoContainer, scale);
        // 先关闭再开启视频渲染
        callBusiness.enableVideo(false);
        callBusiness.enableVideo(true);
    }


    @Override
    public void restoreFromFloat(final FloatFrameLayout float_layout) {
        // Empties the floating window, then re-adds the container at child index 0 of the content
        // view so it draws beneath the other controls.
        float_layout.removeAllViews();
        ViewGroup temp_parent = (ViewGroup) mContentView;
        videoContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        // 这里缩放回去
        VideoScaleUtil.scale((AppCompatActivity) mContext, videoContainer, 1 / scale);
        temp_parent.addView(videoContainer, 0);
        // 先关闭再开启视频渲染
        callBusiness.enableVideo(false);
        callBusiness.enableVideo(true);
        destroyFloatLayout();
        // Clears the floating flag while keeping the current float target.
        BusinessManager.getInstance().setFloating(false,BusinessManager.getInstance().getFloatTarget());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckVideoSexEvent(VideoSexCheckEvent e) {
        // Only when both the result and the score are positive does the warning dialog show, and
        // hangUp runs three seconds later. The subscriber runs on the main thread, so the Handler
        // posts to the main looper.
        if (e.getResult() > 0 && e.getScore() > 0) {
            showViolationDialog();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hangUp();
                }
            }, 3000);
        }
    }

    /**
     * 显示通话中视频违规提示框
     */
    private void showViolationDialog() {
        // The dialog cannot be dismissed by back or outside taps, and its confirm callback does
        // nothing, so the call ends through the delayed hangUp whether or not the user confirms.
        new DialogUitl.Builder(mContext)
                .setTitle("通知")
                .setContent("您的视频涉嫌违规")
                .setConfirmString(ResUtils.getLocalizedString(R.string.dialog_btn_confirm))
                .setCancelString("@GONE")
                .setCancelable(false)
                .setClickCallback(new DialogUitl.DialogCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                    }
                }).build().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registerPresnterInitEvent(PresenterInitEvent event) {
        // Turns video rendering back on when the presenter reports it is ready, if callBusiness
        // already exists.
        if (callBusiness!=null){
            callBusiness.enableVideo(true);
        }
    }
}
