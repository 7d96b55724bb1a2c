/*
 * Wraps one LiveBean set at construction; with no setter, the reference cannot be replaced.
 */
package com.pelbelia.live.model;

import com.pelbelia.common.bean.LiveBean;

public class LiveBeanHolder {
    private LiveBean liveBean;

    public LiveBeanHolder(LiveBean liveBean) {
        this.liveBean = liveBean;
    }

    public LiveBean getLiveBean() {
        return liveBean;
    }
}
