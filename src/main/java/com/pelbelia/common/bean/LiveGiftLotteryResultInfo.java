package com.pelbelia.common.bean;

import java.util.List;

/**
 * Carries a luck_gift list of LiveGiftInfo, a lucky_nums string and a gifttoken string. It has the
 * same first two fields as LiveGiftBoxPageInfo plus gifttoken, but neither class extends the
 * other.
 */
public class LiveGiftLotteryResultInfo {
    private List<LiveGiftInfo> luck_gift;
    private String lucky_nums;
    private String gifttoken;

    public List<LiveGiftInfo> getLuck_gift() {
        return luck_gift;
    }

    public void setLuck_gift(List<LiveGiftInfo> luck_gift) {
        this.luck_gift = luck_gift;
    }

    public String getLucky_nums() {
        return lucky_nums;
    }

    public void setLucky_nums(String lucky_nums) {
        this.lucky_nums = lucky_nums;
    }

    public String getGifttoken() {
        return gifttoken;
    }

    public void setGifttoken(String gifttoken) {
        this.gifttoken = gifttoken;
    }
}
