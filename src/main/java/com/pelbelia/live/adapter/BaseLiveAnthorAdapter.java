/*
 * Abstract base for seat adapters over LiveAnthorBean items. It only stores the SeatAnimator given
 * to the constructor, which subclasses use for speaking effects on their rows.
 */
package com.pelbelia.live.adapter;

import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.bean.LiveAnthorBean;
import com.pelbelia.common.custom.SeatAnimator;

import java.util.List;

/**
 * Describe: 麦位Adapter
 */

public abstract class BaseLiveAnthorAdapter<T extends LiveAnthorBean> extends BaseRecyclerAdapter<T, BaseReclyViewHolder> {

    protected SeatAnimator speakAnimator;

    public BaseLiveAnthorAdapter(List<T> data, SeatAnimator speakAnimator) {
        super(data);
        this.speakAnimator = speakAnimator;
    }

}
