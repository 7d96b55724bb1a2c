/*
 * Binds each host user to an item_add_host_list row with avatar, nickname and user number. The
 * first row shows a flag and has no delete icon, while every later row shows a delete icon whose
 * clicks go to the base adapter's child-click listener.
 */
package com.pelbelia.live.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.R;

import java.util.List;

/**
 * Describe: 主播列表适配器
 */
public class AddHostListAdapter extends BaseRecyclerAdapter {

    public AddHostListAdapter(List data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_add_host_list;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindUser((BaseReclyViewHolder) holder, (UserBean) o);
    }

    /**
     * 主播信息
     */
    protected void bindUser(BaseReclyViewHolder holder, UserBean bean) {
        // The choice uses the layout position, so a row that moves must be rebound to swap flag
        // and icon; e.g. position 0 shows tv_flag1 and hides iv_delete, and position 3 does the
        // reverse.
        if (holder.getLayoutPosition() == 0) {
            holder.setVisible(R.id.tv_flag1, true);
            holder.setVisible(R.id.iv_delete, false);
        } else {
            holder.setVisible(R.id.tv_flag1, false);
            holder.setVisible(R.id.iv_delete, true);
        }
        holder.setImageUrl(bean.getAvatar(), R.id.iv_avatar);
        holder.setText(R.id.tv_name, bean.getUserNiceName());
        holder.setText(R.id.tv_uid, bean.getUserNumber());
        holder.addOnClickListener(R.id.iv_delete);
    }

}
