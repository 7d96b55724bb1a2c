/*
 * Wraps one LiveGiftOverlayView created against the given parent. show() adds it to that parent,
 * addGift() hands each gift on together with the result of banner.isSameGift(gift), and release()
 * ends it through onDestroy.
 */
package com.pelbelia.common.gift;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.overlay.LiveGiftOverlayView;

/**
 * Gifts received (in a private chat, in a party room), shown one after another in a banner row
 * over the screen.
 */
public class FloatingGiftView {
    private final LiveGiftOverlayView banner;

    public FloatingGiftView(Context context, ViewGroup parent) {
        banner = new LiveGiftOverlayView(context, parent);
    }

    public void show() {
        banner.addToParent();
    }

    public void addGift(ChatReceiveGiftBean gift) {
        // isSameGift is asked before showGift runs, so it compares the new gift with what the
        // banner held before this call.
        banner.showGift(gift, banner.isSameGift(gift));
    }

    /** Stops the banner's animations for good. */
    public void release() {
        banner.onDestroy();
    }
}
