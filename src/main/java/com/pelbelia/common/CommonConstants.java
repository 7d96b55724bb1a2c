package com.pelbelia.common;

/**
 * Constants shared by the modules.
 */
public class CommonConstants {

    /** LiveBean.isCandidate: 1 when the user may take the host seat (a room's own host is). */
    public static final int IS_CANDIDATE = 1;
    /** LiveBean.hostMicStatus of a room just opened: the host's mic is on. */
    public static final int HOST_MIC_STATUS = 1;

    /** LiveApi.setUserBan action that bans a user from the room's chat (any other lifts the ban). */
    public static final int BAN_CHAT = 1;

    /** The gift list of a private chat (ImApi.getGiftList's "from"). */
    public static final int GIFT_TYPE_CHAT = 0;

    /** The gift list of a mask party (ImApi.getGiftList's "from"). */
    public static final int MASK_GIFT_TYPE = 2;

    /** The styles of the one-click login page. */
    public enum AuthViewType {
        FULL_PORT, CUSTOM_XML
    }
}
