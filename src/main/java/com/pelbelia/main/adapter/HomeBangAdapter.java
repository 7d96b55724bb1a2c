/*
 * Shows a ranking strip in which each item loads an avatar image from a HomeBangBean. After the
 * base adapter binds an item, the first three positions also get a rank badge set as the image's
 * background.
 */
package com.pelbelia.main.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.HomeBangBean;

/**
 *首页排行榜
 */

public class HomeBangAdapter extends BaseQuickAdapter {

    public HomeBangAdapter() {
        super(R.layout.item_home_bang);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The item must be a HomeBangBean; any other type fails the cast.
        HomeBangBean itemBean = (HomeBangBean) item;
        bindBang(helper, itemBean);
    }

    protected void bindBang(BaseViewHolder helper, HomeBangBean itemBean) {
        ImageView imgBang = helper.getView(R.id.img_bang);
        ImageLoader.load(mContext, itemBean.getAvatar(), imgBang);

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base bind runs first, which reaches convert and loads the avatar; the badge is then
        // set on the same view.
        super.onBindViewHolder(holder, position);
        ImageView imgBang = holder.getView(R.id.img_bang);
        // Only positions 0, 1 and 2 get a badge.
        if (position == 0) {
            imgBang.setBackgroundResource(R.mipmap.icon_1);
        } else if (position == 1) {
            imgBang.setBackgroundResource(R.mipmap.icon_2);
        } else if (position == 2) {
            imgBang.setBackgroundResource(R.mipmap.icon_3);
        }
    }
}
