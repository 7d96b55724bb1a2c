/*
 * Lets subclasses register a layout and child view ids per item type, taking each item's type from
 * the item itself via TagFlowItem. Call these setters before the first rebuild, since the base
 * adapter reads both maps while building views.
 */
package com.pelbelia.common.custom.flowlayout;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import java.util.ArrayList;

/**
 * 按条目类型配置布局和子view id的适配器
 */
public abstract class TypedTagAdapter<T extends TagFlowItem, K extends TagViewHolder>
        extends TagAdapter<T, K> {

    protected void setItemLayout(int type, @LayoutRes int layout) {
        if (layoutIds == null) {
            layoutIds = new SparseIntArray();
        }
        layoutIds.put(type, layout);
    }

    protected void setItemViewIds(int type, @IdRes int... ids) {
        if (itemViewIds == null) {
            itemViewIds = new SparseArray<>();
        }
        // Ids accumulate across calls for the same type, duplicates included.
        ArrayList<Integer> _ids = itemViewIds.get(type, new ArrayList<>());
        for (int id : ids) {
            _ids.add(id);
        }
        itemViewIds.put(type, _ids);
    }

    @Override
    protected int getItemType(T t) {
        return t.getTagFlowItemType();
    }

}
