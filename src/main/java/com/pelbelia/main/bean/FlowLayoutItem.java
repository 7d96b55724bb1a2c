/*
 * Data for one tag of a flow layout: msg is its text and type is handed to the layout as its item
 * type.
 */
package com.pelbelia.main.bean;

import com.pelbelia.common.custom.flowlayout.TagFlowItem;

/**
 * A label shown in a flow layout; type picks its look (1 a plain label).
 */
public class FlowLayoutItem implements TagFlowItem {

    private int type;
    private String msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns type, so a TypedTagAdapter picks the layout by it; TagFlowAdapter only registers a
     * layout for type 1.
     */
    @Override
    public int getTagFlowItemType() {
        return type;
    }
}
