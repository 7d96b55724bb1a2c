/*
 * Builds the dialog in onCreateDialog: it inflates the layout without a parent, wraps it in a
 * Dialog of the theme, applies the cancel rules and hands the window to setupWindow. initView runs
 * later from onActivityCreated, after mRootView exists, so findViewById works there. Dismissal is
 * forwarded to one optional DismissListener.
 */
package com.pelbelia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.pelbelia.common.R;
import com.pelbelia.common.utils.ClickUtils;

/**
 * Base of the app's dialogs: a dialog in the theme getThemeRes() showing getLayoutId(); subclasses
 * set the window up in setupWindow, find their views with findViewById and set them up in initView.
 */
public abstract class AbsDialogFragment extends DialogFragment {

    protected Context mContext;
    protected View mRootView;
    protected DismissListener dismissListener;

    protected abstract int getLayoutId();

    protected int getThemeRes() {
        return R.style.dialog;
    }

    /**
     * Returning false also stops touches outside from cancelling, because isCancelOnTouchOutside
     * defaults to this value.
     */
    protected boolean canCancel() {
        return true;
    }

    protected boolean isCancelOnTouchOutside() {
        return canCancel();
    }

    protected void setupWindow(Window window) {
    }

    protected void initView() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws if the fragment is not attached to an activity.
        mContext = requireActivity();
        // Inflated with no parent, so the root's XML layout params are dropped; setupWindow is
        // where the window gets its size.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        Dialog dialog = new Dialog(mContext, getThemeRes());
        dialog.setContentView(mRootView);
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(isCancelOnTouchOutside());
        setupWindow(dialog.getWindow());
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    public void showDialog(FragmentManager manager) {
        // The tag is the simple class name, so all instances of one subclass share it.
        show(manager, getClass().getSimpleName());
    }

    public void setOnDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // super runs first, so the fragment's own dismissal handling is done before the listener
        // is told.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public <T extends View> T findViewById(int id) {
        // Valid only after onCreateDialog has set mRootView.
        return mRootView.findViewById(id);
    }

    protected void setOnClickListener(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    /** False for a tap that follows the last accepted one too fast. */
    protected boolean canClick() {
        return ClickUtils.isFastClick();
    }

    public interface DismissListener {
        void onDismiss();
    }
}
