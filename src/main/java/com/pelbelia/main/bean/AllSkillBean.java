/*
 * Holds one named group of skills with its SkillBean list, set and read whole through the
 * accessors; the list stays null until set.
 */
package com.pelbelia.main.bean;

import com.pelbelia.common.bean.SkillBean;

import java.util.List;

/**
 * A group of skills (e.g. mobile games) with its name.
 */
public class AllSkillBean {
    private String name;
    private List<SkillBean> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SkillBean> getList() {
        return list;
    }

    public void setList(List<SkillBean> list) {
        this.list = list;
    }
}
