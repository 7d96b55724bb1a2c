/*
 * Data holder for one host card in the call lists, read and written through getters and setters
 * whose snake_case names mirror the data's keys. Names and pictures are strings; sex, age, flags
 * and prices are ints.
 */
package com.pelbelia.main.bean;

import java.util.ArrayList;

/**
 * A chat host in the call-matching lists: who they are, their photos and their prices per minute
 * of audio and video calls (-1 when they take no such calls).
 */
public class CallListBean {
    private String id;
    private String uid;
    private String user_nickname;
    private String avatar;
    /**
     * first_pic is a single picture text, pic the whole list; pic is null until set.
     */
    private String first_pic;
    private ArrayList<String> pic;
    private int sex;
    private int age;
    /** 3 while the host is online. */
    private int online;
    /**
     * is_attention is kept as the int received; no flag values are spelled out here.
     */
    private int is_attention;
    /**
     * Per-minute prices are ints, with -1 for a call type the host does not take, so check for -1
     * before showing a price.
     */
    private int audio_price;
    private int video_price;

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

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFirst_pic() {
        return first_pic;
    }

    public void setFirst_pic(String first_pic) {
        this.first_pic = first_pic;
    }

    public ArrayList<String> getPic() {
        return pic;
    }

    public void setPic(ArrayList<String> pic) {
        this.pic = pic;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Compare with 3 to tell whether the host is online; other values carry no meaning defined
     * here.
     */
    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }

    public int getAudio_price() {
        return audio_price;
    }

    public void setAudio_price(int audio_price) {
        this.audio_price = audio_price;
    }

    public int getVideo_price() {
        return video_price;
    }

    public void setVideo_price(int video_price) {
        this.video_price = video_price;
    }
}
