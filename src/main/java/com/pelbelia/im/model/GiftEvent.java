/*
 * Carries a sent private-chat gift from the gift dialog to the chat over EventBus: the gift, the
 * count and the recipient, all fixed at construction.
 */
package com.pelbelia.im.model;

import com.pelbelia.common.bean.LiveGiftInfo;

/**
 * Event: the gift dialog sent a gift in a private chat.
 */
public class GiftEvent {
    private final LiveGiftInfo gift;
    private final int count;
    private final String toUid;

    public GiftEvent(LiveGiftInfo gift, int count, String toUid) {
        this.gift = gift;
        this.count = count;
        this.toUid = toUid;
    }

    public LiveGiftInfo getGift() {
        return gift;
    }

    public int getCount() {
        return count;
    }

    public String getToUid() {
        return toUid;
    }
}
