/*
 * Binds seat options through BaseQuickAdapter: it numbers each row by its place in the data, dims
 * bought seats and marks the row whose index matches selectedPosition. setSelectedPosition
 * notifies nothing, so after changing it the caller has to redraw the affected rows.
 */
package com.pelbelia.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.bean.FamilyRecSeatBean;
import com.pelbelia.main.R;

import java.util.List;

/** The recommendation seats to choose from: bought ones are dimmed, the chosen one is marked. */
public class FamilyRecSeatAdapter extends BaseQuickAdapter<FamilyRecSeatBean.FamilyRecSeatInfo, BaseViewHolder> {
    /**
     * -1 means no seat is chosen, so no row matches it.
     */
    private int selectedPosition = -1;

    public FamilyRecSeatAdapter(List<FamilyRecSeatBean.FamilyRecSeatInfo> data) {
        super(R.layout.item_family_rec_seat, data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyRecSeatBean.FamilyRecSeatInfo item) {
        int position = getData().indexOf(item);
        // The shown number is the index plus one, so the first entry reads 1.
        helper.setText(R.id.tv_item_rec_seat_no, String.valueOf(position + 1));
        helper.setText(R.id.tv_item_rec_seat_price, item.getPrice());
        helper.itemView.setAlpha(item.getIs_buy() == 1 ? 0.4f : 1f);
        helper.itemView.setSelected(position == selectedPosition);
    }
}
