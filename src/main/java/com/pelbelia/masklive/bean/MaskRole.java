/*
 * Describes one mask role in a room: ids, a seat location, a name, image URLs for the normal,
 * avatar, smile and cry looks, sex, the owning user id, and a like count alongside the users who
 * liked. It is Parcelable, so the Parcel constructor and writeToParcel must list the fields in the
 * same order, which differs from the declaration order because sex and uid come right after
 * role_url.
 */
package com.pelbelia.masklive.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MaskRole implements Parcelable {

    private int id;
    /**
     * Starts at 1 for any role built with the no-arg constructor; a role read from a Parcel takes
     * the written value instead.
     */
    private int location = 1;
    private int mt_id;
    private String role_name;
    private String role_url;
    private String role_avatar;
    private String smile_role_url;
    private String cry_role_url;
    /**
     * dLike and dLike_user are stored independently; nothing here keeps the count equal to the
     * list size.
     */
    private int dLike;
    private int sex;
    private String uid;
    /**
     * Created eagerly because field initializers run before the Parcel constructor body, so
     * readStringList has a non-null list to fill.
     */
    private ArrayList<String> dLike_user = new ArrayList<>();


    protected MaskRole(Parcel in) {
        id = in.readInt();
        location = in.readInt();
        mt_id = in.readInt();
        role_name = in.readString();
        role_url = in.readString();
        sex = in.readInt();
        uid = in.readString();
        role_avatar = in.readString();
        smile_role_url = in.readString();
        cry_role_url = in.readString();
        dLike = in.readInt();
        // readStringList fills the existing list in place rather than returning a new one.
        in.readStringList(dLike_user);
    }

    public MaskRole() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(location);
        dest.writeInt(mt_id);
        dest.writeString(role_name);
        dest.writeString(role_url);
        dest.writeInt(sex);
        dest.writeString(uid);
        dest.writeString(role_avatar);
        dest.writeString(smile_role_url);
        dest.writeString(cry_role_url);
        dest.writeInt(dLike);
        dest.writeStringList(dLike_user);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getMt_id() {
        return mt_id;
    }

    public void setMt_id(int mt_id) {
        this.mt_id = mt_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_url() {
        return role_url;
    }

    public void setRole_url(String role_url) {
        this.role_url = role_url;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRole_avatar() {
        return role_avatar;
    }

    public void setRole_avatar(String role_avatar) {
        this.role_avatar = role_avatar;
    }

    public String getSmile_role_url() {
        return smile_role_url;
    }

    public void setSmile_role_url(String smile_role_url) {
        this.smile_role_url = smile_role_url;
    }

    public String getCry_role_url() {
        return cry_role_url;
    }

    public void setCry_role_url(String cry_role_url) {
        this.cry_role_url = cry_role_url;
    }

    public int getdLike() {
        return dLike;
    }

    public void setdLike(int dLike) {
        this.dLike = dLike;
    }

    /**
     * Returns the live list, so adding a user id through it changes this role directly.
     */
    public ArrayList<String> getdLike_user() {
        return dLike_user;
    }

    public void setdLike_user(ArrayList<String> dLike_user) {
        this.dLike_user = dLike_user;
    }

    public static final Creator<MaskRole> CREATOR = new Creator<MaskRole>() {
        @Override
        public MaskRole createFromParcel(Parcel in) {
            return new MaskRole(in);
        }

        @Override
        public MaskRole[] newArray(int size) {
            return new MaskRole[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
