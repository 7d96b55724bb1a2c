/*
 * Holds the page's rules text (msg) and a list of BossUserBean, each replaced whole through its
 * setter; the list is null until set.
 */
package com.pelbelia.main.bean;

import java.util.List;

/**
 * The find-a-boss page: the rules text and the bosses.
 */
public class FindBossListBean {
    private String msg;
    private List<BossUserBean> list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<BossUserBean> getList() {
        return list;
    }

    public void setList(List<BossUserBean> list) {
        this.list = list;
    }
}
