/*
 * Carries one room between the JSON parser and Android screens. fastjson fills it through the
 * setters and the JSONField names. writeToParcel and the Parcel constructor move it between
 * components field by field, in one fixed order. The host-seat user is neither parsed nor
 * parcelled; creatLiveUserBean builds it on demand from the flat host fields. isHost and
 * isRoomHost compare ids with the signed-in user from AppConfig.
 */
package com.pelbelia.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.pelbelia.common.AppConfig;

import java.util.List;

/**
 * A live voice room as the server sends it: the room (uid is its owner), the user in its host
 * seat (hostuid and the name, avatar, sex and age fields) and the users on its seats.
 */
public class LiveBean implements Parcelable {
    private String uid;
    private String stream;
    private int roomId;
    private String pull;
    private String chatserver;
    private int type;
    private String typeName;
    private String title;
    private String des;
    private String thumb;
    private String bg;
    private int mikeform;
    private int is_hide;
    private int nums;
    private String votestotal;
    private int isattent;
    private String skillid;
    private int isdispatch;
    private String inviteCode;
    private int isHaveOwnerHostRoom;
    private String hostuid;
    private String userNiceName;
    private String avatar;
    private String avatarThumb;
    private String sex;
    private String age;
    private String user_number;
    private int hostMicStatus;
    private int isCandidate;
    private int banMessage;
    /**
     * The one boolean field; it crosses the Parcel as a single byte.
     */
    private boolean audienceCanNotSpeak;
    /**
     * The seat users. This may be null, and a null list stays null through a Parcel.
     */
    private List<UserBean> sits;
    private String[] micPermission;
    /**
     * Derived from the host fields and never parsed, written or parcelled. It is therefore null
     * after JSON parsing and after a Parcel until creatLiveUserBean builds it.
     */
    private UserBean liveUserBean;
    /** Extra room state as JSON; friend rooms: jy_step (stage 1-3) and jy_step_time (seconds to choose). */
    private String expandParm;

    public LiveBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel has no names, so
     * adding, removing or moving a field in one method without the other shifts every later value.
     */
    protected LiveBean(Parcel in) {
        uid = in.readString();
        stream = in.readString();
        roomId = in.readInt();
        pull = in.readString();
        chatserver = in.readString();
        type = in.readInt();
        typeName = in.readString();
        title = in.readString();
        des = in.readString();
        thumb = in.readString();
        bg = in.readString();
        mikeform = in.readInt();
        is_hide = in.readInt();
        nums = in.readInt();
        votestotal = in.readString();
        isattent = in.readInt();
        skillid = in.readString();
        isdispatch = in.readInt();
        inviteCode = in.readString();
        isHaveOwnerHostRoom = in.readInt();
        hostuid = in.readString();
        userNiceName = in.readString();
        avatar = in.readString();
        avatarThumb = in.readString();
        sex = in.readString();
        age = in.readString();
        user_number = in.readString();
        hostMicStatus = in.readInt();
        isCandidate = in.readInt();
        banMessage = in.readInt();
        // Any non-zero byte counts as true, matching the 1 or 0 that writeToParcel writes.
        audienceCanNotSpeak = in.readByte() != 0;
        // UserBean is not Parcelable, so the seat users travel as JSON.
        String sitsJson = in.readString();
        // A null string means the list was null when written, so null is kept instead of an empty
        // list. Any UserBean state that fastjson does not serialize is lost on the way.
        sits = sitsJson == null ? null : JSON.parseArray(sitsJson, UserBean.class);
        // createStringArray pairs with writeStringArray and returns null for an array written as
        // null.
        micPermission = in.createStringArray();
        expandParm = in.readString();
    }

    /**
     * Android rebuilds a LiveBean from a Parcel through this field, which must be public, static
     * and named CREATOR.
     */
    public static final Creator<LiveBean> CREATOR = new Creator<LiveBean>() {
        @Override
        public LiveBean createFromParcel(Parcel in) {
            return new LiveBean(in);
        }

        @Override
        public LiveBean[] newArray(int size) {
            return new LiveBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, because nothing parcelled here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(stream);
        dest.writeInt(roomId);
        dest.writeString(pull);
        dest.writeString(chatserver);
        dest.writeInt(type);
        dest.writeString(typeName);
        dest.writeString(title);
        dest.writeString(des);
        dest.writeString(thumb);
        dest.writeString(bg);
        dest.writeInt(mikeform);
        dest.writeInt(is_hide);
        dest.writeInt(nums);
        dest.writeString(votestotal);
        dest.writeInt(isattent);
        dest.writeString(skillid);
        dest.writeInt(isdispatch);
        dest.writeString(inviteCode);
        dest.writeInt(isHaveOwnerHostRoom);
        dest.writeString(hostuid);
        dest.writeString(userNiceName);
        dest.writeString(avatar);
        dest.writeString(avatarThumb);
        dest.writeString(sex);
        dest.writeString(age);
        dest.writeString(user_number);
        dest.writeInt(hostMicStatus);
        dest.writeInt(isCandidate);
        dest.writeInt(banMessage);
        // Booleans go as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (audienceCanNotSpeak ? 1 : 0));
        // The seat list becomes one JSON string. A null list is written as a null string so the
        // reader can tell it apart from an empty list, which gives "[]".
        dest.writeString(sits == null ? null : JSON.toJSONString(sits));
        dest.writeStringArray(micPermission);
        dest.writeString(expandParm);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getPull() {
        return pull;
    }

    public void setPull(String pull) {
        this.pull = pull;
    }

    public String getChatserver() {
        return chatserver;
    }

    public void setChatserver(String chatserver) {
        this.chatserver = chatserver;
    }

    /** 1 dispatch, 2 make friends, 3 chat, 4 song. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    /** 0 queued mic, any other value free mic. */
    public int getMikeform() {
        return mikeform;
    }

    public void setMikeform(int mikeform) {
        this.mikeform = mikeform;
    }

    public void setIs_hide(int is_hide) {
        this.is_hide = is_hide;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getVotestotal() {
        return votestotal;
    }

    public void setVotestotal(String votestotal) {
        this.votestotal = votestotal;
    }

    public int getIsattent() {
        return isattent;
    }

    public void setIsattent(int isattent) {
        this.isattent = isattent;
    }

    public String getSkillid() {
        return skillid;
    }

    public void setSkillid(String skillid) {
        this.skillid = skillid;
    }

    public int getIsdispatch() {
        return isdispatch;
    }

    public void setIsdispatch(int isdispatch) {
        this.isdispatch = isdispatch;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getIsHaveOwnerHostRoom() {
        return isHaveOwnerHostRoom;
    }

    public void setIsHaveOwnerHostRoom(int isHaveOwnerHostRoom) {
        this.isHaveOwnerHostRoom = isHaveOwnerHostRoom;
    }

    /** The id of the user in the host seat; empty when the seat is free. */
    public String getHostuid() {
        return hostuid;
    }

    public void setHostuid(String hostuid) {
        this.hostuid = hostuid;
    }

    /**
     * Maps the server key user_nicename to this property. The getter and setter both carry it, so
     * parsing and writing use the same key.
     */
    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Same mapping for avatar_thumb.
     */
    @JSONField(name = "avatar_thumb")
    public String getAvatarThumb() {
        return avatarThumb;
    }

    @JSONField(name = "avatar_thumb")
    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setUser_number(String user_number) {
        this.user_number = user_number;
    }

    public int getHostMicStatus() {
        return hostMicStatus;
    }

    public void setHostMicStatus(int hostMicStatus) {
        this.hostMicStatus = hostMicStatus;
    }

    public int getIsCandidate() {
        return isCandidate;
    }

    public void setIsCandidate(int isCandidate) {
        this.isCandidate = isCandidate;
    }

    public int getBanMessage() {
        return banMessage;
    }

    public void setBanMessage(int banMessage) {
        this.banMessage = banMessage;
    }

    public boolean isAudienceCanNotSpeak() {
        return audienceCanNotSpeak;
    }

    public void setAudienceCanNotSpeak(boolean audienceCanNotSpeak) {
        this.audienceCanNotSpeak = audienceCanNotSpeak;
    }

    public List<UserBean> getSits() {
        return sits;
    }

    public void setSits(List<UserBean> sits) {
        this.sits = sits;
    }

    public String[] getMicPermission() {
        return micPermission;
    }

    public void setMicPermission(String[] micPermission) {
        this.micPermission = micPermission;
    }

    /**
     * Excluded from JSON in both directions, so it is neither written out nor filled by parsing.
     */
    @JSONField(serialize = false, deserialize = false)
    public UserBean getLiveUserBean() {
        return liveUserBean;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setLiveUserBean(UserBean liveUserBean) {
        this.liveUserBean = liveUserBean;
    }

    /**
     * Builds the host-seat user from the host fields. It keeps an existing one (callers clear it
     * with setLiveUserBean(null) first) and leaves it null when hostuid is empty.
     */
    public void creatLiveUserBean() {
        // Returns early in three cases. A user already built is kept, even if the host fields
        // changed since. A null or an empty hostuid leaves the seat without a user.
        if (liveUserBean != null || hostuid == null || hostuid.isEmpty()) {
            return;
        }
        UserBean user = new UserBean();
        user.setId(hostuid);
        user.setUserNiceName(userNiceName);
        user.setAvatar(avatar);
        user.setAvatarThumb(avatarThumb);
        // sex arrives as text; toInt turns "2" into 2 and anything unparsable or null into 0.
        user.setSex(toInt(sex));
        user.setAge(age);
        liveUserBean = user;
    }

    /** Whether the signed-in user sits in the host seat. */
    @JSONField(serialize = false)
    public boolean isHost() {
        // Compares hostuid, so an empty host seat always gives false. The JSONField annotation
        // keeps this derived flag out of serialized JSON.
        return isSignedIn(hostuid);
    }

    /** Whether the signed-in user owns the room. */
    @JSONField(serialize = false)
    public boolean isRoomHost() {
        // Compares uid, the room owner, instead of hostuid, so an owner who is not in the host
        // seat gets true here and false from isHost.
        return isSignedIn(uid);
    }

    public LiveInfo parseLiveInfo() {
        // Copies only uid and stream; no other field is carried over.
        LiveInfo liveInfo = new LiveInfo();
        liveInfo.setUid(uid);
        liveInfo.setStream(stream);
        return liveInfo;
    }

    private static boolean isSignedIn(String id) {
        String selfUid = AppConfig.getInstance().getUid();
        // An empty or null signed-in uid never matches, so with nobody signed in an empty hostuid
        // "" does not count as a match.
        return selfUid != null && !selfUid.isEmpty() && selfUid.equals(id);
    }

    private static int toInt(String value) {
        try {
            // trim lets " 25 " parse as 25, and null gives 0 without throwing.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            // Text that is not a whole number, e.g. "abc" or "2.5", gives 0 instead of an
            // exception.
            return 0;
        }
    }

    /**
     * The JSON text as received; parsing it is left to callers.
     */
    public String getExpandParm() {
        return expandParm;
    }

    public void setExpandParm(String expandParm) {
        this.expandParm = expandParm;
    }
}
