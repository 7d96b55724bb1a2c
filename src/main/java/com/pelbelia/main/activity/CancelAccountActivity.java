/*
 * Shows the account-cancellation screen, whose button opens a dialog with the customer service
 * phone number from AppConfig. Confirming opens the dialer with that number. It also implements
 * CustomAdapt, so this screen is scaled against a 640dp design height instead of width.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.main.R;

import me.jessyan.autosize.internal.CustomAdapt;

public class CancelAccountActivity extends AbsActivity implements View.OnClickListener, CustomAdapt {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_account;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("注销账号");
        findViewById(R.id.btn_cancel_account).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel_account) {
            // The dialog content is the phone number itself, and the same number is dialed on
            // confirm.
            DialogUitl.showSimpleDialog(mContext,
                    "联系客服注销账号",
                    AppConfig.getInstance().getConfig().getCompany_telephone(),
                    true,
                    true,
                    new DialogUitl.DialogCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dial(AppConfig.getInstance().getConfig().getCompany_telephone());
                        }
                    });
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed.
     */
    private void dial(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Because isBaseOnWidth returns false, 640 is treated as the design height in dp.
     */
    @Override
    public float getSizeInDp() {
        return 640f;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
