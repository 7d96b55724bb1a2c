/*
 * Binds each row of a live room's online-user list: rank from the row position, avatar, name, age,
 * sex badge and an optional status label. Both label strings are resolved once in the constructor.
 * Each bind picks one label from the user's status code or hides it.
 */
package com.pelbelia.live.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.LiveUserBean;

import java.util.List;

public class LiveOnLineAdapter extends BaseRecyclerAdapter {

    private String hostLabel;
    private String onMikeLabel;

    public LiveOnLineAdapter(List data) {
        super(data);
        hostLabel = ResUtils.getLocalizedString(R.string.host);
        onMikeLabel = ResUtils.getLocalizedString(R.string.on_mike);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_live_online;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindOnlineUser((BaseReclyViewHolder) holder, (LiveUserBean) item);
    }

    protected void bindOnlineUser(BaseReclyViewHolder helper, LiveUserBean item) {
        // The rank is the row's layout position plus one, so it follows list order rather than any
        // field of the user.
        helper.setText(R.id.tv_serial_number, Integer.toString(helper.getLayoutPosition() + 1));
        helper.setImageUrl(item.getAvatar(), R.id.img_avator);
        helper.setText(R.id.tv_name, item.getUserNiceName());
        int status = item.getStatus();
        // Status 1 shows the on-mike label and 2 shows the host label. Any other value hides the
        // label and empties its text, so a recycled row does not show a stale label.
        if (status == 1) {
            helper.setVisible(R.id.tv_user_status, true);
            helper.setText(R.id.tv_user_status, onMikeLabel);
        } else if (status == 2) {
            helper.setVisible(R.id.tv_user_status, true);
            helper.setText(R.id.tv_user_status, hostLabel);
        } else {
            helper.setVisible(R.id.tv_user_status, false);
            helper.setText(R.id.tv_user_status, "");
        }
        helper.setText(R.id.age, item.getAge());
        View sexGroup = helper.getView(R.id.sex_group);
        int sex = item.getSex();
        helper.setImageDrawable(R.id.sex, IconRes.getSexIcon(sex));
        sexGroup.setBackground(IconRes.getSexBackground(sex));
    }


}
