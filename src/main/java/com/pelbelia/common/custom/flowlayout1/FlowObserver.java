package com.pelbelia.common.custom.flowlayout1;

/**
 * 流式布局观察者
 */
public interface FlowObserver {


}
