/*
 * Quick adapter with one item layout that also serves as RxRefreshView's data source. setData
 * replaces the rows and appendData adds a page; after either, the optional DataChangeListner
 * receives the whole list.
 */
package com.pelbelia.common.adapter.base;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.custom.refresh.RxRefreshView;

import java.util.List;

/**
 * Single-layout quick adapter (item layout from getLayoutId, holders are BaseReclyViewHolder)
 * that also serves as the data source for RxRefreshView.
 */
public abstract class BaseRecyclerAdapter<T, K extends BaseReclyViewHolder> extends BaseQuickAdapter<T, K>
        implements RxRefreshView.DataSource<T> {

    private DataChangeListner<T> dataChangeListner;

    public BaseRecyclerAdapter(List<T> data) {
        super(data);
        // getLayoutId runs inside the constructor, before a subclass's own fields are set, so it
        // must return a constant rather than read such a field.
        mLayoutResId = getLayoutId();
    }

    public abstract int getLayoutId();

    @Override
    public void setData(List<T> datas) {
        // setNewData replaces the rows first, so the listener is told afterwards and sees the new
        // list.
        setNewData(datas);
        notifyDataChange();
    }

    /** A null or empty page leaves the list as it is. */
    @Override
    public void appendData(List<T> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        addData(datas);
        notifyDataChange();
    }

    public int size() {
        // Counts 0 when no data list is set.
        return mData == null ? 0 : mData.size();
    }

    /** The last item, or null when the list is empty. */
    public T getLastData() {
        return size() == 0 ? null : mData.get(mData.size() - 1);
    }

    @Override
    public List<T> getArray() {
        return mData;
    }

    @Override
    public RecyclerView.Adapter returnRecyclerAdapter() {
        return this;
    }

    @Override
    public void notifyReclyDataChange() {
        // The DataSource hook for redrawing every row.
        notifyDataSetChanged();
    }

    public void setDataChangeListner(DataChangeListner<T> dataChangeListner) {
        this.dataChangeListner = dataChangeListner;
    }

    private void notifyDataChange() {
        if (dataChangeListner != null) {
            dataChangeListner.change(mData);
        }
    }

    /** Told the whole list after setData or appendData changed it. */
    public interface DataChangeListner<T> {
        void change(List<T> list);
    }
}
