/*
 * Holds one lottery record row as four strings with a getter and setter each. The count and time
 * stay text as received, so callers parse them before counting or formatting; an absent value
 * reads null.
 */
package com.pelbelia.common.bean;

/**
 * One entry of the gift box lottery record (ImApi.getLuckyRecord): what was won, how many, when.
 */
public class LiveGiftLotteryRecordInfo {
    private String msg;
    private String nums;
    private String addtime;
    private String gifticon;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getGifticon() {
        return gifticon;
    }

    public void setGifticon(String gifticon) {
        this.gifticon = gifticon;
    }
}
