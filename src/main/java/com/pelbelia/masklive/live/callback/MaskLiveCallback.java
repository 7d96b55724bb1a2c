/*
 * Events a mask live session reports to the UI: a role entering, leaving or liking, two roles
 * pairing with or without a duration, mute changes, mask messages, received gifts, hand-in-hand
 * events and notices. Most role events carry an avatar resource name alongside the data.
 */
package com.pelbelia.masklive.live.callback;

import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.masklive.bean.MaskHandIngBean;
import com.pelbelia.masklive.bean.MaskMsgBean;
import com.pelbelia.masklive.bean.MaskRole;

/**
 * 面具直播中回调出去的事件
 */
public interface MaskLiveCallback {

    void onRoleEnter(MaskRole maskRole, String avatarResName);
    void onRoleLeave(MaskRole maskRole, String avatarResName);
    void onRoleLike(MaskRole maskRole, String avatarResName);
    void onRolePairTimed(MaskRole from, MaskRole to, String avatarResName, long durationInSec);
    void onRolePair(MaskRole from, MaskRole to, String avatarResName);

    void onRoleMute(MaskRole maskRole, String avatarResName);
    void onRoleUnmute(MaskRole maskRole, String avatarResName);

    void onMaskMessage(MaskMsgBean maskMsgBean, String avatarResName);

    void onGiftReceived(ChatReceiveGiftBean chatReceiveGiftBean);

    void onHandInHand(MaskHandIngBean maskHandIngBean, String roleResNameInMiddle);

    void onNotice(String temp);


}
