/*
 * Holds one search-history record for fastjson. Each getter and setter is pinned by @JSONField to
 * the lowercase key matching its field.
 */
package com.pelbelia.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class FamilySearchBean {
    private String id;
    private String userid;
    private String history;
    /**
     * times is a long while updatetime stays the raw string from the JSON. Neither is converted,
     * compared or checked here, so any date parsing must happen in the caller.
     */
    private long times;
    private String updatetime;

    @JSONField(name = "id")
    public String getId() {
        return id;
    }
    @JSONField(name = "id")
    public void setId(String id) {
        this.id = id;
    }
    @JSONField(name = "userid")
    public String getUserid() {
        return userid;
    }
    @JSONField(name = "userid")
    public void setUserid(String userid) {
        this.userid = userid;
    }
    @JSONField(name = "history")
    public String getHistory() {
        return history;
    }
    @JSONField(name = "history")
    public void setHistory(String history) {
        this.history = history;
    }
    @JSONField(name = "times")
    public long getTimes() {
        return times;
    }
    @JSONField(name = "times")
    public void setTimes(long times) {
        this.times = times;
    }
    @JSONField(name = "updatetime")
    public String getUpdatetime() {
        return updatetime;
    }
    @JSONField(name = "updatetime")
    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
