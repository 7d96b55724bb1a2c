/*
 * Joins the chat, gift, live-state and message callbacks into one type, which ListenerProxy
 * implements.
 */
package com.pelbelia.masklive.socket.listener.callback;

public interface LiveEventListener
        extends LiveChatListener, GiftListener,
        LiveStateListener, MessageListener {
}
