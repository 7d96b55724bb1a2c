/*
 * Builds the bottom bar an audience member sees in a live room. A WheatControlPanel drives two mic
 * buttons and a speak-time label, and the gift, chat and more-settings buttons each open a dialog
 * fragment. Mic changes reach the panel through resetMicState and onMicStateChanged, which pass
 * integer actions to handleAction. The muted flag is shared by onClick, which will not open chat
 * input while it is set, and setMuted, which closes an input dialog that is already showing.
 */
package com.pelbelia.live.ui.room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.overlay.AbsView;
import com.pelbelia.live.R;
import com.pelbelia.live.chat.business.LivePresenter;
import com.pelbelia.live.dispatch.state.PresenterManager;
import com.pelbelia.live.wheat.WheatControlPanel;
import com.pelbelia.live.ui.dialog.LiveGiftDialogFragment;
import com.pelbelia.live.ui.dialog.LiveInputDialogFragment;
import com.pelbelia.live.ui.dialog.MoreSettingDialogFragment;

public class AudienceBottomView extends AbsView implements View.OnClickListener, LiveGiftDialogFragment.RechargeRequestListener {
    private TextView mikeButton1;
    private TextView mikeButton2;
    private ImageView giftButton;
    private LiveInputDialogFragment chatInputDialog;
    private WheatControlPanel controlPanel;
    private TextView speakTimeText;
    private LivePresenter presenter;
    /**
     * Changed only through setMuted and false by default, so chat is allowed until a caller mutes
     * this user.
     */
    private boolean muted;

    public AudienceBottomView(Context context, ViewGroup parentView, LivePresenter presenter) {
        super(context, parentView);
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_bottom_audience;
    }

    @Override
    protected void initViews() {
        mikeButton1 = (TextView) findView(R.id.btn_mike_1);
        mikeButton2 = (TextView) findView(R.id.btn_mike_2);
        giftButton = (ImageView) findView(R.id.btn_gift);
        speakTimeText = (TextView) findView(R.id.tv_speak_time);
        controlPanel = new WheatControlPanel(mikeButton1, mikeButton2, speakTimeText);
        // Puts the panel into its starting state with action 1 right after it is built, before any
        // state change arrives.
        controlPanel.handleAction(1);
        giftButton.setOnClickListener(this);
        findView(R.id.btn_chat).setOnClickListener(this);
        findView(R.id.btn_more_set).setOnClickListener(this);
    }

    public void resetMicState() {
        // Sends action 10 to the panel; this needs initViews to have run, because controlPanel is
        // not null-checked here.
        controlPanel.handleAction(10);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // A click goes on only when ClickUtils.isFastClick() returns true; otherwise the tap is
        // dropped before any dialog opens.
        if (!ClickUtils.isFastClick()) {
            return;
        }

        if (vId == R.id.btn_gift) {
            showGiftDialog();
        } else if (vId == R.id.btn_chat) {
            if (isMuted()) {
                ToastUtil.showToast("您已被禁言");
            } else {
                showInputDialog();
            }
        } else if (vId == R.id.btn_more_set) {
            showMoreSettings();
        }
    }

    private void showMoreSettings() {
        MoreSettingDialogFragment dialogFragment = new MoreSettingDialogFragment();
        dialogFragment.setSoundState(presenter);
        dialogFragment.showDialog(mActivity.getSupportFragmentManager());
    }

    private void showInputDialog() {
        // A new dialog is made on every open and kept in chatInputDialog, so setMuted can dismiss
        // the one currently shown.
        chatInputDialog = new LiveInputDialogFragment();
        chatInputDialog.showDialog(mActivity.getSupportFragmentManager());
    }



    public void onMicStateChanged(int state) {
        // The panel exists only after initViews, so a state pushed earlier skips the panel, but
        // the state-2 flag reset below still runs.
        if (controlPanel != null) {
            controlPanel.handleAction(state);
        }
        if (state == 2) {
            PresenterManager.setFlagOne(false);
        }
    }

    private void showGiftDialog() {
        LiveGiftDialogFragment dialog = new LiveGiftDialogFragment();
        // Registers this view so that a recharge request from the gift dialog ends in
        // onRechargeRequested, which opens recharge with argument 2.
        dialog.setRechargeListener(this);
        dialog.showDialog(mActivity.getSupportFragmentManager());
    }

    @Override
    public void onRechargeRequested() {
        CallUtil.openRecharge(2);
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        // Unmuting leaves dialogs alone; muting closes the input dialog only if one was opened and
        // is visible now.
        if (this.muted) {
            if (chatInputDialog != null) {
                if (chatInputDialog.isVisible()) {
                    chatInputDialog.dismiss();
                }
            }
        }
    }
}
