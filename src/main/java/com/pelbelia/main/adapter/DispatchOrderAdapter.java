/*
 * Binds dispatched-order rows for BaseRecyclerAdapter, which calls convert with each item cast to
 * SnapOrderBean. bindOrder fills the description, skill name and icon, the time line and the
 * status text, and shows the select button only for status 0.
 */
package com.pelbelia.main.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.VideoScaleUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SnapOrderBean;

import java.util.List;

public class DispatchOrderAdapter extends BaseRecyclerAdapter {
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindOrder((BaseReclyViewHolder) holder, (SnapOrderBean) item);
    }

    public DispatchOrderAdapter(List dataList) {
        super(dataList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dispatch_orders;
    }

    protected void bindOrder(BaseReclyViewHolder holder, SnapOrderBean bean) {
        TextView mTvDes = holder.getView(R.id.tv_des);
        VideoScaleUtil.setText(mTvDes, bean.getDes());
        bean.getLiveUserInfo();
        SkillBean skillSpinnerBean = bean.getSkillBean();
        if (skillSpinnerBean != null) {
            holder.setText(R.id.tv_skill_name, skillSpinnerBean.getSkillName());
            holder.setImageUrl(skillSpinnerBean.getSkillThumb(), R.id.iv_skill_icon);
        }
        if(bean != null){
            // Joins the formatted service time, a space, the order count, "*" and the skill unit,
            // which is empty when there is no skill; for example, count 2 with unit "h" ends the
            // line with "2*h".
            holder.setText(R.id.tv_time_num, "时间："+bean.getServiceTimeFormat() + " "+bean.getOrderNum()+ "*" + (skillSpinnerBean != null ? skillSpinnerBean.getUnit() : ""));
            int status = bean.getStatus();
            // Status 0 shows the select button with a text built from the order's count. Statuses
            // 1, -1 and -2 hide the button and show their own message. Any other status leaves
            // both as last bound.
            if (status == 0) {
                holder.setVisible(R.id.btn_select,true);
                holder.setText(R.id.tv_state, ResUtils.getLocalizedString(R.string.how_people_snap,bean.getCount()));
            }else if(status == 1){
                holder.setGone(R.id.btn_select,false);
                holder.setText(R.id.tv_state,ResUtils.getLocalizedString(R.string.received_orders));
            }else if (status == -1) {
                holder.setText(R.id.tv_state, ResUtils.getLocalizedString(R.string.order_status_cancel));
                holder.setGone(R.id.btn_select,false);
            }else if(status == -2){
                holder.setText(R.id.tv_state, ResUtils.getLocalizedString(R.string.order_status_time_out));
                holder.setGone(R.id.btn_select,false);
            }

        }
        // Registers the select button for the adapter's child-click handling, so the host's
        // child-click listener receives these taps.
        holder.addOnClickListener(R.id.btn_select);
    }
}
