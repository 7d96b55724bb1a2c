/*
 * Links one grab of a flash order to the provider who made it: dripid names the order, liveuid and
 * userinfo the provider, and authinfo the SkillBean used. Each part is replaced whole through its
 * setter, and nothing here checks that userinfo matches liveuid.
 */
package com.pelbelia.main.bean;

import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.bean.UserBean;

/**
 * A provider who grabbed a flash order (dripid): the user and their skill in it (authinfo).
 */
public class GreateManBean {
    private String id;
    private String dripid;
    private String liveuid;
    private UserBean userinfo;
    private SkillBean authinfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDripid() {
        return dripid;
    }

    public void setDripid(String dripid) {
        this.dripid = dripid;
    }

    public String getLiveuid() {
        return liveuid;
    }

    public void setLiveuid(String liveuid) {
        this.liveuid = liveuid;
    }

    public UserBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserBean userinfo) {
        this.userinfo = userinfo;
    }

    public SkillBean getAuthinfo() {
        return authinfo;
    }

    public void setAuthinfo(SkillBean authinfo) {
        this.authinfo = authinfo;
    }
}
