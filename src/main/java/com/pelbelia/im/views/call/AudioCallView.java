/*
 * Builds the screen for a voice-only call on top of FloatCallWindow. initViews binds the avatar,
 * name, state text and the mute and hands-free controls, fills them from targetUser, and registers
 * a title listener with CallSessionManager; onDestroy removes that listener. A click flips mute or
 * hands-free in the callBusiness state and shows the new value on the matching check image. When
 * the call shrinks to a floating window, only the small time badge is handed over, and
 * restoreFromFloat puts it back. Every video-view and pause-cover getter returns null, because
 * this screen has no video surfaces.
 */
package com.pelbelia.im.views.call;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.business.manager.BusinessManager;
import com.pelbelia.common.custom.CheckImageView;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.im.R;
import com.pelbelia.im.business.CallSessionManager;
import com.pelbelia.im.custom.FloatFrameLayout;

public class AudioCallView extends FloatCallWindow {
    private RoundedImageView avatarView;
    private TextView nameText;
    private TextView stateText;
    private LinearLayout muteLayout;
    private CheckImageView muteCheckBox;
    private LinearLayout handsFreeLayout;
    private CheckImageView handsFreeCheckBox;
    private TextView cameraToggleText;
    private LinearLayout flowTimeLayout;
    private TextView flowTimeText;
    /**
     * Kept in a field so that onDestroy can remove the same instance it registered.
     */
    private CallSessionManager.TitleListener flowTimeCallback;

    @Override
    public View getSubVideoView(String uid) {
        // Delegates to getSmallVideoView, which always returns null for this view.
        return getSmallVideoView(uid);
    }

    @Override
    public View getMainVideoViewOverride() {
        return getMainVideoView();
    }

    public AudioCallView(Context context, ViewGroup vgContainer, int role, UserBean targetUserInfo, int type, int id, int callRole) {
        super(context, vgContainer, role, targetUserInfo, type, id, callRole);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_audio_call;
    }

    @Override
    public void initViews() {
        // super.initViews must run first because findView reads from the content view that the
        // base class inflates from getLayoutId.
        super.initViews();
        avatarView = (RoundedImageView) findView(R.id.img_avator);
        nameText = (TextView) findView(R.id.tv_name);
        stateText = (TextView) findView(R.id.tv_state);
        muteLayout = (LinearLayout) findView(R.id.btn_mute);
        muteCheckBox = (CheckImageView) findView(R.id.ci_mute);
        handsFreeLayout = (LinearLayout) findView(R.id.btn_hands_free);
        handsFreeCheckBox = (CheckImageView) findView(R.id.ci_hands_frees);
        cameraToggleText = (TextView) findView(R.id.tv_camera_toggle);
        flowTimeLayout = (LinearLayout) findView(R.id.btn_flow_time);
        flowTimeText = (TextView) findView(R.id.tv_flow_time);
        // Each tick writes the time into the state line. It copies the time to the floating badge
        // only while that badge is shown, which is between detachVideoContainer and
        // restoreFromFloat.
        flowTimeCallback = new CallSessionManager.TitleListener() {
            @Override
            public void onTitleChanged(String time) {
                stateText.setText(time);
                if (flowTimeText.getVisibility() == View.VISIBLE) {
                    flowTimeText.setText(time);
                }
            }
        };
        findView(R.id.btn_hands_free).setOnClickListener(this);
        findView(R.id.btn_mute).setOnClickListener(this);
        CallSessionManager.getInstance().addTitleListener(flowTimeCallback);
        // Runs last, after avatarView and nameText are bound, so loading the avatar cannot hit a
        // null view.
        showUserInfo();
    }

    private void showUserInfo() {
        // With no target user the avatar and name keep whatever the layout defines.
        if (targetUser!=null) {
            ImageLoader.load( mContext, targetUser.getAvatar(), avatarView);
            nameText.setText(targetUser.getUserNiceName());
        }
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_mute) {
            // The new value is the inverse of the stored state rather than of the check image. For
            // example, mute false gives enable true, which is passed to setMute(true), and the
            // image is then checked, so the two stay in step.
            boolean enable = !callBusiness.getState().mute;
            callBusiness.setMute(enable);
            muteCheckBox.setChecked(enable);
        } else if (id == R.id.btn_hands_free) {
            boolean enable = !callBusiness.getState().handsFree;
            callBusiness.setHandsFree(enable);
            handsFreeCheckBox.setChecked(enable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CallSessionManager.getInstance().removeTitleListener(flowTimeCallback);
    }

    @Override
    public View detachVideoContainer() {
        flowTimeLayout.setVisibility(View.VISIBLE);
        return flowTimeLayout;
    }

    @Override
    public void restoreFromFloat(FloatFrameLayout floatLayout) {
        try {
            floatLayout.removeView(flowTimeLayout);
            ((ViewGroup) mContentView).addView(flowTimeLayout);
            flowTimeLayout.setVisibility(View.INVISIBLE);
            // Clears the floating flag and passes the current float target back unchanged.
            BusinessManager.getInstance().setFloating(false, BusinessManager.getInstance().getFloatTarget());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onVisibilityChanged(boolean isShowing) {

    }

    public TXCloudVideoView getSmallVideoView(String uid) {
        return null;
    }

    @Override
    public View getSubPauseCover() {
        return null;
    }

    public TXCloudVideoView getMainVideoView() {
        return null;
    }

    @Override
    public View getMainPauseCover() {
        return null;
    }

    @Override
    public int getChatType() {
        return 2;
    }

}
