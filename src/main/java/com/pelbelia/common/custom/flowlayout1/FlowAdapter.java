package com.pelbelia.common.custom.flowlayout1;

import android.view.View;

import java.util.List;

/**
 * Supplies layout ids and binds items to views for FlowLayout; setItems must be called before the
 * adapter is set on the layout.
 */
public abstract class FlowAdapter<T> {

    private List<T> items;
    private FlowObserver observer;

    public void setObserver(FlowObserver observer) {
        this.observer = observer;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getCount(){
        return items.size();
    }

    /**
     * 根据位置来获取View的布局ID
     */
    public abstract int getLayoutId(int position);

    /**
     * 将数据绑定到子View上
     */
    protected abstract void onBindView(int position, T item, View subView);


    public void bindView(int position, View subView) {
        // position must be below getCount.
        onBindView(position, items.get(position), subView);
    }
}
