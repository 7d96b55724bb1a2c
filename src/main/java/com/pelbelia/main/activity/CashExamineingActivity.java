/*
 * Shows a static screen from its layout; the only logic is setting the title to "提现".
 */
package com.pelbelia.main.activity;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;

public class CashExamineingActivity extends AbsActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_examineing;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("提现");
    }
}
