/*
 * Single callback that receives each incoming gift as a ChatReceiveGiftBean.
 */
package com.pelbelia.masklive.socket.listener.callback;

import com.pelbelia.common.bean.ChatReceiveGiftBean;

/*
 * 礼物监听接口
 */
public interface GiftListener {
    void onGift(ChatReceiveGiftBean msgBean);
}
