/*
 * Wraps one ListBaseBean in a field named base, with a getter and setter.
 */
package com.pelbelia.common.bean;

public class ListListBean {
    private ListBaseBean base;

    public ListBaseBean getBase() {
        return base;
    }

    public void setBase(ListBaseBean base) {
        this.base = base;
    }
}
