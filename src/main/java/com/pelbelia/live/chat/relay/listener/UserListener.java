/*
 * Callbacks for a user's talk permission changing and for a user being kicked.
 */
package com.pelbelia.live.chat.relay.listener;

import com.pelbelia.common.bean.UserBean;

public interface UserListener {
    void onUserTalkChanged(String userId, boolean talkAllowed);
    void onUserKicked(UserBean user);
}
