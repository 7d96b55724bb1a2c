/*
 * Wraps one inflated tag view with its position, item type and owning adapter, which TagAdapter
 * sets after construction. Child views are looked up by id once and cached, so repeated findView
 * or setText calls for the same id skip the view-tree search.
 */
package com.pelbelia.common.custom.flowlayout;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class TagViewHolder {

    private final SparseArray<View> childViews;
    private final LinkedHashSet<Integer> clickIds;
    private final LinkedHashSet<Integer> longClickIds;
    private final HashSet<Integer> childIds;
    public final View itemView;
    /**
     * Stays -1 until the adapter assigns the position during a rebuild.
     */
    private int position = -1;
    private TagAdapter adapter;
    private int itemType = -255;

    public TagViewHolder(View itemView) {
        this.itemView = itemView;
        childViews = new SparseArray<>();
        clickIds = new LinkedHashSet<>();
        longClickIds = new LinkedHashSet<>();
        childIds = new HashSet<>();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public TagViewHolder setText(@IdRes int viewId, CharSequence cs) {
        TextView view = findView(viewId);
        view.setText(cs);
        return this;
    }

    protected TagViewHolder setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * An id that is not found is cached as null, so the next call searches the tree again; only
     * hits are served from the cache.
     */
    public <T extends View> T findView(@IdRes int id) {
        View view = childViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            childViews.put(id, view);
        }
        return (T) view;
    }
}
