/*
 * Carries one party room's state: a creation flag, join and leave times, a method string, the room
 * id, the user's own role, the full role list, a background URL and a stream. It can be passed
 * between Android components as a Parcelable, with the Parcel constructor reading fields in
 * exactly the order writeToParcel writes them. parseLiveInfo reduces it to a MaskLiveInfo holding
 * just the room id and users.
 */
package com.pelbelia.masklive.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MaskPartyRoom implements Parcelable{

    private boolean is_create;
    private long join_at;
    private long leave_at;
    /**
     * Set only through its setter, since neither constructor nor the parcel carries it, so a copy
     * rebuilt from a Parcel reads 0 here.
     */
    private int join_countdown;
    private String method;
    private int mpid;
    private MaskRole role;
    private MaskRoleList role_list;
    private String bg_url;

    private String stream;
    /**
     * Leaves every field at its Java default (false, 0 or null).
     */
    public MaskPartyRoom(){}

    public MaskPartyRoom(boolean is_create, long join_at, long leave_at, String method, int mpid, MaskRole role, MaskRoleList role_list, String bg_url, String stream) {
        this.is_create = is_create;
        this.join_at = join_at;
        this.leave_at = leave_at;
        this.method = method;
        this.mpid = mpid;
        this.role = role;
        this.role_list = role_list;
        this.bg_url = bg_url;
        this.stream = stream;
    }

    public int getJoin_countdown() {
        return join_countdown;
    }

    public void setJoin_countdown(int join_countdown) {
        this.join_countdown = join_countdown;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public boolean isIs_create() {
        return is_create;
    }

    public void setIs_create(boolean is_create) {
        this.is_create = is_create;
    }

    public long getJoin_at() {
        return join_at;
    }

    public void setJoin_at(long join_at) {
        this.join_at = join_at;
    }

    public long getLeave_at() {
        return leave_at;
    }

    public void setLeave_at(long leave_at) {
        this.leave_at = leave_at;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getMpid() {
        return mpid;
    }

    public void setMpid(int mpid) {
        this.mpid = mpid;
    }

    public MaskRole getRole() {
        return role;
    }

    public void setRole(MaskRole role) {
        this.role = role;
    }

    public MaskRoleList getRole_list() {
        return role_list;
    }

    public void setRole_list(MaskRoleList role_list) {
        this.role_list = role_list;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    /**
     * role_list must be set before this call, since its getter result is dereferenced without a
     * check; the users list is shared by reference, not copied.
     */
    public MaskLiveInfo parseLiveInfo(){
        MaskLiveInfo maskLiveInfo = new MaskLiveInfo();
        maskLiveInfo.setRoomId(getMpid());
        maskLiveInfo.setUsers(getRole_list().getUsers());
        return maskLiveInfo;

    }

    /**
     * Any change to field order here must be mirrored in writeToParcel, or later values are read
     * from the wrong bytes.
     */
    protected MaskPartyRoom(Parcel in) {
        // The boolean travels as a byte: 1 for true, 0 for false, and any non-zero byte reads as
        // true.
        is_create = in.readByte() != 0;
        join_at = in.readLong();
        leave_at = in.readLong();
        method = in.readString();
        mpid = in.readInt();
        // Nested Parcelables need their own class loader to be rebuilt; a null written by
        // writeParcelable comes back as null.
        role = in.readParcelable(MaskRole.class.getClassLoader());
        role_list = in.readParcelable(MaskRoleList.class.getClassLoader());
        bg_url = in.readString();
        stream = in.readString();
    }

    public static final Creator<MaskPartyRoom> CREATOR = new Creator<MaskPartyRoom>() {
        @Override
        public MaskPartyRoom createFromParcel(Parcel in) {
            return new MaskPartyRoom(in);
        }

        @Override
        public MaskPartyRoom[] newArray(int size) {
            return new MaskPartyRoom[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (is_create ? 1 : 0));
        dest.writeLong(join_at);
        dest.writeLong(leave_at);
        dest.writeString(method);
        dest.writeInt(mpid);
        dest.writeParcelable(role, flags);
        dest.writeParcelable(role_list, flags);
        dest.writeString(bg_url);
        dest.writeString(stream);
    }
}
