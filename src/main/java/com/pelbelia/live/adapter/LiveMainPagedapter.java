/*
 * Binds one live-room card on the main page from a LiveBean: cover, host avatar, viewer count,
 * title, host name and a type badge. The badge background always comes from LiveTypes for the
 * room's type. Its text is cleared for type 1 and set to the type name otherwise.
 */
package com.pelbelia.live.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.live.R;
import com.pelbelia.live.util.LiveTypes;

import java.util.List;

public class LiveMainPagedapter extends BaseRecyclerAdapter {

    public LiveMainPagedapter(List data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_live_main_page;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindLiveItem((BaseReclyViewHolder) holder, (LiveBean) item);
    }

    protected void bindLiveItem(BaseReclyViewHolder helper, LiveBean bean) {
        helper.setImageUrl(bean.getThumb(), R.id.img_avator);
        helper.setImageUrl(bean.getAvatarThumb(), R.id.riv_user_icon);
        // The count is turned into a String so it is shown as digits rather than used as a
        // resource id.
        helper.setText(R.id.tv_live_num, Integer.toString(bean.getNums()));
        helper.setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_name, bean.getUserNiceName());

        TextView liveTypeView = helper.getView(R.id.tv_live_type);
        int liveType = bean.getType();
        // Type 1 rooms show only the badge background. Their text is set to null explicitly so a
        // recycled card does not keep another room's type name.
        if (liveType == 1) {
            liveTypeView.setText(null);
        } else {
            liveTypeView.setText(bean.getTypeName());
        }
        liveTypeView.setBackground(LiveTypes.getTypeIcon(liveType));
    }


}
