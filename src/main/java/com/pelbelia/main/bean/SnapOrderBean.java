/*
 * Holds one order-hall order and carries it between screens as a Parcelable. writeToParcel stores
 * the JSON of the whole bean and then, one by one, the fields that JSON leaves out;
 * createFromParcel reads them back in exactly that order, so the two must always change together.
 * getLastWaitTime turns drip_time into a countdown in seconds.
 */
package com.pelbelia.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.bean.UserBean;

/**
 * An order of the order hall (a flash order a buyer published): the skill, count and service time
 * asked, the buyer (userinfo), the money, and whether this provider grabbed it (isgrap 1). status:
 * 0 open for grabbing, 1 a provider was chosen, -1 cancelled, -2 timed out. Parcelled as its JSON,
 * followed by the fields whose getters JSON does not name (nums, svctm, skill, userinfo, drip_time).
 */
public class SnapOrderBean implements Parcelable {
    private String id;
    private String uid;
    private int status;
    private int isgrap;
    private String des;
    private String total;
    private String profit;
    private String fee;
    /**
     * An int read through getOrderNum and written through setNums, so the JSON form of the bean
     * does not round-trip it; the parcel restores it.
     */
    private int nums;
    private String svctm;
    private SkillBean skill;
    private UserBean userinfo;
    private int count;
    private String level;
    private int sex;
    /**
     * Epoch seconds, with no getter, so the JSON form never carries it and it travels at the end
     * of the parcel.
     */
    private long dripTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsgrap() {
        return isgrap;
    }

    public void setIsgrap(int isgrap) {
        this.isgrap = isgrap;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    /**
     * The getter name differs from the field and setter, so a bean parsed back from its own JSON
     * gets no nums; only the separate parcel write brings it back.
     */
    public int getOrderNum() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getAppointmentTime() {
        return svctm;
    }

    public void setSvctm(String svctm) {
        this.svctm = svctm;
    }

    public SkillBean getSkillBean() {
        return skill;
    }

    public void setSkill(SkillBean skill) {
        this.skill = skill;
    }

    public UserBean getLiveUserInfo() {
        return userinfo;
    }

    public void setUserinfo(UserBean userinfo) {
        this.userinfo = userinfo;
    }

    /** How many providers grabbed it. */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** The skill level asked of providers. */
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /** The providers' sex asked: 0 any, 1 male, 2 female. */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /** drip_time: when the time to choose a provider ends, in epoch seconds. */
    public void setDrip_time(long dripTime) {
        this.dripTime = dripTime;
    }

    /** The seconds left to choose a provider. */
    public long getLastWaitTime() {
        // Converts the clock to seconds by integer division and subtracts it. For example, a
        // drip_time of 1000 and a clock of 940500 ms give 1000 - 940 = 60; the result turns
        // negative once the deadline has passed.
        return dripTime - System.currentTimeMillis() / 1000;
    }

    /**
     * Maps 1 to 男 (male), 2 to 女 (female), and every other value, 0 included, to 不限 (any).
     */
    public String parseSexCondition() {
        return sex == 1 ? "男" : sex == 2 ? "女" : "不限";
    }

    /** The count with the skill's unit, e.g. "2*局". */
    public String getTotalUnit() {
        // A null skill leaves the unit empty, e.g. nums 2 gives "2*".
        return nums + "*" + (skill == null ? "" : skill.getUnit());
    }

    /** The service time as shown in the hall. */
    public String getServiceTimeFormat() {
        // Returns svctm unchanged; no formatting is applied here.
        return svctm;
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the JSON of the whole bean first, then the fields it leaves out; the reader must
        // take them in this same order.
        dest.writeString(JSON.toJSONString(this));
        dest.writeInt(nums);
        dest.writeString(svctm);
        // skill and userinfo travel as their own JSON strings, so their classes need not be
        // Parcelable.
        dest.writeString(JSON.toJSONString(skill));
        dest.writeString(JSON.toJSONString(userinfo));
        // drip_time goes last, as a raw long in epoch seconds.
        dest.writeLong(dripTime);
    }

    public static final Creator<SnapOrderBean> CREATOR = new Creator<SnapOrderBean>() {
        @Override
        public SnapOrderBean createFromParcel(Parcel in) {
            // Rebuilds the bean from the JSON, then sets the separately written fields in write
            // order: nums, svctm, skill, userinfo, drip_time.
            SnapOrderBean bean = JSON.parseObject(in.readString(), SnapOrderBean.class);
            bean.setNums(in.readInt());
            bean.setSvctm(in.readString());
            bean.setSkill(JSON.parseObject(in.readString(), SkillBean.class));
            bean.setUserinfo(JSON.parseObject(in.readString(), UserBean.class));
            bean.setDrip_time(in.readLong());
            return bean;
        }

        @Override
        public SnapOrderBean[] newArray(int size) {
            return new SnapOrderBean[size];
        }
    };
}
