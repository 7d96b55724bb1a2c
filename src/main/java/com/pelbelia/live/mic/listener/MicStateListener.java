package com.pelbelia.live.mic.listener;

import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.micmsg.listener.MicEventListener;

/**
 * 管理上麦动作的监听
 */

public interface MicStateListener
        extends MicEventListener {
    /**
     * 上/下麦
     */
    void onUserMicChanged(UserBean userBean, int sitId, boolean isOn);

    /**
     * 用户上/下座
     */
    void onUserSitChanged(UserBean userBean, int sitId);

}
