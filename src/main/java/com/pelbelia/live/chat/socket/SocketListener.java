/*
 * A contract for connecting, disconnecting and sending SocketSendBean payloads over a socket.
 */
package com.pelbelia.live.chat.socket;

import com.pelbelia.masklive.bean.SocketSendBean;

public interface SocketListener {

    void connect();

    void disconnect();

    void send(SocketSendBean sendBean);
}
