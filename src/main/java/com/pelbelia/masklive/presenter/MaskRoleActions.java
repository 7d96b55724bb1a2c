package com.pelbelia.masklive.presenter;

import com.pelbelia.masklive.bean.MaskRole;

/**
 * What the user does to the roles of a party room; each goes to the party's socket.
 */
public interface MaskRoleActions {
    /** Asks the other role to hold hands. */
    void swapRoles(MaskRole me, MaskRole him);

    /** Marks the role disliked (likeType 1). */
    void setRoleMute(MaskRole role, int likeType);

    /** Answers a hand-holding request: 0 agree, 1 refuse. */
    void respondHand(MaskRole me, MaskRole asker, int type);

    /** Leaves the seat (0-based). */
    void setRoleStatus(MaskRole role, int seat);
}
