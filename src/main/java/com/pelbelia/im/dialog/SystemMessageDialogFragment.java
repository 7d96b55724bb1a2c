/*
 * Bottom dialog, 300 dp tall, that hosts an OfficialMessageView inside the otherwise empty root
 * layout. In onActivityCreated the view is created over the root, given this fragment as its back
 * listener, attached and refreshed. Its back action dismisses the dialog, and onDestroy calls the
 * view's onDestroy before the fragment's own.
 */
package com.pelbelia.im.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.im.R;
import com.pelbelia.im.views.OfficialMessageView;

/**
 *
 * 系统消息
 */
@Deprecated
public class SystemMessageDialogFragment extends AbsDialogFragment implements OfficialMessageView.OnBackListener {
    private OfficialMessageView messageView;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_empty;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog2;
    }

    @Override
    protected void setupWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.leftToRightAnim);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dp2px(300);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mRootView is cast to ViewGroup, so the root of the dialog_empty layout must be a
        // ViewGroup.
        messageView = new OfficialMessageView(mContext, (ViewGroup) mRootView);
        messageView.setListener(this);
        messageView.addToParent();
        messageView.refresh();
    }

    @Override
    public void onBack() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        // messageView is still null if the fragment is destroyed before onActivityCreated has run.
        if (messageView != null) {
            messageView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }
}
