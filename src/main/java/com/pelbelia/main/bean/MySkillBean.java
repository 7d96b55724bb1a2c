/*
 * Extends SkillBean with the fields of the user's own skill, and acts as a RadioItem so these
 * skills can be offered for single choice, with the skill name as the shown text. getSkill turns
 * an entry back into a plain SkillBean, or null for the "no choice" row.
 */
package com.pelbelia.main.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelbelia.common.adapter.radio.RadioItem;
import com.pelbelia.common.bean.SkillBean;

/**
 * One of the signed-in user's skills: the skill with its price, whether orders in it are open, and
 * its class; type 1 marks the "add a skill" cell of the my-skills grid.
 */
public class MySkillBean extends SkillBean implements RadioItem {
    private String id;
    private String skillname;
    private int switchX;
    private int isOpen;
    private int type;
    private SkillClassBean skillClass;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getContent() {
        return skillname;
    }

    public String getSkillname() {
        return skillname;
    }

    public void setSkillname(String skillname) {
        this.skillname = skillname;
    }

    /**
     * switch is a Java keyword, so the field is named switchX and JSONField maps it to the key
     * switch on both getter and setter; change the two annotations together.
     */
    @JSONField(name = "switch")
    public int getSwitchX() {
        return switchX;
    }

    @JSONField(name = "switch")
    public void setSwitchX(int switchX) {
        this.switchX = switchX;
    }

    /**
     * Binds the all-lowercase key isopen to isOpen, in both directions.
     */
    @JSONField(name = "isopen")
    public int getIsOpen() {
        return isOpen;
    }

    @JSONField(name = "isopen")
    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * 1 marks the "add a skill" cell; any other value is an ordinary skill.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SkillClassBean getSkillClass() {
        return skillClass;
    }

    public void setSkillClass(SkillClassBean skillClass) {
        this.skillClass = skillClass;
    }

    /** The skill itself, as a dynamic refers to it; none for the "no choice" row. */
    public SkillBean getSkill() {
        // An unset id or "-1" marks the no-choice row, so callers get null rather than an empty
        // skill.
        if (id == null || "-1".equals(id)) {
            return null;
        }
        // Copies only the inherited skill fields into a fresh SkillBean, so the result carries
        // none of this class's own values. For example, an entry with id "7" yields a SkillBean
        // holding just its skill id, name, thumb, price and unit.
        SkillBean skill = new SkillBean();
        skill.setSkillId(getSkillId());
        skill.setSkillName(getSkillName());
        skill.setSkillThumb(getSkillThumb());
        skill.setSkillPrice(getSkillPrice());
        skill.setUnit(getUnit());
        return skill;
    }
}
