/*
 * Shows a ranking list with two row types: type 1 rows get a frame and scale chosen by position,
 * and type 2 rows are numbered from their layout position. setData and appendData stamp each
 * ListBean with its absolute index before passing the list to the base adapter, so appended pages
 * continue after the items already held. Rows show avatar, nickname, formatted coin total, age, a
 * sex icon and background, and a wealth icon that is hidden when its URL is empty.
 */
package com.pelbelia.live.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.cos.xml.utils.StringUtils;
import com.pelbelia.common.adapter.base.BaseMutiRecyclerAdapter;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.common.utils.LogUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.ListBean;

import java.util.List;

/**
 * Describe: 石榴榜列表适配器
 */

public class LiveBillboardAdapter extends BaseMutiRecyclerAdapter {

    private String coinUnit;

    public LiveBillboardAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_relcy_live_top_billboard);
        addItemType(2, R.layout.item_recly_live_billboard);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindItem((BaseReclyViewHolder) holder, (ListBean) o);
    }

    protected void bindItem(BaseReclyViewHolder holder, ListBean mData) {
        int itemViewType = holder.getItemViewType();
        // Logs every bind with its row type.
        LogUtil.log("itemType==" + itemViewType);
        switch (itemViewType) {
            case 1:
                bindTopItem(holder, mData);
                break;
            case 2:
                bindNormalItem(holder, mData);
                break;
        }
    }


    @Override
    public void setData(List data) {
        // Positions are stamped before the base adapter takes the list; e.g. setData with 20 beans
        // gives them 0 to 19.
        setPositions(0, data);
        super.setData(data);
    }

    @Override
    public void appendData(List data) {
        // size() is read before the append, so with 20 items held the next page starts at 20.
        setPositions(size(), data);
        super.appendData(data);
    }

    private void setPositions(int startPos, List<ListBean> list) {
        if (list != null) {
            for (int i = 0, size = list.size(); i < size; i++) {
                ListBean bean = list.get(i);
                bean.setPosition(startPos + i);
            }
        }
    }

    /**
     * 排行详情
     */
    private void bindNormalItem(BaseReclyViewHolder holder, ListBean mData) {
        // The number shown is layout position + 1, e.g. row 4 shows "5"; the stamped bean position
        // is not read here.
        int dataPosition = holder.getLayoutPosition();
        holder.setText(R.id.tv_serial_number, Integer.toString(dataPosition + 1));
        holder.setImageUrl(mData.getAvatarThumb(), R.id.img_avator);
        holder.setText(R.id.tv_name, mData.getUserNiceName());
        holder.setText(R.id.tv_user_data, mData.getTotalCoinFormat());
        holder.setText(R.id.age, Integer.toString(mData.getAge()));
        View sexView = holder.getView(R.id.sex_group);
        int sex = mData.getSex();
        holder.setImageDrawable(R.id.sex, IconRes.getSexIcon(sex));
        sexView.setBackground(IconRes.getSexBackground(sex));
        ImageView ivWealth = (ImageView) holder.getView(R.id.iv_wealth);
        if (TextUtils.isEmpty(mData.getWealthIcon())) {
            ivWealth.setVisibility(View.GONE);
        } else {
            ivWealth.setVisibility(View.VISIBLE);
            ImageLoader.load(mContext, mData.getWealthIcon(), ivWealth);
        }

    }

    /**
     * 置顶的三个用户
     */
    private void bindTopItem(BaseReclyViewHolder holder, ListBean mData) {
        int dataPosition = holder.getLayoutPosition();
        int resouceId = 0;
        float scale = 1f;
        // Position 0 gets head_2 at 0.9 scale, 1 gets head_1 at full size, and 2 gets head_3 at
        // 0.9; any other position keeps frame 0 and scale 1.
        switch (dataPosition) {
            case 0:
                resouceId = R.mipmap.icon_main_list_head_2;
                scale = 0.9f;
                break;
            case 1:
                resouceId = R.mipmap.icon_main_list_head_1;
                scale = 1;
                break;
            case 2:
                resouceId = R.mipmap.icon_main_list_head_3;
                scale = 0.9f;
                break;
        }


        // Scale is set on every bind so a recycled view does not keep an earlier row's scale.
        View itemView = holder.getView(R.id.itemview);
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
        // A slot with no uid is drawn blank: each filled field is cleared so a recycled row shows
        // no stale data, and setGone with false hides the wealth icon.
        if (StringUtils.isEmpty(mData.getUid())) {//为空
            holder.setText(R.id.tv_name, null);

            holder.setImageResouceId(0, R.id.img_avator);
            holder.setImageResouceId(0, R.id.img_frame);
            holder.setText(R.id.age, null);
            holder.setBackgroundRes(R.id.sex, 0);
            holder.setText(R.id.tv_user_data, null);
            holder.setGone(R.id.iv_wealth, false);
            return;
        }

        holder.setText(R.id.tv_name, mData.getUserNiceName());
        holder.setImageUrl(mData.getAvatarThumb(), R.id.img_avator);
        holder.setImageResouceId(resouceId, R.id.img_frame);
        holder.setText(R.id.tv_user_data, mData.getTotalCoinFormat());
        holder.setText(R.id.age, Integer.toString(mData.getAge()));
        View sexView = holder.getView(R.id.sex_group);
        int sex = mData.getSex();
        holder.setImageDrawable(R.id.sex, IconRes.getSexIcon(sex));
        sexView.setBackground(IconRes.getSexBackground(sex));
        ImageView ivWealth = (ImageView) holder.getView(R.id.iv_wealth);
        if (TextUtils.isEmpty(mData.getWealthIcon())) {
            ivWealth.setVisibility(View.GONE);
        } else {
            ivWealth.setVisibility(View.VISIBLE);
            ImageLoader.load(mContext, mData.getWealthIcon(), ivWealth);
        }
    }

    public void setCoinUnit(String coinUnit) {
        this.coinUnit = coinUnit;
    }
}
