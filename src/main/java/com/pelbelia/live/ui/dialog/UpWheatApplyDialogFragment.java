/*
 * Shows a half-screen bottom sheet that lists users applying for a seat, loading them page by
 * page. A WheatApplyView subclass fetches each page through loadApplies. That method asks
 * PresenterManager for an apply presenter and maps each ApplyResult to its user list, updating the
 * count text in the header along the way. A room-state listener resets the list so it reloads
 * after any change, and the view reference is dropped when the dialog is dismissed.
 */
package com.pelbelia.live.ui.dialog;

import com.trello.rxlifecycle2.LifecycleProvider;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.ForegroundUtil;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.ApplyResult;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.dispatch.state.PresenterManager;
import com.pelbelia.live.ui.room.WheatApplyView;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class UpWheatApplyDialogFragment extends AbsDialogFragment {

    WheatApplyView applyAdapter;
    private TextView tipText;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_uw_apply;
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
        // Half the screen height, for example 1000 px on a 2000 px screen.
        p.height = (int) (ForegroundUtil.getScreenHeight(getActivity()) * 0.5);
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
        tipText = (TextView) findViewById(R.id.tv_tite);
        setupAdapter();
    }

    private void setupAdapter() {
        // The list view attaches to the dialog's root view, and its page loads go back into this
        // fragment.
        applyAdapter = new WheatApplyView(getContext(), (ViewGroup) mRootView) {
            @Override
            public Observable<List<UserBean>> loadData(int p) {
                return UpWheatApplyDialogFragment.this.loadApplies(p);
            }
        };
        // The hosting activity must implement LifecycleProvider, or this cast throws.
        applyAdapter.setLifecycle((LifecycleProvider) getActivity());
        applyAdapter.setListener(new RoomStateListener() {
            @Override
            public void onRoomStateChange() {
                // Any change in room state reloads the list from the start.
                UpWheatApplyDialogFragment.this.applyAdapter.onReset();
            }
        });
        applyAdapter.addToParent();
        // Runs after addToParent and triggers the first load.
        applyAdapter.onReset();
    }

    private Observable<List<UserBean>> loadApplies(int p) {
        // Each page request creates a new apply presenter for the current activity.
        return PresenterManager
                .getInstance()
                .createApplyPresenter(getActivity())
                .apply((LifecycleProvider) getActivity(), p)
                .map(new Function<ApplyResult, List<UserBean>>() {
                    @Override
                    public List<UserBean> apply(ApplyResult result) throws Exception {
                        // Updates the count text as a side effect of mapping, so it refreshes on
                        // every page that loads.
                        showApplyCount(result.getNums());
                        return result.getList();
                    }
                });
    }

    private void showApplyCount(String num) {
        tipText.setText(ResUtils.getLocalizedString(R.string.wheat_apply_tip, num));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops the list view reference once the dialog is closed.
        applyAdapter = null;
    }
}
