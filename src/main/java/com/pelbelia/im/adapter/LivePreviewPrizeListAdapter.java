/*
 * Binds gift entries into preview rows of a recycler list, each showing the gift's name, its icon
 * loaded from a URL and its price with the app's coin unit. The base adapter supplies the layout
 * through getLayoutId and calls convert for each item, which casts and forwards to convertGift.
 */
package com.pelbelia.im.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.bean.LiveGiftInfo;
import com.pelbelia.im.R;

import java.util.List;

public class LivePreviewPrizeListAdapter extends BaseRecyclerAdapter {
    public LivePreviewPrizeListAdapter(List gifts) {
        super(gifts);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_preview_gift_list;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The casts assume every item is a LiveGiftInfo and the holder a BaseReclyViewHolder,
        // otherwise a ClassCastException is thrown.
        convertGift((BaseReclyViewHolder) helper, (LiveGiftInfo) item);
    }

    protected void convertGift(BaseReclyViewHolder holder, LiveGiftInfo item) {
        holder.setText(R.id.tv_gift_name, item.getGiftname());
        holder.setImageUrl(item.getGifticon(), R.id.iv_gift);
        // The unit name is read from the AppConfig singleton on every bind rather than cached.
        String coinUnit = AppConfig.getInstance().getCoinName();
        // Price and unit are joined with no space, so a need of 100 with unit name U shows as
        // 100U.
        holder.setText(R.id.tv_gift_coin, item.getNeedcoin() + coinUnit);
    }

}
