/*
 * Callbacks for chat lines and for a user being banned or unbanned.
 */
package com.pelbelia.live.chat.relay.listener;

import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.bean.UserBean;

public interface ChatMessageListener {
    void onChatMessage(LiveChatBean message);
    void onBanUser(UserBean user, boolean ban);
}
