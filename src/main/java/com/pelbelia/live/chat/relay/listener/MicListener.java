/*
 * Callbacks reporting talk permission, microphone open or close, and host mic connection changes.
 */
package com.pelbelia.live.chat.relay.listener;

import com.pelbelia.common.bean.UserBean;

public interface MicListener {
    void onTalkChanged2(String uid, boolean isOn);
    void onMicChanged(UserBean user, boolean isOn);
    void onHostMicChanged(UserBean user, boolean isConnect);
}
