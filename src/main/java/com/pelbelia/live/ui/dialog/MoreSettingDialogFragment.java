/*
 * Shows a bottom panel of live-room actions, with sound toggle, share, add host and room settings,
 * and picks which actions are visible by comparing the current user's uid with the room owner's
 * and the host's. setSoundState must be called before the view is built, since initView reads the
 * sound state from that presenter to set the toggle icon. The room itself comes from the
 * WheatSeatManager that LiveObserver supplies for the activity. Clicks are sent to one onClick
 * handler, which toggles sound through the presenter, opens the share dialog, or starts the
 * add-host or room-settings screen.
 */
package com.pelbelia.live.ui.dialog;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.ForegroundUtil;
import com.pelbelia.common.business.liveobsever.LiveObserver;
import com.pelbelia.live.R;
import com.pelbelia.live.chat.manager.WheatSeatManager;
import com.pelbelia.live.chat.business.LivePresenter;
import com.pelbelia.live.ui.activity.AddHostListActivity;
import com.pelbelia.live.ui.activity.OpenLiveActivity;

public class MoreSettingDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private LinearLayout addHostLayout;
    private LinearLayout roomSetLayout;
    private ImageView soundSwitchIcon;//声音开关按钮
    /**
     * Room data read in initView from the seat manager; the role checks and the add-host launch
     * both rely on it.
     */
    private LiveBean currentLive;
    /**
     * Holds the sound on/off state; toggleSound both reads and writes it.
     */
    private LivePresenter soundState;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_more_setting;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog2;
    }

    @Override
    protected void setupWindow(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is 13.5% of the screen, for example 270 px on a 2000 px tall screen.
        p.height = (int) (ForegroundUtil.getScreenHeight(getActivity()) * 0.135);
        p.gravity = Gravity.BOTTOM;
        window.setAttributes(p);

    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    public void setSoundState(LivePresenter soundState) {
        this.soundState = soundState;
    }

    @Override
    public void initView() {
        super.initView();
        WheatSeatManager seatManager = LiveObserver.obtain(getActivity(), WheatSeatManager.class);
        if (seatManager != null) {
            currentLive = seatManager.getLiveBean();
        }
                addHostLayout = (LinearLayout) findViewById(R.id.ll_add_host);
                roomSetLayout = (LinearLayout) findViewById(R.id.ll_room_set);
                soundSwitchIcon = (ImageView) findViewById(R.id.iv_switch_sound);
        // The icon's selected state mirrors soundEnabled, and toggleSound keeps the two in step.
        boolean state = soundState.getState().soundEnabled;
        soundSwitchIcon.setSelected(state);
                View emptyView = findViewById(R.id.empty_view);
        /*
         * 1) 房主可以看到”添加主持人”和”直播间设置”
         *
         * 2) 主持人则无法看到”添加主持人”，可以看到”直播间设置”
         *
         * 3) 普通用户只能看到”共享直播”、”聊天声音开关”
         * uid房主id ，hostuid主持人id
         */
        setOnClickListener(R.id.ll_switch_sound, this);
        setOnClickListener(R.id.ll_room_share, this);
        setOnClickListener(R.id.ll_add_host, this);
        setOnClickListener(R.id.ll_room_set, this);
        // This branch runs only when the current user is not the owner; the owner keeps every
        // action visible.
        if (!currentLive.getUid().equals(AppConfig.getInstance().getUid())) {
            if (currentLive.getHostuid().equals(AppConfig.getInstance().getUid())) {
                // A host loses add-host with GONE, so its space collapses, and the empty view is
                // shown to fill that space.
                addHostLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            else {
                // Other users get INVISIBLE, which hides both actions but keeps their space in the
                // layout.
                addHostLayout.setVisibility(View.INVISIBLE);
                roomSetLayout.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_switch_sound) {
            toggleSound();
        } else if (id == R.id.ll_room_share) {
            showLiveShare();
        } else if (id == R.id.ll_add_host) {
            // Passes the owner uid, the activity's hashCode and the room type to the add-host
            // list.
            AddHostListActivity.start(getActivity(), currentLive.getUid(), getActivity().hashCode(), currentLive.getType());
        } else if (id == R.id.ll_room_set) {
            // Reuses the open-live screen with the roomSet extra set to 2.
            startActivity(new Intent(getActivity(), OpenLiveActivity.class).putExtra("roomSet", 2));
        }
    }

    private void toggleSound() {
        // Flips the presenter's stored state rather than the icon's, so the presenter stays the
        // source of truth.
        boolean state = !soundState.getState().soundEnabled;
        soundState.setSoundEnabled(state);
        soundSwitchIcon.setSelected(state);
    }

    private void showLiveShare() {
        LiveShareDialogFragment fragment = new LiveShareDialogFragment();
        fragment.showDialog(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
