/*
 * Operations a socket owner offers: pause, send a request object, and release everything.
 */
package com.pelbelia.masklive.socket;

import com.pelbelia.masklive.bean.SocketSendBean;

public interface SocketHandler {


    /**
     * 暂停
     */
    void pause();

    /**
     * 发送请求数据
     */
    void send(SocketSendBean data);

    /**
     * 销毁(释放所有资源)
     */
    void release();
}
