/*
 * Groups a room's roles with two counts and a room id kept as a String, and travels as a
 * Parcelable whose Parcel constructor reads fields in write order.
 */
package com.pelbelia.masklive.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MaskRoleList implements Parcelable{

    private int girl_nums;
    /**
     * A String here, while MaskPartyRoom keeps its mpid as an int; the two are not compared or
     * converted in this class.
     */
    private String mpid;
    private int nums;
    private List<MaskRole> users;


    protected MaskRoleList(Parcel in) {
        girl_nums = in.readInt();
        mpid = in.readString();
        nums = in.readInt();
        // Rebuilds each MaskRole through MaskRole.CREATOR; a null list written by writeTypedList
        // comes back as null.
        users = in.createTypedArrayList(MaskRole.CREATOR);
    }

    public int getGirl_nums() {
        return girl_nums;
    }

    public void setGirl_nums(int girl_nums) {
        this.girl_nums = girl_nums;
    }

    public String getMpid() {
        return mpid;
    }

    public void setMpid(String mpid) {
        this.mpid = mpid;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public List<MaskRole> getUsers() {
        return users;
    }

    public void setUsers(List<MaskRole> users) {
        this.users = users;
    }



    public static final Creator<MaskRoleList> CREATOR = new Creator<MaskRoleList>() {
        @Override
        public MaskRoleList createFromParcel(Parcel in) {
            return new MaskRoleList(in);
        }

        @Override
        public MaskRoleList[] newArray(int size) {
            return new MaskRoleList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(girl_nums);
        dest.writeString(mpid);
        dest.writeInt(nums);
        // Writes each role through MaskRole.writeToParcel, matching createTypedArrayList above.
        dest.writeTypedList(users);
    }
}
