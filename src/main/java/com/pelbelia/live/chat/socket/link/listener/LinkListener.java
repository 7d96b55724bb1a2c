/*
 * Receives link-mode updates: a mic state code, and the sent and accepted request lists together.
 */
package com.pelbelia.live.chat.socket.link.listener;

import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.live.bean.MakePairBean;

import java.util.List;

public interface LinkListener {


    // 麦克风状态变化
    void onMicState(int state);
    void onListsUpdated(List<LiveChatBean> sendList, List<MakePairBean> acceptList);

}
