/*
 * Shows the signed-in user's avatar and name in a bottom sheet and asks them to confirm taking a
 * seat. On confirm it binds a state presenter from PresenterManager with a listener. When the room
 * state changes, that listener sets a flag in PresenterManager, opens the line-up dialog and
 * closes this one. If no presenter is returned, the click does nothing and the dialog stays open.
 */
package com.pelbelia.live.ui.dialog;

import com.trello.rxlifecycle2.LifecycleProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.ForegroundUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.dialog.StatefulPresenter;
import com.pelbelia.live.dispatch.state.PresenterManager;

public class UpperWheatDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    private RoundedImageView avatarView;
    private TextView nameView;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_upper_wheat;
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
        // Height is 38% of the screen, for example 760 px on a 2000 px screen.
        p.height = (int) (ForegroundUtil.getScreenHeight(getActivity()) * 0.38);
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
        avatarView = (RoundedImageView) findViewById(R.id.img_avator);
        nameView = (TextView) findViewById(R.id.tv_name);
        setOnClickListener(R.id.btn_confirm, this);
        showUserInfo();

    }

    private void showUserInfo() {
        // The user comes from AppConfig, not from any argument passed to the dialog.
        UserBean userBean = AppConfig.getInstance().getUserBean();
        ImageLoader.load(getContext(), userBean.getAvatar(), avatarView);
        nameView.setText(userBean.getUserNiceName());
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered in initView, so every click reaching here is a
        // confirm.
        StatefulPresenter presenter = PresenterManager.getInstance().createStatePresenter(getActivity());
        if (presenter == null) {
            return;
        }
        // Nothing changes on screen until the presenter reports a room state change through this
        // listener.
        presenter.onBind((LifecycleProvider) getActivity(), new RoomStateListener() {
            @Override
            public void onRoomStateChange() {
                // The flag is set before the line-up dialog opens and before this dialog is
                // dismissed.
                PresenterManager.setFlagOne(true);
                showLineUp();
                dismiss();
            }
        });
    }

    private void showLineUp() {
        LineUpDialogFragment fragment = new LineUpDialogFragment();
        fragment.showDialog(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the view references once the fragment is destroyed.
        avatarView = null;
        nameView = null;
    }
}
