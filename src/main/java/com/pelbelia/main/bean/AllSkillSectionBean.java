/*
 * Rows for a sectioned list built on the adapter library's SectionEntity: one constructor makes a
 * title row, the other wraps a single SkillBean.
 */
package com.pelbelia.main.bean;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.pelbelia.common.bean.SkillBean;

/**
 * A row of the all-skills list: a group's header or one skill.
 */
public class AllSkillSectionBean extends SectionEntity<SkillBean> {

    public AllSkillSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public AllSkillSectionBean(SkillBean skill) {
        super(skill);
    }
}
