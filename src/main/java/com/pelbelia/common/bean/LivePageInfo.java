package com.pelbelia.common.bean;

/**
 * Holds an href string and a hotNum string array. setHotNum stores the given array reference
 * itself, so later changes to that array show through getHotNum.
 */
public class LivePageInfo {
    private String href;
    private String[] hotNum;

    public String[] getHotNum() {
        return hotNum;
    }

    public void setHotNum(String[] hotNum) {
        this.hotNum = hotNum;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
