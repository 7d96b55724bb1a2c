/*
 * Holds one post as read from the server and lets it travel between screens inside a Parcel.
 * Everything happens in two places: the Parcel constructor reads each field, and writeToParcel
 * writes each field. Both walk the fields in the same order, so any field that is added, removed
 * or moved must be changed in both places, or every later read gets the wrong value. CREATOR is
 * the entry point Android uses to rebuild a bean from a Parcel. The remaining members are plain
 * accessors that set no field other than their own.
 */
package com.pelbelia.dynamic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelia.common.bean.SkillBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A post: its author, text, one kind of media (type 1 video, 2 photos, 3 voice), the reader's like
 * and follow state (isattent 1 following, 2 blocked) and the counts.
 */
public class DynamicBean implements Parcelable {
    private String id;
    private String uid;
    private int type;
    private String content;
    private String avatar;
    private String user_nickname;
    private int sex;
    private String age;
    /**
     * Boxed and starting at 0, so a bean that was never set reads as 0. setIsattent can still
     * store null, so getIsattent may return null.
     */
    private Integer isattent = 0;
    private int islike;
    private int likes;
    private int comments;
    private String addr;
    private String location;
    private String skillid;
    private SkillBean skillinfo;
    private String video;
    private String video_t;
    private String voice;
    private int voice_l;
    /**
     * Starts empty, not null. After setThumbs(null), or after a round trip of a null list through
     * the Parcel, it is null, so readers such as MyDynamicBean check for null.
     */
    private List<String> thumbs = new ArrayList<>();

    public DynamicBean() {
    }

    /**
     * Must mirror writeToParcel step for step: string, string, int, and so on. A read that is out
     * of order does not fail; it silently moves every value after it.
     */
    protected DynamicBean(Parcel in) {
        id = in.readString();
        uid = in.readString();
        type = in.readInt();
        content = in.readString();
        avatar = in.readString();
        user_nickname = in.readString();
        sex = in.readInt();
        age = in.readString();
        // readInt always gives a number here. A bean that held null before parceling comes back
        // with 0, because writeToParcel wrote 0 for null.
        isattent = in.readInt();
        islike = in.readInt();
        likes = in.readInt();
        comments = in.readInt();
        addr = in.readString();
        location = in.readString();
        skillid = in.readString();
        // The cast relies on writeToParcel having written a SkillBean, or null, at this same spot.
        // Null comes back as null.
        skillinfo = (SkillBean) in.readSerializable();
        video = in.readString();
        video_t = in.readString();
        voice = in.readString();
        voice_l = in.readInt();
        // Gives a new list, or null when a null list was written, so thumbs is not guaranteed to
        // be non-null after unparceling.
        thumbs = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(avatar);
        dest.writeString(user_nickname);
        dest.writeInt(sex);
        dest.writeString(age);
        // Guards the unboxing: writing a null isattent directly would throw NullPointerException,
        // so null goes out as 0.
        dest.writeInt(isattent == null ? 0 : isattent);
        dest.writeInt(islike);
        dest.writeInt(likes);
        dest.writeInt(comments);
        dest.writeString(addr);
        dest.writeString(location);
        dest.writeString(skillid);
        dest.writeSerializable(skillinfo);
        dest.writeString(video);
        dest.writeString(video_t);
        dest.writeString(voice);
        dest.writeInt(voice_l);
        dest.writeStringList(thumbs);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild beans from a Parcel. It must keep the
     * name CREATOR and stay public static final.
     */
    public static final Creator<DynamicBean> CREATOR = new Creator<DynamicBean>() {
        @Override
        public DynamicBean createFromParcel(Parcel in) {
            return new DynamicBean(in);
        }

        @Override
        public DynamicBean[] newArray(int size) {
            return new DynamicBean[size];
        }
    };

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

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

    public Integer getIsattent() {
        return isattent;
    }

    public void setIsattent(Integer isattent) {
        this.isattent = isattent;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSkillid() {
        return skillid;
    }

    public void setSkillid(String skillid) {
        this.skillid = skillid;
    }

    public SkillBean getSkillinfo() {
        return skillinfo;
    }

    public void setSkillinfo(SkillBean skillinfo) {
        this.skillinfo = skillinfo;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_t() {
        return video_t;
    }

    public void setVideo_t(String video_t) {
        this.video_t = video_t;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public int getVoice_l() {
        return voice_l;
    }

    public void setVoice_l(int voice_l) {
        this.voice_l = voice_l;
    }

    /**
     * Returns the bean's own list, not a copy. Changing it changes this post, including what
     * MyDynamicBean builds from it.
     */
    public List<String> getThumbs() {
        return thumbs;
    }

    /**
     * Stores the given reference as is, null included.
     */
    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
    }
}
