/*
 * Pairs a lucky_nums string with a luck_gift list of LiveGiftInfo. Both are plain fields that
 * start null and are read and set without checks.
 */
package com.pelbelia.common.bean;

import java.util.List;

public class LiveGiftBoxPageInfo {
    private String lucky_nums;
    private List<LiveGiftInfo> luck_gift;

    public String getLucky_nums() {
        return lucky_nums;
    }

    public void setLucky_nums(String lucky_nums) {
        this.lucky_nums = lucky_nums;
    }

    public List<LiveGiftInfo> getLuck_gift() {
        return luck_gift;
    }

    public void setLuck_gift(List<LiveGiftInfo> luck_gift) {
        this.luck_gift = luck_gift;
    }
}
