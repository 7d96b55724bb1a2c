/*
 * Callbacks for a named event, flagged as from the anchor or not, and for clearing.
 */
package com.pelbelia.masklive.socket.listener.callback;

public interface MessageListener {
    void onEvent(String name, boolean isAnchor);

    /**
     * 清除所有回调消息
     */
    void clear();
}
