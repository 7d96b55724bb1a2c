/*
 * Wires the four buttons of the host bar and keeps two pieces of state that are set from outside:
 * micOpen, which drives the mic icon, and muted, which blocks the chat input. The mic button does
 * not change micOpen itself. It posts the wanted state on EventBus, and the icon changes only when
 * setLiveOpen is called back. Every click first passes through ClickUtils.isFastClick, so a quick
 * repeated tap is dropped.
 */
package com.pelbelia.live.ui.dispatch.host;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.business.liveobsever.LiveObserver;
import com.pelbelia.common.overlay.AbsView;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.chat.business.LivePresenter;
import com.pelbelia.live.chat.manager.WheatSeatManager;
import com.pelbelia.live.model.NamedFlag;
import com.pelbelia.live.ui.dialog.FriendApplyListFragment;
import com.pelbelia.live.ui.dialog.LiveInputDialogFragment;
import com.pelbelia.live.ui.dialog.MoreSettingDialogFragment;
import com.pelbelia.live.ui.dialog.UpWheatApplyDialogFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom bar of the user in the host seat: own mic on/off, the seat applications (queue mode
 * only; friend rooms list them by sex), chat and the more-settings menu.
 */
public class LiveBottomView extends AbsView implements View.OnClickListener {
    private final LivePresenter presenter;
    private ImageView micButton;
    private View applyButton;
    /**
     * Kept so setMuted can close an input box that is open; it always points at the last dialog
     * opened.
     */
    private LiveInputDialogFragment chatInputDialog;
    /**
     * Starts as open, so the first tap asks to close the mic.
     */
    private boolean micOpen = true;
    private boolean muted;

    public LiveBottomView(Context context, ViewGroup parentView, LivePresenter presenter) {
        super(context, parentView);
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_bottom_host;
    }

    @Override
    protected void initViews() {
        micButton = findView(R.id.btn_mic);
        applyButton = findView(R.id.btn_apply_list);
        micButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        findView(R.id.btn_chat).setOnClickListener(this);
        findView(R.id.btn_more_set).setOnClickListener(this);
    }

    /** Seat applications exist only in queue mode (mikeform 0). */
    public void setMicVisible(int mikeform) {
        applyButton.setVisibility(mikeform == 0 ? View.VISIBLE : View.GONE);
    }

    public void setLiveOpen(boolean open) {
        micOpen = open;
        micButton.setImageResource(open ? R.mipmap.icon_open_wheat : R.mipmap.icon_close_wheat);
    }

    /** Banned from the chat: the input box closes and won't open. */
    public void setMuted(boolean muted) {
        this.muted = muted;
        // Unmuting neither closes nor opens anything; the next chat tap opens the box again.
        if (muted && chatInputDialog != null && chatInputDialog.isVisible()) {
            chatInputDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_mic) {
            // Asks for the opposite of the state shown, for the signed-in uid. With micOpen true,
            // the flag carries false.
            EventBus.getDefault().post(new NamedFlag(AppConfig.getInstance().getUid(), !micOpen));
        } else if (id == R.id.btn_apply_list) {
            // The room is looked up at tap time. When it is missing or not type 2, the queue
            // application list opens instead.
            LiveBean liveBean = LiveObserver.obtain(mActivity, WheatSeatManager.class).getLiveBean();
            if (liveBean != null && liveBean.getType() == 2) {
                new FriendApplyListFragment().showDialog(mActivity.getSupportFragmentManager());
            } else {
                new UpWheatApplyDialogFragment().showDialog(mActivity.getSupportFragmentManager());
            }
        } else if (id == R.id.btn_chat) {
            if (muted) {
                // The toast tells the user they are banned from chat, and no dialog is created.
                ToastUtil.showToast("您已被禁言");
            } else {
                chatInputDialog = new LiveInputDialogFragment();
                chatInputDialog.showDialog(mActivity.getSupportFragmentManager());
            }
        } else if (id == R.id.btn_more_set) {
            MoreSettingDialogFragment dialog = new MoreSettingDialogFragment();
            dialog.setSoundState(presenter);
            dialog.showDialog(mActivity.getSupportFragmentManager());
        }
    }
}
