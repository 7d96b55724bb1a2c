/*
 * Binds LiveBean rooms to item_recly_live rows: cover, host avatar, viewer count, title and
 * nickname, plus a type label whose background comes from LiveTypes for the room's type.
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

/**
 * Describe: 主页直播间列表Adapter
 */
public class LiveAdapter extends BaseRecyclerAdapter {

    public LiveAdapter(List data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_live;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindLive((BaseReclyViewHolder) holder, (LiveBean) o);
    }

    protected void bindLive(BaseReclyViewHolder holder, LiveBean iLiveType) {
        holder.setImageUrl(iLiveType.getThumb(), R.id.img_avator);

        holder.setImageUrl(iLiveType.getAvatarThumb(), R.id.riv_user_icon);

        // The count is turned into a String so the row shows the number itself.
        holder.setText(R.id.tv_live_num, Integer.toString(iLiveType.getNums()));

        holder.setText(R.id.tv_title, iLiveType.getTitle()).setText(R.id.tv_name, iLiveType.getUserNiceName());

        TextView tvType = (TextView) holder.getView(R.id.tv_live_type);
        int liveType = iLiveType.getType();
        //类型1不显示类型名
        if (liveType != 1) {
            tvType.setText(iLiveType.getTypeName());
        } else {
            tvType.setText(null);
        }
        tvType.setBackground(LiveTypes.getTypeIcon(liveType));
    }
}
