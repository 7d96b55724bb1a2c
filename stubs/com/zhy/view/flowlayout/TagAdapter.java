// Stand-in replacement for hongyang's FlowLayout (com.zhy.view.flowlayout, com.hyman:flowlayout-lib), not served by any registry: only the members this app calls.
package com.zhy.view.flowlayout;

import android.view.View;

/**
 * Makes the views of a TagFlowLayout, one per item.
 */
public abstract class TagAdapter<T> {
    private final T[] datas;

    public TagAdapter(T[] datas) {
        this.datas = datas;
    }

    /** 0 for no items (a null array). */
    public int getCount() {
        return datas == null ? 0 : datas.length;
    }

    public T getItem(int position) {
        return datas[position];
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
