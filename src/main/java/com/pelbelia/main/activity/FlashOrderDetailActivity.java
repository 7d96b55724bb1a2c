/*
 * Displays a read-only summary of one flash order, taken from the Parcelable SnapOrderBean that
 * start puts under the "data" extra. initView finds the item rows and calls bindData. bindData
 * closes the screen when the extra is missing and otherwise fills the skill, time, level, sex,
 * description and status rows.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.custom.ItemLinearLayout;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SnapOrderBean;

/**
 * 订单详情
 */

public class FlashOrderDetailActivity extends AbsActivity {
    private ItemLinearLayout skillView, levelView, sexView, timeView, desView;
    private TextView statusText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash_order_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(ResUtils.getLocalizedString(R.string.order_detail));
        skillView = findViewById(R.id.vp_skill);
        levelView = findViewById(R.id.vp_level);
        sexView = findViewById(R.id.vp_sex);
        timeView = findViewById(R.id.vp_time);
        desView = findViewById(R.id.vp_des);
        statusText = findViewById(R.id.tv_state);
        bindData();
    }

    private void bindData() {
        Intent intent = getIntent();
        SnapOrderBean orderBean = intent.getParcelableExtra("data");
        if (orderBean == null) {
            finish();
            return;
        }
        SkillBean dripinfoBean = orderBean.getSkillBean();
        if (dripinfoBean != null) {
            skillView.setContent(dripinfoBean.getSkillName());
            // Appointment time and total unit are joined with a tab, and this row, like the skill
            // row, is filled only when the order carries a skill bean.
            timeView.setContent(orderBean.getAppointmentTime() + "\t" + orderBean.getTotalUnit());
        }
        levelView.setContent(orderBean.getLevel());
        sexView.setContent(orderBean.parseSexCondition());
        desView.setContentAndNoDataIsGone(orderBean.getDes());
        // Only -1, 0, -2 and 1 set a status label; any other value leaves the status text as the
        // layout defines it.
        int status = orderBean.getStatus();
        if (status == -1) {
            statusText.setText(R.string.order_status_cancel);//已取消
        } else if (status == 0) {
            statusText.setText(R.string.order_status_tips);//匹配中，定时器
        } else if (status == -2) {
            statusText.setText(R.string.order_status_time_out);//已失效
        } else if (status == 1) {
            statusText.setText(R.string.received_orders);//已接单
        }
    }

    /**
     * The bean travels as a Parcelable under the "data" extra, which bindData reads back; a
     * missing bean makes the detail screen close at once.
     */
    public static void start(Context context, SnapOrderBean orderBean) {
        Intent intent = new Intent(context, FlashOrderDetailActivity.class);
        intent.putExtra("data", orderBean);
        context.startActivity(intent);
    }
}
