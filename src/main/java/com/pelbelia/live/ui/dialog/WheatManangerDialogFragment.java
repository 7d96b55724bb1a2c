/*
 * Hosts the seat-management panel in a bottom sheet that takes 79% of the screen height. A second
 * speak-turn panel is added only when the room type from WheatSeatManager is 1. That panel reports
 * speaking changes back through onSpeakStateChanged, which switches whether the manager panel can
 * be selected. Both panels are released in onDestroy.
 */
package com.pelbelia.live.ui.dialog;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pelbelia.common.business.liveobsever.LiveObserver;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.ForegroundUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.chat.manager.WheatSeatManager;
import com.pelbelia.live.ui.room.SpeakTurnView;
import com.pelbelia.live.ui.room.WheatManagerView;

/**
 * 连麦管理
 */

public class WheatManangerDialogFragment extends AbsDialogFragment implements SpeakTurnView.OnSpeakStateListener {
    private WheatManagerView managerPanel;
    private SpeakTurnView secondaryPanel;
    /**
     * Receives the manager panel; the speak-turn panel goes into the root view instead.
     */
    private  ViewGroup containerView;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wheat_mannger;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected void setupWindow(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = (int) (ForegroundUtil.getScreenHeight(getActivity()) * 0.79);
        p.gravity = Gravity.BOTTOM;
        window.setAttributes(p);
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        containerView = (ViewGroup) findViewById(R.id.container);
        managerPanel = new WheatManagerView(getContext(), containerView);
        managerPanel.addToParent();
        // Only type 1 gets a speak-turn panel, so secondaryPanel stays null for every other type.
        if (LiveObserver.obtain(getActivity(), WheatSeatManager.class).getType()==1){
            secondaryPanel = new SpeakTurnView(getContext(),(ViewGroup) mRootView, this);
            secondaryPanel.addToParent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (managerPanel != null) {
            managerPanel.release();
        }
        // Null-checked because secondaryPanel exists only for type 1 rooms.
        if (secondaryPanel != null) {
            secondaryPanel.onDestroy();
        }
    }

    @Override
    public void onSpeakStateChanged(boolean speaking) {
        // Managed only by the manager panel; it is selectable while speaking is true.
        if (managerPanel != null) {
            managerPanel.setSelectable(speaking);
        }
    }
}
