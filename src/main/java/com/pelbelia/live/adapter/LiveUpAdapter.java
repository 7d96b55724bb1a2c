/*
 * Binds each row of the list of users on the mic: rank, avatar, name, age and sex badge.
 * indexOfUser lets callers find a user's row so they can update that one row.
 */
package com.pelbelia.live.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.live.R;

import java.util.List;

public class LiveUpAdapter extends BaseRecyclerAdapter {

    public LiveUpAdapter(List data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_live_up;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindUserItem((BaseReclyViewHolder) holder, (UserBean) item);
    }

    protected void bindUserItem(BaseReclyViewHolder helper, UserBean item) {
        // The rank is the layout position plus one, so it changes when rows are inserted or
        // removed above.
        helper.setText(R.id.tv_serial_number, Integer.toString(helper.getLayoutPosition() + 1));
        helper.setImageUrl(item.getAvatar(), R.id.img_avator);
        helper.setText(R.id.tv_name, item.getUserNiceName());
        helper.setText(R.id.age, item.getAge());
        View sexGroup = helper.getView(R.id.sex_group);
        int sex = item.getSex();
        helper.setImageDrawable(R.id.sex, IconRes.getSexIcon(sex));
        sexGroup.setBackground(IconRes.getSexBackground(sex));
    }

    /**
     * Returns -1 for a null bean or a null list; otherwise it uses List.indexOf, which matches by
     * UserBean equality and returns the first match or -1.
     */
    public int indexOfUser(UserBean bean) {
        if (bean != null && mData != null)
            return mData.indexOf(bean);
        return -1;
    }

}
