/*
 * Wraps another ChatListener and relays every callback to it unchanged, so the wrapper can be
 * handed out and the link cut later without touching the wrapped listener. Each method checks the
 * delegate field before forwarding. Once detach() clears the field, every callback becomes a
 * silent no-op, and nothing here reattaches it.
 */
package com.pelbelia.live.chat.relay;

import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.chat.relay.listener.ChatListener;

public class ForwardingChatListener implements ChatListener {
    /**
     * Null after detach(), or if the constructor was given null; every callback reads it afresh,
     * so the cut applies from the next event on.
     */
    private ChatListener delegate;
    
    public ForwardingChatListener(ChatListener delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public void onChatMessage(LiveChatBean message) {
        if (delegate != null) delegate.onChatMessage(message);
    }
    
    @Override
    public void onBanUser(UserBean user, boolean ban) {
        if (delegate != null) delegate.onBanUser(user, ban);
    }
    
    @Override
    public void onGiftReceived(ChatReceiveGiftBean gift) {
        if (delegate != null) delegate.onGiftReceived(gift);
    }
    
    /**
     * Room closure is passed on while a delegate is attached.
     */
    @Override
    public void onRoomClosed() {
        if (delegate != null) delegate.onRoomClosed();
    }
    
    @Override
    public void onChatEnabledChanged(boolean enabled) {
        if (delegate != null) delegate.onChatEnabledChanged(enabled);
    }
    
    @Override
    public void onUserTalkChanged(String userId, boolean talkAllowed) {
        if (delegate != null) delegate.onUserTalkChanged(userId, talkAllowed);
    }
    
    @Override
    public void onUserKicked(UserBean user) {
        if (delegate != null) delegate.onUserKicked(user);
    }
    
    public void detach() {
        delegate = null;
    }
}
