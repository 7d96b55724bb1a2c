/*
 * Forwards each role action to the dispatcher of the attached session, adding the party id. Until
 * attach is called, or while the session has no dispatcher, every action is dropped without
 * notice.
 */
package com.pelbelia.masklive.live.presenter.core;

import com.pelbelia.masklive.bean.MaskRole;
import com.pelbelia.masklive.live.handler.MaskLiveMessageHandler;
import com.pelbelia.masklive.socket.receiver.MaskMessageDispatcher;

/**
 * Sends the role actions through the party session it is attached to (nothing before that).
 */
public class MaskPresenterImpl implements MaskPresenter {
    private MaskLiveMessageHandler session;
    /**
     * Party id sent with every action; 0 before attach.
     */
    private int mpid;

    void attach(MaskLiveMessageHandler session, int mpid) {
        this.session = session;
        this.mpid = mpid;
    }

    /**
     * Looked up on each call, so a dispatcher replaced on the session is picked up by the next
     * action.
     */
    private MaskMessageDispatcher sender() {
        return session == null ? null : session.getMessageHandler();
    }

    @Override
    public void swapRoles(MaskRole me, MaskRole him) {
        if (sender() != null) {
            sender().sendHandInHand(me, him, mpid);
        }
    }

    @Override
    public void setRoleMute(MaskRole role, int likeType) {
        if (sender() != null) {
            sender().sendDisLike(role, likeType, mpid);
        }
    }

    @Override
    public void respondHand(MaskRole me, MaskRole asker, int type) {
        if (sender() != null) {
            sender().sendAuditHandInHand(me, asker, mpid, type);
        }
    }

    @Override
    public void setRoleStatus(MaskRole role, int seat) {
        if (sender() != null) {
            // Leaving a seat is sent as a leave message, with the role and seat passed through
            // unchanged.
            sender().sendLeave(role, seat, mpid);
        }
    }
}
