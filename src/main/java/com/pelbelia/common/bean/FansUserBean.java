/*
 * Extends UserBean with the follow-back flag.
 */
package com.pelbelia.common.bean;

/**
 * A user in a fans list, with whether the signed-in user follows them back (attention 1).
 */
public class FansUserBean extends UserBean {
    private int attention;

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    /**
     * Only exactly 1 counts, so 0, a missing value or any other number gives false.
     */
    public boolean isAttent() {
        return attention == 1;
    }
}
