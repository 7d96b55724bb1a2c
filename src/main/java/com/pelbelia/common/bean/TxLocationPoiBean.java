/*
 * Holds a place as a list row. The two-string constructor fills only title and address, so lat and
 * lng read 0.0 until their setters run. checked marks the row the user picked; nothing here clears
 * it on the other rows.
 */
package com.pelbelia.common.bean;

/**
 * A place near the user (name, address, position) to send as a location, and whether it is the one chosen.
 */
public class TxLocationPoiBean {
    private String title;
    private String address;
    private double lat;
    private double lng;
    private boolean checked;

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

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
