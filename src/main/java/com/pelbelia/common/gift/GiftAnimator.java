package com.pelbelia.common.gift;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.overlay.LiveGiftOverlayView;

/**
 * Gifts received in a room, shown one after another in a banner row over the room (a repeat of the
 * same gift counts up as a combo).
 */
public class GiftAnimator {
    private LiveGiftOverlayView banner;

    public GiftAnimator(Context context, ViewGroup parent) {
        banner = new LiveGiftOverlayView(context, parent);
    }

    public void init() {
        banner.addToParent();
    }

    public void play(ChatReceiveGiftBean gift) {
        if (banner != null) {
            banner.showGift(gift, banner.isSameGift(gift));
        }
    }

    public void release() {
        if (banner != null) {
            banner.onDestroy();
            banner = null;
        }
    }
}
