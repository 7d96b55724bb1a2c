/*
 * Extends UserBean with one status field, so the online list keeps each user's room status
 * alongside the profile fields.
 */
package com.pelbelia.live.bean;

import com.pelbelia.common.bean.UserBean;

/**
 * A user in a room's online list, with the user's status in the room.
 */
public class LiveUserBean extends UserBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
