/*
 * Feeds location candidates to a row layout: setData puts a localized entry at the head of any
 * non-null list, and convert casts each item to TxLocationPoiBean for bindLocation to fill.
 */
package com.pelbelia.main.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.bean.TxLocationPoiBean;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.main.R;

import java.util.List;

/**
 * 发布动态定位
 */

public class LocationAdapter extends BaseRecyclerAdapter {

    public LocationAdapter(List dataList) {
        super(dataList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pub_location;
    }

    @Override
    protected void convert(BaseViewHolder vh, Object bean) {
        bindLocation((BaseReclyViewHolder) vh, (TxLocationPoiBean) bean);
    }
    protected void bindLocation(BaseReclyViewHolder vh, TxLocationPoiBean poiBean) {
        vh.setText(R.id.tv_title, poiBean.getTitle());
        vh.setText(R.id.tv_address, poiBean.getAddress());
        // Visibility is set in both branches because a reused row keeps whatever state an earlier
        // item left on it.
        if(TextUtils.isEmpty(poiBean.getAddress())){
            vh.setVisible(R.id.tv_address,false);
        }else{
            vh.setVisible(R.id.tv_address,true);
        }
    }

    @Override
    public void setData(List dataList) {
        if (dataList != null) {
            TxLocationPoiBean bean = new TxLocationPoiBean();
            bean.setTitle(ResUtils.getLocalizedString(R.string.no_show_location));
            // Inserts into the caller's list in place, so the list must allow add, and passing the
            // same list twice puts two such entries at its head.
            dataList.add(0, bean);
        }
        super.setData(dataList);
    }
}
