/*
 * Plain mutable gift item that also carries view state. The getters used only by the panel are
 * marked not to serialize, so JSON written from this item holds only the gift data.
 */
package com.pelbelia.common.bean;

import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A gift held in the knapsack or won in the lottery: id, name, icon, price and how many are held;
 * page, checked and view are the gift panel's state of the item.
 */
public class LiveGiftInfo {
    private String giftid;
    private String giftname;
    private String gifticon;
    /**
     * Price and count arrive as text, e.g. "10", and need parsing before arithmetic.
     */
    private String needcoin;
    private String nums;
    private int type;
    private int page;
    private boolean checked;
    /**
     * Holds a reference to an Android View, so the view stays alive for as long as this item is
     * reachable.
     */
    private View view;

    public String getGiftid() {
        return giftid;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getGifticon() {
        return gifticon;
    }

    public void setGifticon(String gifticon) {
        this.gifticon = gifticon;
    }

    public String getNeedcoin() {
        return needcoin;
    }

    public void setNeedcoin(String needcoin) {
        this.needcoin = needcoin;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The setters carry no annotation, so only writing JSON skips these three properties.
     */
    @JSONField(serialize = false)
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @JSONField(serialize = false)
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @JSONField(serialize = false)
    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
