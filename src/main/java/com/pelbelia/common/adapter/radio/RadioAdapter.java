/*
 * Single-choice list adapter: each row shows an item's content text and a Checkable, and at most
 * one row is checked. Two fields hold the selection: selectedPosition, the chosen row index, and
 * checkedView, the Checkable view currently drawn as checked. A row click checks that row at once
 * through markChecked. bindItem reconciles each row with selectedPosition whenever a recycled view
 * is rebound. selectById only changes selectedPosition and asks for a rebind, so the check moves
 * during binding.
 */
package com.pelbelia.common.adapter.radio;

import android.view.View;
import android.widget.Checkable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.cos.xml.utils.StringUtils;
import com.pelbelia.common.R;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.utils.ListUtils;
import com.pelbelia.common.utils.StringUtil;

import java.util.Collection;
import java.util.List;

public class RadioAdapter<T extends RadioItem> extends BaseRecyclerAdapter {


    public RadioAdapter(List data) {
        super(data);
        // Field initializers run after super(data) returns, so itemClickListener is already built
        // when it is registered here.
        setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem((BaseReclyViewHolder) holder, (RadioItem) item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_radio;
    }

    /**
     * Checks the row at selectedPosition and unchecks every other bound row.
     */
    protected void bindItem(BaseReclyViewHolder bh, RadioItem bean) {
        bh.setText(getTextViewId(), bean.getContent());
        Checkable cb = (Checkable) bh.getView(getCheckViewId());
        int position = bh.getLayoutPosition();
        if (selectedPosition == position) {
            if (checkedView == null || checkedView != cb) {
                markChecked(cb, position);
            }
        } else {
            cb.setChecked(false);
            if (checkedView == cb) {
                checkedView = null;
            }
        }
    }

    /**
     * -1 means nothing is selected; getSelectedItem and getSelectedId return null for it.
     */
    private int selectedPosition = -1;

    private void markChecked(Checkable cb, int position) {
        // Unchecking the old view before switching keeps at most one row checked on screen.
        if (checkedView != null && checkedView != cb) {
            checkedView.setChecked(false);
        }
        checkedView = cb;
        checkedView.setChecked(true);
        selectedPosition = position;
    }

    private Checkable checkedView;
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Checkable cb = (Checkable) view.findViewById(getCheckViewId());
            markChecked(cb, position);
        }
    };

    @Override
    public void setData(List data) {
        super.setData(data);
    }

    public int getTextViewId() {
        return R.id.tv_content;
    }

    public int getCheckViewId() {
        return R.id.check_image;
    }


    public T getSelectedItem() {
        if (selectedPosition == -1) {
            return null;
        }
        return (T) ListUtils.getItem(mData, selectedPosition);
    }

    public int selectById(String id) {
        if (!ListUtils.isNotEmpty((Collection) mData) || StringUtils.isEmpty(id)) {
            return -1;
        }
        // If no id matches, selectedPosition keeps its earlier value, which is then refreshed and
        // returned. Rebinding the new row calls markChecked, which unchecks the old view.
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            if (StringUtil.isEqual(((RadioItem) mData.get(i)).getId(), id)) {
                selectedPosition = i;
                break;
            }
        }
        notifyItemChanged(selectedPosition);
        return selectedPosition;
    }

    public String getSelectedId() {
        if (size() == 0 || selectedPosition == -1) {
            return null;
        }
        return ((RadioItem) mData.get(selectedPosition)).getId();
    }
}
