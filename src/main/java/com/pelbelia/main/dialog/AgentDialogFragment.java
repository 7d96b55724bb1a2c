/*
 * Shows a small centered dialog where the user enters an invitation code and sends it through
 * MainApi.setAgentCode. A cancelable flag, set before the view is created, decides whether the
 * close button works. When that flag is false, the close button is hidden and the back key is
 * consumed. Confirm trims the input, answers empty text with a prompt toast, and otherwise submits
 * it.
 */
package com.pelbelia.main.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainApi;

/**
 * 填入邀请码弹窗
 */

public class AgentDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private EditText inputView;
    /**
     * Set only through setCancelable and read in onActivityCreated and canCancel, so it must be
     * set before the dialog is shown.
     */
    private boolean cancelable;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_agent;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return cancelable;
    }

    @Override
    protected void setupWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtils.dp2px(220);
        params.height = DensityUtils.dp2px(140);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputView = (EditText) findViewById(R.id.input);
        if (cancelable) {
            findViewById(R.id.btn_close).setOnClickListener(this);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            findViewById(R.id.btn_close).setVisibility(View.INVISIBLE);
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true consumes back-key events, so pressing back cannot dismiss
                        // the dialog.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            submit();
        }
    }

    private void submit() {
        // Guards against a click that arrives before onActivityCreated has found the input view.
        if (inputView == null) {
            return;
        }
        String code = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(R.string.main_input_invatation_code);
            return;
        }
        MainApi.setAgentCode(code, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Here code is the server status, which shadows the entered text. Only 0 closes
                // the dialog, while msg is toasted in every case; for example, an error message
                // leaves the dialog open for another try.
                if (code == 0) {
                    dismiss();
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onDestroy() {
        mContext = null;
        super.onDestroy();
    }
}
