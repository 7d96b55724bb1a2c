/*
 * Binds SnapOrderBean rows into item_snatch_orders for a BaseRecyclerAdapter that works on raw
 * Object items. convert casts the generic holder and item and hands them to bindOrder. bindOrder
 * fills the description, user name, skill name, skill icon and time line, then uses the grab flag
 * to choose between the operation buttons and a state label. Clicks on the detail and confirm
 * buttons are registered on the holder, so the hosting list receives them as child clicks.
 */
package com.pelbelia.main.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.VideoScaleUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SnapOrderBean;

import java.util.List;

public class SnatchHallAdapter extends BaseRecyclerAdapter {


    public SnatchHallAdapter(List data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_snatch_orders;
    }

    @Override
    protected void convert(BaseViewHolder baseHolder, Object obj) {
        // Both casts require the list to hold only SnapOrderBean items and the adapter to create
        // BaseReclyViewHolder holders; any other type throws ClassCastException.
        BaseReclyViewHolder holder = (BaseReclyViewHolder) baseHolder;
        SnapOrderBean orderBean = (SnapOrderBean) obj;
        bindOrder(holder, orderBean);
    }

    protected void bindOrder(BaseReclyViewHolder holder, SnapOrderBean bean) {
        VideoScaleUtil.setText((TextView) holder.getView(R.id.tv_des), bean.getDes());
        UserBean userBean = bean.getLiveUserInfo();
        // Without user info the user line is not written at all, and the row keeps whatever text
        // it already had; the skill block below behaves the same way.
        if (userBean != null) {
            holder.setText(R.id.tv_user, ResUtils.getLocalizedString(R.string.user) + ": " + userBean.getUserNiceName());
        }
        SkillBean skillBean = bean.getSkillBean();
        if (skillBean != null) {
            holder.setText(R.id.tv_skill_name, skillBean.getSkillName());
            holder.setImageUrl(skillBean.getSkillThumb(), R.id.iv_skill_icon);
            // The time line is the formatted service time followed by count*unit. For example, an
            // order count of 2 and a unit of "h" end the line with "2*h".
            holder.setText(R.id.tv_time_num, "时间：" + bean.getServiceTimeFormat() + " " + bean.getOrderNum() + "*" + skillBean.getUnit());
        }
        // A grab flag of 1 hides the operation bar (setGone with false means GONE) and shows the
        // fixed state label. Any other value shows the buttons and hides the label.
        if (bean.getIsgrap() == 1) {
            holder.setGone(R.id.ll_operation, false);
            holder.setVisible(R.id.tv_state, true);
            holder.setText(R.id.tv_state, "抢单中");
        } else {
            holder.setVisible(R.id.ll_operation, true);
            holder.setVisible(R.id.tv_state, false);
        }
        holder.addOnClickListener(R.id.btn_detail);
        holder.addOnClickListener(R.id.btn_confirm);
    }


}
