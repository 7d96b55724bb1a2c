/*
 * Wraps a list of MySkillBean entries together with an integer openskill value. Both are stored
 * exactly as given and returned through plain getters and setters.
 */
package com.pelbelia.main.bean;

import java.util.List;

/**
 * 技能列表
 */

public class SkillMyTotalBean {

    private int openskill;
    private List<MySkillBean> list;

    public int getOpenskill() {
        return openskill;
    }

    public void setOpenskill(int openskill) {
        this.openskill = openskill;
    }

    public List<MySkillBean> getList() {
        return list;
    }

    public void setList(List<MySkillBean> list) {
        this.list = list;
    }
}
