/*
 * Shows FlowLayoutItem labels as text tags in a CommonFlowLayout, on top of the shared
 * TypedTagAdapter. The constructor registers a layout per item type, convert fills each tag, and
 * setFlowLayout attaches the adapter to its layout.
 */
package com.pelbelia.main.adapter;

import android.view.View;

import com.pelbelia.common.custom.flowlayout.CommonFlowLayout;
import com.pelbelia.common.custom.flowlayout.TagViewHolder;
import com.pelbelia.common.custom.flowlayout.TypedTagAdapter;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.FlowLayoutItem;

/**
 * Plain text labels in a CommonFlowLayout.
 */
public class TagFlowAdapter extends TypedTagAdapter<FlowLayoutItem, TagViewHolder> {

    public TagFlowAdapter() {
        // Only item type 1 gets a layout here, which is the type FlowLayoutItem reports for a
        // plain label; items of any other type have none registered.
        setItemLayout(1, R.layout.item_flow_label);
    }

    public void setSelectable(boolean selectable) {
        setCheckable(selectable);
    }

    public void setFlowLayout(CommonFlowLayout flowLayout) {
        bind(flowLayout);
    }

    @Override
    protected void convert(TagViewHolder holder, FlowLayoutItem data) {
        // Puts the item's msg into the view with id text.
        holder.setText(R.id.text, data.getMsg());
    }

    /**
     * Clicks and long clicks on a tag's child views are deliberately ignored.
     */
    @Override
    protected void onItemChildClick(View view, int position) {
    }

    @Override
    protected void onItemChildLongClick(View view, int position) {
    }
}
