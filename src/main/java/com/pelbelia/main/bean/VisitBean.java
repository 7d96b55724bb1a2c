/*
 * Describes one visit record as plain fields, with the visitor's profile nested in UserInfo;
 * MainApi.getVisitList returns a list of these, built by ServerApi from each reply entry.
 */
package com.pelbelia.main.bean;

/**
 * A visitor of the signed-in user's home page: who, how often, and when last (addtime, the time
 * to page from; datetime, as shown).
 */
public class VisitBean {
    /**
     * Null until set, so code that reads the visitor's nickname or avatar should check it first.
     */
    private UserInfo userinfo;
    /**
     * The only numeric field here; if nothing sets it, it stays 0.
     */
    private int nums;
    /**
     * Both times are Strings as received; this class does no parsing, comparing or formatting of
     * them.
     */
    private String datetime;
    private String addtime;

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * Static, so it can be built without an outer VisitBean. Every field, age and sex included, is
     * a String, so numeric use needs parsing.
     */
    public static class UserInfo {
        private String id;
        private String user_nickname;
        private String avatar;
        private String sex;
        private String age;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }
    }
}
