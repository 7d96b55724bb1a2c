/*
 * Carries one page of a room's user list as received: the users, a count held as text, and the
 * signed-in user's rank in the queue.
 */
package com.pelbelia.live.bean;

import com.pelbelia.common.bean.UserBean;

import java.util.List;

/**
 * A page of a room's users list (seat applications or admins): the users, how many there are and
 * the signed-in user's place in the queue (-1 when not in it).
 */
public class ApplyResult {
    private List<UserBean> list;
    /**
     * The count stays the String the server sent and is never compared with the size of list.
     */
    private String nums;
    private int rank;

    public List<UserBean> getList() {
        return list;
    }

    public void setList(List<UserBean> list) {
        this.list = list;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
