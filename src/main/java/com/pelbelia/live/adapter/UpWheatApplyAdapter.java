/*
 * Binds each row of the mic-apply list: rank from the row position, avatar, name, age and sex
 * badge. It also registers the agree and refuse buttons for child-click handling. Which user a
 * button belongs to comes from the row's position in the adapter data.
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

public class UpWheatApplyAdapter extends BaseRecyclerAdapter {

    public UpWheatApplyAdapter(List data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_up_wheat_apply;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindApplyItem((BaseReclyViewHolder) holder, (UserBean) item);
    }

    protected void bindApplyItem(BaseReclyViewHolder helper, UserBean item) {
        // The shown number is the layout position plus one, so it reflects list order rather than
        // anything in the UserBean.
        helper.setText(R.id.tv_serial_number, Integer.toString(helper.getLayoutPosition() + 1));
        helper.setImageUrl(item.getAvatar(), R.id.img_avator);
        helper.setText(R.id.tv_name, item.getUserNiceName());
        helper.setText(R.id.age, item.getAge());
        View sexGroup = helper.getView(R.id.sex_group);
        int sex = item.getSex();
        helper.setImageDrawable(R.id.sex, IconRes.getSexIcon(sex));
        sexGroup.setBackground(IconRes.getSexBackground(sex));
        // Both buttons are registered on every bind, so the adapter's child-click listener can
        // tell agree from refuse by view id for that row.
        helper.addOnClickListener(R.id.btn_wheat_agree);
        helper.addOnClickListener(R.id.btn_wheat_refuse);
    }


}
