/*
 * Mutable holder for a single chat message. Every field exists on every instance whatever the
 * type, and starts at 0, false or null until it is set. The class ties no field to a particular
 * type, and nothing here checks that the fields agree with each other.
 */
package com.pelbelia.im.bean;

import com.pelbelia.common.bean.ChatReceiveGiftBean;

import java.io.File;

/**
 * One private-chat message: uid is the sender, toUid the receiver. type: 1 text, 2 image, 3 voice,
 * 4 location, 5 gift, 6 red packet (transfer).
 */
public class ImMessageBean {
    /**
     * Codes for the type field, matching the list in the class comment; a new instance has type 0,
     * which matches none of them.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_LOCATION = 4;
    public static final int TYPE_GIFT = 5;
    public static final int TYPE_TRANSFER = 6;

    private String uid;
    private String toUid;
    /**
     * Plain int with no range check; setType accepts any value, including codes outside the
     * constants above.
     */
    private int type;
    private String content;
    /**
     * Raw long with no unit or conversion applied here; it is stored and returned as given.
     */
    private long time;
    private long duration;
    private double lat;
    private double lng;
    private int scale;
    /**
     * Both files are plain references; nothing here creates, reads or deletes them.
     */
    private File imageFile;
    private File voiceFile;
    private ChatReceiveGiftBean giftBean;
    /**
     * Set independently of uid; nothing here compares uid with the current user.
     */
    private boolean fromSelf;
    /**
     * Starts false, so a new message is treated as not failed until this is set.
     */
    private boolean sendFailed;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getVoiceFile() {
        return voiceFile;
    }

    public void setVoiceFile(File voiceFile) {
        this.voiceFile = voiceFile;
    }

    public ChatReceiveGiftBean getGiftBean() {
        return giftBean;
    }

    public void setGiftBean(ChatReceiveGiftBean giftBean) {
        this.giftBean = giftBean;
    }

    public boolean isFromSelf() {
        return fromSelf;
    }

    public void setFromSelf(boolean fromSelf) {
        this.fromSelf = fromSelf;
    }

    public boolean isSendFailed() {
        return sendFailed;
    }

    public void setSendFailed(boolean sendFailed) {
        this.sendFailed = sendFailed;
    }
}
