/*
 * Carries the data for a live-room popup: follow state, fan count, profile text, the host's skill
 * info and a list of button entries. It only stores values through plain getters and setters and
 * does no checking or conversion.
 */
package com.pelbelia.live.bean;

import com.pelbelia.common.bean.SkillBean;

import java.util.List;

public class LivePopBean {
    /**
     * Stored as an int rather than a boolean; this class gives its values no meaning.
     */
    private int isattent;
    private long fans;                      // 关注数
    private String signature;            // 签名
    private String user_number;             // 个人号码显示
    /**
     * Sex and age are strings here, unlike the int sex read from UserBean in the wheat adapter.
     */
    private String sex;                     // 主播性别
    private String age;                     // 主播年龄
    private SkillBean skillinfo;                  //主播的技能信息
    private String skill_firstid;
    private String skillnames;           // 总共的技能
    /**
     * Null until set; getList returns this same list object, so changes through it affect this
     * bean.
     */
    private List<LivePopBtnBean> list;            // 按钮列表
    /**
     * A plain int with no default other than zero.
     */
    private int sitid;

    public int getIsattent() {
        return isattent;
    }

    public void setIsattent(int isattent) {
        this.isattent = isattent;
    }

    public long getFans() {
        return fans;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUser_number() {
        return user_number;
    }

    public void setUser_number(String user_number) {
        this.user_number = user_number;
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

    public SkillBean getSkillinfo() {
        return skillinfo;
    }

    public void setSkillinfo(SkillBean skillinfo) {
        this.skillinfo = skillinfo;
    }

    public String getSkill_firstid() {
        return skill_firstid;
    }

    public void setSkill_firstid(String skill_firstid) {
        this.skill_firstid = skill_firstid;
    }

    public String getSkillnames() {
        return skillnames;
    }

    public void setSkillnames(String skillnames) {
        this.skillnames = skillnames;
    }

    public List<LivePopBtnBean> getList() {
        return list;
    }

    public void setList(List<LivePopBtnBean> list) {
        this.list = list;
    }

    public int getSitid() {
        return sitid;
    }

    public void setSitid(int sitid) {
        this.sitid = sitid;
    }
}
