/*
 * Callback for a gift received in the room.
 */
package com.pelbelia.live.chat.relay.listener;

import com.pelbelia.common.bean.ChatReceiveGiftBean;

public interface GiftListener {
    void onGiftReceived(ChatReceiveGiftBean gift);
}
