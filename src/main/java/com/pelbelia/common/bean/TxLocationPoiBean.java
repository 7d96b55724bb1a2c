package com.pelbelia.common.bean;

/**
 * A place to pick: its name and address.
 */
public class TxLocationPoiBean {
    private String title;
    private String address;

    public TxLocationPoiBean() {
    }

    public TxLocationPoiBean(String title, String address) {
        this.title = title;
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
