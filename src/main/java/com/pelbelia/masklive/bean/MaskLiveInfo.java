/*
 * Holds a room number and its list of roles; MaskPartyRoom.parseLiveInfo fills one from mpid and
 * the role list's users.
 */
package com.pelbelia.masklive.bean;

import java.util.List;

public class MaskLiveInfo {

    private int mRoomId;
    private List<MaskRole> users;

    public int getRoomId() {
        return mRoomId;
    }

    public void setRoomId(int mRoomId) {
        this.mRoomId = mRoomId;
    }

    public List<MaskRole> getUsers() {
        return users;
    }

    public void setUsers(List<MaskRole> users) {
        this.users = users;
    }

}
