/*
 * Binds lottery record entries into rows of a recycler list. Each row shows a message, a count
 * prefixed with "x", a time and a gift icon loaded from a URL. The base adapter supplies the row
 * layout through getLayoutId and calls convert for each item, which casts and forwards to
 * convertRecord.
 */
package com.pelbelia.im.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.bean.LiveGiftLotteryRecordInfo;
import com.pelbelia.im.R;

import java.util.List;

public class LiveLotteryRecordListAdapter extends BaseRecyclerAdapter {
    public LiveLotteryRecordListAdapter(List records) {
        super(records);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_lottery_record_list;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Both casts assume every list item is a LiveGiftLotteryRecordInfo and the holder a
        // BaseReclyViewHolder; any other type throws ClassCastException here.
        convertRecord((BaseReclyViewHolder) helper, (LiveGiftLotteryRecordInfo) item);
    }

    protected void convertRecord(BaseReclyViewHolder holder, LiveGiftLotteryRecordInfo item) {
        holder.setText(R.id.tv_des, item.getMsg());
        // The count is joined straight after the letter, so a count of 3 shows as x3.
        holder.setText(R.id.tv_nums, "x"+item.getNums());
        holder.setText(R.id.tv_time, item.getAddtime());
        holder.setImageUrl(item.getGifticon(), R.id.iv_gift);
    }

}
