/*
 * Builds the rows of the gift receiver picker through two factories, so type, uid, label and
 * avatar are fixed at creation and only the checked flag changes afterwards. An adapter picks the
 * row layout from getItemType, and the two background getters give the drawable for the checked
 * and unchecked states.
 */
package com.pelbelia.live.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.R;

/**
 * A receiver to pick in a room's gift dialog: the "all" row (type 1) or the user of a seat
 * (type 2; seat 0 is the host seat).
 */
public class GiftUser implements MultiItemEntity {
    private final int itemType;
    private final String uid;
    private final String maiXu;
    private final String avator;
    /**
     * Selection state and the only mutable field; it starts false.
     */
    private boolean check;

    private GiftUser(int itemType, String uid, String maiXu, String avator) {
        this.itemType = itemType;
        this.uid = uid;
        this.maiXu = maiXu;
        this.avator = avator;
    }

    public static GiftUser createHeadUser() {
        // The head row carries the literal uid "all" in place of a user id, and it has no avatar.
        return new GiftUser(1, "all", "全麦", null);
    }

    public static GiftUser createNormalUser(int seatNo, UserBean user) {
        // Seat 0 gets the fixed host label. Any other seat gets its number followed by a fixed
        // suffix, so seat 3 gets 3 plus that suffix. user must not be null, because its id and
        // avatar are read here.
        return new GiftUser(2, user.getId(), seatNo == 0 ? "主持" : seatNo + "麦", user.getAvatar());
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getUid() {
        return uid;
    }

    /** The seat's label. */
    public String getMaiXu() {
        return maiXu;
    }

    public String getAvator() {
        return avator;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getSelectBackGround() {
        return R.drawable.bg_gift_user_select;
    }

    public int getNormalBackGround() {
        return R.drawable.bg_gift_user_normal;
    }
}
