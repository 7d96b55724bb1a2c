/*
 * Holds a recommended user's profile, with the games they play as an array of TagBean. JSONField
 * maps the keys user_nicename and game_tags onto camelCase properties; the other fields bind by
 * their own names.
 */
package com.pelbelia.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user recommended on the home page, with the games they play.
 */
public class RecommendUserBean {
    private String id;
    private String avatar;
    /**
     * Bound to the key user_nicename, spelled exactly as the annotations give it; changing the
     * spelling on one side breaks the binding.
     */
    private String userNiceName;
    private int sex;
    /**
     * age is text while sex is an int.
     */
    private String age;
    private String city;
    private String profession;
    /**
     * Null until game_tags is set, so check it before iterating.
     */
    private TagBean[] gameTags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    @JSONField(name = "game_tags")
    public TagBean[] getGameTags() {
        return gameTags;
    }

    @JSONField(name = "game_tags")
    public void setGameTags(TagBean[] gameTags) {
        this.gameTags = gameTags;
    }
}
