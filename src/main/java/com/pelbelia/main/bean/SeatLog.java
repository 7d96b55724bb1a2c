/*
 * Holds one seat record for fastjson. It has integer id, uid, family and seatid, a string addtime
 * and a double price, and each key is pinned by @JSONField on both accessors.
 */
package com.pelbelia.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SeatLog  {

    private int id;
    private int uid;
    private int family;
    /**
     * addtime is kept as the raw JSON string here, whereas FamilyBean stores its addtime as a
     * long. Code moving values between the two must convert.
     */
    private String addtime;
    /**
     * price is a double, unlike the float prices in FamilyBean, so parsed decimals keep about
     * fifteen significant digits.
     */
    private double price;
    private int seatid;

    @JSONField(name = "id")
    public int getId() {
        return id;
    }
    @JSONField(name = "id")
    public void setId(int id) {
        this.id = id;
    }
    @JSONField(name = "uid")
    public int getUid() {
        return uid;
    }
    @JSONField(name = "uid")
    public void setUid(int uid) {
        this.uid = uid;
    }
    @JSONField(name = "family")
    public int getFamily() {
        return family;
    }
    @JSONField(name = "family")
    public void setFamily(int family) {
        this.family = family;
    }
    @JSONField(name = "addtime")
    public String getAddtime() {
        return addtime;
    }
    @JSONField(name = "addtime")
    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
    @JSONField(name = "price")
    public double getPrice() {
        return price;
    }
    @JSONField(name = "price")
    public void setPrice(double price) {
        this.price = price;
    }
    @JSONField(name = "seatid")
    public int getSeatid() {
        return seatid;
    }
    @JSONField(name = "seatid")
    public void setSeatid(int seatid) {
        this.seatid = seatid;
    }
}
