/*
 * Holds one ListDataBean in a field named data, with a getter and setter.
 */
package com.pelbelia.common.bean;

public class ListBaseBean {
    private ListDataBean data;

    public ListDataBean getData() {
        return data;
    }

    public void setData(ListDataBean data) {
        this.data = data;
    }
}
