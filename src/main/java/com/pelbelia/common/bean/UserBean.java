/*
 * Carries a user from server JSON into screens and between them. Gson reads keys from
 * @SerializedName on fields, fastjson from @JSONField on accessors, so a renamed key must change
 * in both places. Across a Parcel the whole bean goes as one fastjson string and is parsed back,
 * so whatever fastjson sees through getters and setters survives. Identity is the id alone: equals
 * and hashCode use only it, which lets getCompareUserBean build a probe for list lookups.
 */
package com.pelbelia.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A user as the server sends it (the signed-in user, and the others shown in lists).
 */
public class UserBean implements Parcelable {
    /**
     * Equality, hashing and getCompareUserBean all rest on this; a bean with a null id equals no
     * UserBean, not even itself.
     */
    private String id;
    @SerializedName("user_nicename")
    private String userNiceName;
    private String avatar;
    @SerializedName("avatar_thumb")
    private String avatarThumb;
    /**
     * Defaults to 0 when the reply leaves it out.
     */
    private int sex;
    /**
     * Kept as text as sent; nothing here parses it.
     */
    private String age;
    /** The rating others gave this user as a provider, e.g. "4.9". */
    private String star;
    private String signature;
    private String birthday;
    /**
     * coin and masonry stay strings as sent; any arithmetic needs parsing first, and null means
     * the reply left them out.
     */
    private String coin;
    private String masonry;
    /**
     * The three mask fields have no key override, so both libraries bind them by their camelCase
     * names, unlike the snake_case fields around them.
     */
    private String maskUserNiceName;
    private String maskAvatar;
    private String maskUid;
    @SerializedName("auth_num")
    private int authNum;
    @SerializedName("user_number")
    private String userNumber;
    /**
     * The Java name differs from the key; Gson here and fastjson on the accessors both map it to
     * constellation.
     */
    @SerializedName("constellation")
    private String xingZuo;
    private int isswitch;
    /** 1 once the skill-provider application passed. */
    private int isapply;
    /** 1 once the goddess certification passed. */
    private int goddess_status;
    /** 1 in a family, 2 while the family the user applied to create is under review. */
    private int family_status;
    /** In a family's member list: 2 the owner, 1 a member. */
    private int role;
    /** In a family's application list: the applicant (id is the application's). */
    private String user_id;
    /** 1 for a certified goddess. */
    private int is_goddess;
    /**
     * Null unless the reply includes it.
     */
    private GoddessBean goddess;
    /**
     * Null, not empty, when the reply omits it, so check before iterating; the same holds for
     * photo.
     */
    private List<Tags> goddess_tags;
    private String voice;
    private int voiceDuration;
    private List<PhotoBean> photo;
    /**
     * isattent, height and weight are ints and read 0 when absent.
     */
    private int isattent;
    private int height;
    private int weight;
    private String resident_city;
    private String city;
    private String interet;
    private String profession;
    private String school;
    private String wechat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    @JSONField(name = "avatar_thumb")
    public String getAvatarThumb() {
        return avatarThumb;
    }

    @JSONField(name = "avatar_thumb")
    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    /** 0 not set, 1 male, 2 female. */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getMasonry() {
        return masonry;
    }

    public void setMasonry(String masonry) {
        this.masonry = masonry;
    }

    public String getMaskUserNiceName() {
        return maskUserNiceName;
    }

    public void setMaskUserNiceName(String maskUserNiceName) {
        this.maskUserNiceName = maskUserNiceName;
    }

    public String getMaskAvatar() {
        return maskAvatar;
    }

    public void setMaskAvatar(String maskAvatar) {
        this.maskAvatar = maskAvatar;
    }

    public String getMaskUid() {
        return maskUid;
    }

    public void setMaskUid(String maskUid) {
        this.maskUid = maskUid;
    }

    @JSONField(name = "constellation")
    public String getXingZuo() {
        return xingZuo;
    }

    @JSONField(name = "constellation")
    public void setXingZuo(String xingZuo) {
        this.xingZuo = xingZuo;
    }

    /** 0 a plain user, 1 a skill provider, 2 a goddess. */
    public int getIsswitch() {
        return isswitch;
    }

    public void setIsswitch(int isswitch) {
        this.isswitch = isswitch;
    }

    public GoddessBean getGoddess() {
        return goddess;
    }

    public void setGoddess(GoddessBean goddess) {
        this.goddess = goddess;
    }

    public List<Tags> getGoddess_tags() {
        return goddess_tags;
    }

    public void setGoddess_tags(List<Tags> goddess_tags) {
        this.goddess_tags = goddess_tags;
    }

    /** The address of the user's voice introduction. */
    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    /** In seconds. */
    public int getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    /** The album. */
    public List<PhotoBean> getPhoto() {
        return photo;
    }

    public void setPhoto(List<PhotoBean> photo) {
        this.photo = photo;
    }

    /** 1 when the signed-in user follows this user. */
    public int getIsattent() {
        return isattent;
    }

    public void setIsattent(int isattent) {
        this.isattent = isattent;
    }

    /** In cm; 0 = not set. */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** In kg; 0 = not set. */
    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getResident_city() {
        return resident_city;
    }

    public void setResident_city(String resident_city) {
        this.resident_city = resident_city;
    }

    /** The home town. */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /** The interests. */
    public String getInteret() {
        return interet;
    }

    public void setInteret(String interet) {
        this.interet = interet;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    /** How many of this user's skills are certified. */
    @JSONField(name = "auth_num")
    public int getAuthNum() {
        return authNum;
    }

    @JSONField(name = "auth_num")
    public void setAuthNum(int authNum) {
        this.authNum = authNum;
    }

    /** The number shown as the user's ID. */
    @JSONField(name = "user_number")
    public String getUserNumber() {
        return userNumber;
    }

    @JSONField(name = "user_number")
    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** A user travels in an Intent as its JSON, so every field is kept. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // fastjson writes through the getters, so the fans count travels under the key fansNum and
        // returns through setFansNum; a value with a getter but no setter would be written but not
        // read back.
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            // Parses the one string writeToParcel wrote into a fresh bean.
            return JSON.parseObject(in.readString(), UserBean.class);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    public int getIsapply() {
        return isapply;
    }

    public void setIsapply(int isapply) {
        this.isapply = isapply;
    }

    public int getIs_goddess() {
        return is_goddess;
    }

    public void setIs_goddess(int is_goddess) {
        this.is_goddess = is_goddess;
    }

    public int getGoddess_status() {
        return goddess_status;
    }

    public void setGoddess_status(int goddess_status) {
        this.goddess_status = goddess_status;
    }

    public int getFamily_status() {
        return family_status;
    }

    public void setFamily_status(int family_status) {
        this.family_status = family_status;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /** A bean that only carries the id, to find a user among seats or lists. */
    public static UserBean getCompareUserBean(String uid) {
        // Works because equals and hashCode look only at id, so
        // list.indexOf(getCompareUserBean(uid)) finds the full bean with that id.
        UserBean u = new UserBean();
        u.setId(uid);
        return u;
    }

    /** Users are the same user when their ids are; a seat equals the user sitting on it. */
    @Override
    public boolean equals(Object o) {
        // For a LiveAnthorBean argument the comparison is handed to that class's equals with this
        // user, so the seat decides the match.
        if (o instanceof LiveAnthorBean) {
            return o.equals(this);
        }
        // Otherwise both must be UserBeans with the same non-null id; name, avatar and other
        // fields don't count, so a bean holding only id "12" equals a full bean with id "12".
        return o instanceof UserBean && id != null && id.equals(((UserBean) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, so equal beans give equal hashes; a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    /** How many follow this user (a room's user card shows it). */
    private long fans;

    /**
     * The accessors say FansNum while the field is fans, so Gson, working on fields, uses the key
     * fans, while fastjson, working through these accessors, uses fansNum.
     */
    public long getFansNum() {
        return fans;
    }

    public void setFansNum(long fans) {
        this.fans = fans;
    }
}
