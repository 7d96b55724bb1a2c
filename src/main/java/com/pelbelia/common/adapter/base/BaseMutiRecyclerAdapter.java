/*
 * Connects the multi-item quick adapter to RxRefreshView's data source, so a refresh view can
 * replace the list, append pages, read the backing list and reach the adapter itself.
 */
package com.pelbelia.common.adapter.base;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelia.common.custom.refresh.RxRefreshView;

import java.util.List;

public abstract class BaseMutiRecyclerAdapter<T extends MultiItemEntity, K extends BaseReclyViewHolder>
        extends BaseMultiItemQuickAdapter<T, K> implements RxRefreshView.DataSource<T> {

    public BaseMutiRecyclerAdapter(List<T> data) {
        super(data);
    }

    @Override
    public void setData(List<T> datas) {
        setNewData(datas);
        // Redraws every row after the list is swapped.
        notifyDataSetChanged();
    }

    @Override
    public void appendData(List<T> datas) {
        // A null page is not appended. It goes to setData instead, replacing the whole list with
        // null.
        if (datas != null) {
            addData(datas);
        } else {
            setData(datas);
        }
    }

    public int size() {
        // Returns 0 instead of failing when no list is held.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public List<T> getArray() {
        return mData;
    }

    public void notifyReclyDataChange() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.Adapter returnRecyclerAdapter() {
        return this;
    }
}
