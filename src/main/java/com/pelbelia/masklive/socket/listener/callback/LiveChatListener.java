/*
 * Single callback that receives chat messages as LiveChatBean objects.
 */
package com.pelbelia.masklive.socket.listener.callback;

import com.pelbelia.common.bean.LiveChatBean;

/*
 * 直播聊天消息监听接口
 */
public interface LiveChatListener {

    void onLiveChat(LiveChatBean chatBean);

}
