/*
 * Shows a list of pop-up menu entries, each row showing the entry's title.
 */
package com.pelbelia.im.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.PopBean;

public class PopListViewAdapter extends BaseQuickAdapter {
    public PopListViewAdapter() {
        // The row layout is passed to the library base adapter, which inflates it for every item.
        super(R.layout.item_pop_func);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Assumes every item is a PopBean; any other type throws ClassCastException.
        convertPop(helper, (PopBean) item);
    }

    protected void convertPop(BaseViewHolder holder, PopBean item) {


        holder.setText(R.id.tv_func, item.getTitle());


    }

}
