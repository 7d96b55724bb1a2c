/*
 * Holds the state of one seat and lets a seat be compared with a user by id; an empty seat has a
 * null userBean.
 */
package com.pelbelia.common.bean;

import com.pelbelia.common.utils.StringUtil;

/**
 * One seat of a room: who sits there (null when empty), whether they speak, the boss seat flag and
 * whether the seat's mic is open. Equal to a UserBean with the same id as its user.
 */
public class LiveAnthorBean {
    private UserBean userBean;
    private boolean currentSpeak;
    private boolean boss;
    private boolean openWheat;

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public boolean isCurrentSpeak() {
        return currentSpeak;
    }

    public void setCurrentSpeak(boolean currentSpeak) {
        this.currentSpeak = currentSpeak;
    }

    public boolean isBoss() {
        return boss;
    }

    public void setBoss(boolean boss) {
        this.boss = boss;
    }

    public boolean isOpenWheat() {
        return openWheat;
    }

    public void setOpenWheat(boolean openWheat) {
        this.openWheat = openWheat;
    }

    @Override
    public boolean equals(Object o) {
        // Against a UserBean only the ids are compared, so a seat whose user has id "7" equals any
        // UserBean with id "7"; an empty seat equals no user.
        if (o instanceof UserBean) {
            return userBean != null && StringUtil.isEqual(userBean.getId(), ((UserBean) o).getId());
        }
        // Anything else, another seat included, is equal only if it is this very object.
        return this == o;
    }

    @Override
    public int hashCode() {
        // The identity hash matches the identity branch of equals, so seats act as hash keys by
        // object.
        return System.identityHashCode(this);
    }
}
