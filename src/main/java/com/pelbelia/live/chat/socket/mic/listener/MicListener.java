/*
 * Callbacks for mic users' seat, speaking, mute, order, rank and live changes, plus one query that
 * returns a status code.
 */
package com.pelbelia.live.chat.socket.mic.listener;

import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;

public interface MicListener {

    // 用户说话状态变化
    void onSpeakStateChanged(String userId, boolean isSpeaking);
    // 用户位置变化
    void onUserPosition(UserBean user, int seatIndex);

    void onUserKicked3(UserBean user);
    // 添加用户
    void onUserAdded(UserBean user);
    // 移除用户
    void onUserRemoved(UserBean user);
    // 获取用户状态
    int resolveUserStatus(UserBean user, boolean isCurrentUser);
    // 用户静音
    void onUserMuted(UserBean user);
    // 用户取消静音
    void onUserUnmuted(UserBean user);

    void onUserOrderChanged(UserBean user, int newOrder);
    void onLiveUpdated(LiveBean liveBean);

    /**
     * LinkCallbackHub passes its rank argument into characterType unchanged.
     */
    void onUserRankChanged(UserBean user,int characterType);

    void onUserSeatChanged(UserBean user,int oldSeat);
}
