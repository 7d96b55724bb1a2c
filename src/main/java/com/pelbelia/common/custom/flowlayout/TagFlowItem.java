package com.pelbelia.common.custom.flowlayout;

//对于流布局的扩展
public interface TagFlowItem {
    int getTagFlowItemType();
}
