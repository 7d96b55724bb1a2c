/*
 * Shows a centered 280dp-wide dialog that tells the user a balance is too low, with buttons to
 * cancel or to go and recharge. Call setType before the fragment's activity is created.
 * onActivityCreated reads the type once to choose the title, and the recharge button later passes
 * it to CallUtil.openRecharge. Type 1 names the coin balance and type 2 the votes balance, both
 * from AppConfig; any other value leaves the layout's own title text.
 */
package com.pelbelia.common.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.R;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.DensityUtils;

public class RechargeDialogFragment extends AbsDialogFragment {
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_recharge;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected void setupWindow(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixed width of 280dp converted to pixels; the height follows the content.
        params.width = DensityUtils.dp2px(280);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        // Only types 1 and 2 change the title, and each builds the same sentence around a
        // different balance name.
        if (type == 1) {
            String coinName = AppConfig.getInstance().getCoinName();
            tv_title.setText("您当前的" + coinName + "余额不足，请充值");
        } else if (type == 2) {
            String votesName = AppConfig.getInstance().getVotesName();
            tv_title.setText("您当前的" + votesName + "余额不足，请充值");
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap acts only when ClickUtils.isFastClick() returns true; otherwise it is
                // ignored and the dialog stays open.
                if (ClickUtils.isFastClick()) {
                    // The same type that chose the title tells the recharge screen which balance
                    // to top up.
                    CallUtil.openRecharge(type);
                    dismiss();
                }
            }
        });
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }
}
