/*
 * Int codes shared between modules and the server: host-seat candidacy, chat bans, mic permission
 * and mic control, where a user card opens from, and which gift list to fetch. Several groups
 * reuse the values 0, 1 and 2 for different fields. Compare each value only with the field it
 * belongs to.
 */
package com.pelbelia.common;

/**
 * Constants shared by the modules.
 */
public class CommonConstants {

    /** LiveBean.isCandidate: 1 when the user may take the host seat (a room's own host is). */
    public static final int IS_CANDIDATE = 1;
    /** LiveBean.isCandidate of a user who may not take the host seat. */
    public static final int CANDIDATE_NO = 0;
    /** LiveBean.hostMicStatus of a room just opened: the host's mic is on. */
    public static final int HOST_MIC_STATUS = 1;

    /** LiveApi.setUserBan action that bans a user from the room's chat (any other lifts the ban). */
    public static final int BAN_CHAT = 1;
    /** The chat state of a user who may talk in the room's chat. */
    public static final int CHAT_ALLOWED = 0;
    /** The mic permission of a seat whose user may not speak; MicHandler.sendControlMic type that closes it. */
    public static final int MIC_DENIED = 0;
    /**
     * The control types are MIC_OPEN 1 and MIC_CLOSE 2. They are kept apart from the seat
     * permission values MIC_DENIED 0 and MIC_SPEAKING 1.
     */
    public static final int MIC_CLOSE = 2;

    /** Where a room's user card opens from: the chat list or the online list, or a seat. */
    public static final int AUDIENCE_TYPE = 1;
    /**
     * The card's origin is 1 for the chat or online list and 2 for a seat; no other value is
     * defined here.
     */
    public static final int ANCHOR_DIALOG_TYPE = 2;

    /** The gift list of a private chat (ImApi.getGiftList's "from"). */
    public static final int GIFT_TYPE_CHAT = 0;
    /** The gift list of a live room. */
    public static final int LIVE_GIFT_TYPE = 1;

    /** The gift list of a mask party (ImApi.getGiftList's "from"). */
    public static final int MASK_GIFT_TYPE = 2;

    /** The styles of the one-click login page. */
    public enum AuthViewType {
        FULL_PORT, CUSTOM_XML
    }

    /** MicHandler.sendControlMic type that opens a seat's mic (any other closes it). */
    public static final int MIC_OPEN = 1;
    /** LiveBean.getMicPermission() value of a seat whose user speaks. */
    public static final int MIC_SPEAKING = 1;
}
