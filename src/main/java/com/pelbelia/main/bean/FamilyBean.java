/*
 * Holds one family record for fastjson. Each annotated getter and setter pins its JSON key with
 * @JSONField, so the wire names stay fixed even if a method is renamed. The membership fields
 * agree, role, isApply and family_number have plain accessors without annotations, so they are
 * mapped by the property names their methods imply. Instances sort by the site field through
 * compareTo. toString prints every field except family_number.
 */
package com.pelbelia.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class FamilyBean implements Comparable<FamilyBean>{
    private int id;
    private String name;
    private int user_id;
    private String avatar;
    private String summary;
    /**
     * rate, funds, profit and price are float, so parsed decimals keep only about seven
     * significant digits. For example, 123456789.12 cannot be held exactly.
     */
    private float rate;
    private int userCount;
    private int maxUserCount;
    private int sort;
    private int status;
    /**
     * created_at, updated_at, review_time, addtime and finishtime are plain longs. Nothing here
     * converts them, so their unit is whatever the JSON supplies.
     */
    private long created_at;
    private long updated_at;
    private long review_time;
    private String remarks;
    private float funds;
    private float profit;
    private int show;
    private int channel;
    private int familyid;
    private String familyname;
    private long addtime;
    private long finishtime;
    private int site;
    private float price;
    private String agree;
    private int role;
    /**
     * The accessors are named isApply and setApply, so bean naming turns this field into a
     * property called apply rather than isApply.
     */
    private boolean isApply;  // 是否已申请
    private String family_number;
    public String getFamily_number() {
        return family_number;
    }
    public void setFamily_number(String family_number) {
        this.family_number = family_number;
    }
    public boolean isApply() {
        return isApply;
    }

    public void setApply(boolean apply) {
        isApply = apply;
    }

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    @Override
    public String toString() {
        // Concatenates each field except family_number into one debug string. A null string field
        // prints as the text null.
        return "FamilyBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", user_id=" + user_id +
                ", avatar='" + avatar + '\'' +
                ", summary='" + summary + '\'' +
                ", rate=" + rate +
                ", userCount=" + userCount +
                ", maxUserCount=" + maxUserCount +
                ", sort=" + sort +
                ", status=" + status +
                ", created_at=" + created_at +
                ", updated_at=" + updated_at +
                ", review_time=" + review_time +
                ", remarks='" + remarks + '\'' +
                ", funds=" + funds +
                ", profit=" + profit +
                ", show=" + show +
                ", channel=" + channel +
                ", familyid=" + familyid +
                ", familyname='" + familyname + '\'' +
                ", addtime=" + addtime +
                ", finishtime=" + finishtime +
                ", site=" + site +
                ", price=" + price +
                ", agree=" + agree +
                ", role=" + role +
                ", isApply=" + isApply +
                '}';
    }

    @JSONField(name = "id")
    public int getId() {
        return id;
    }
    @JSONField(name = "id")
    public void setId(int id) {
        this.id = id;
    }
    @JSONField(name = "name")
    public String getName() {
        return name;
    }
    @JSONField(name = "name")
    public void setName(String name) {
        this.name = name;
    }
    @JSONField(name = "user_id")
    public int getUser_id() {
        return user_id;
    }
    @JSONField(name = "user_id")
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
    @JSONField(name = "avatar")
    public String getAvatar() {
        return avatar;
    }
    @JSONField(name = "avatar")
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    @JSONField(name = "summary")
    public String getSummary() {
        return summary;
    }
    @JSONField(name = "summary")
    public void setSummary(String summary) {
        this.summary = summary;
    }
    @JSONField(name = "rate")
    public float getRate() {
        return rate;
    }
    @JSONField(name = "rate")
    public void setRate(float rate) {
        this.rate = rate;
    }
    /**
     * userCount and maxUserCount use camelCase keys while most other keys are snake_case or all
     * lowercase. The annotation fixes the exact spelling the JSON must carry.
     */
    @JSONField(name = "userCount")
    public int getUserCount() {
        return userCount;
    }
    @JSONField(name = "userCount")
    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
    @JSONField(name = "maxUserCount")
    public int getMaxUserCount() {
        return maxUserCount;
    }
    @JSONField(name = "maxUserCount")
    public void setMaxUserCount(int maxUserCount) {
        this.maxUserCount = maxUserCount;
    }
    @JSONField(name = "sort")
    public int getSort() {
        return sort;
    }
    @JSONField(name = "sort")
    public void setSort(int sort) {
        this.sort = sort;
    }
    @JSONField(name = "status")
    public int getStatus() {
        return status;
    }
    @JSONField(name = "status")
    public void setStatus(int status) {
        this.status = status;
    }
    @JSONField(name = "created_at")
    public long getCreated_at() {
        return created_at;
    }
    @JSONField(name = "created_at")
    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
    @JSONField(name = "updated_at")
    public long getUpdated_at() {
        return updated_at;
    }
    @JSONField(name = "updated_at")
    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }
    @JSONField(name = "review_time")
    public long getReview_time() {
        return review_time;
    }
    @JSONField(name = "review_time")
    public void setReview_time(long review_time) {
        this.review_time = review_time;
    }
    @JSONField(name = "remarks")
    public String getRemarks() {
        return remarks;
    }
    @JSONField(name = "remarks")
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    @JSONField(name = "funds")
    public float getFunds() {
        return funds;
    }
    @JSONField(name = "funds")
    public void setFunds(float funds) {
        this.funds = funds;
    }
    @JSONField(name = "profit")
    public float getProfit() {
        return profit;
    }
    @JSONField(name = "profit")
    public void setProfit(float profit) {
        this.profit = profit;
    }
    @JSONField(name = "show")
    public int getShow() {
        return show;
    }
    @JSONField(name = "show")
    public void setShow(int show) {
        this.show = show;
    }
    @JSONField(name = "channel")
    public int getChannel() {
        return channel;
    }
    @JSONField(name = "channel")
    public void setChannel(int channel) {
        this.channel = channel;
    }
    @JSONField(name = "familyid")
    public int getFamilyid() {
        return familyid;
    }
    @JSONField(name = "familyid")
    public void setFamilyid(int familyid) {
        this.familyid = familyid;
    }
    @JSONField(name = "familyname")
    public String getFamilyname() {
        return familyname;
    }
    @JSONField(name = "familyname")
    public void setFamilyname(String familyname) {
        this.familyname = familyname;
    }
    @JSONField(name = "addtime")
    public long getAddtime() {
        return addtime;
    }
    @JSONField(name = "addtime")
    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }
    @JSONField(name = "finishtime")
    public long getFinishtime() {
        return finishtime;
    }
    @JSONField(name = "finishtime")
    public void setFinishtime(long finishtime) {
        this.finishtime = finishtime;
    }
    @JSONField(name = "site")
    public int getSite() {
        return site;
    }
    @JSONField(name = "site")
    public void setSite(int site) {
        this.site = site;
    }
    @JSONField(name = "price")
    public float getPrice() {
        return price;
    }
    @JSONField(name = "price")
    public void setPrice(float price) {
        this.price = price;
    }


    @Override
    public int compareTo(FamilyBean obj) {
        // Sorts ascending by site: boxing both values and calling Integer.compareTo returns
        // negative, zero or positive. For example, site 2 against site 5 is negative, so 2 sorts
        // first. Equal sites return 0, so a stable sort such as Collections.sort keeps their input
        // order. A null argument throws NullPointerException at obj.getSite().
        Integer siteI = new Integer(this.site);
        Integer siteJ = new Integer(obj.getSite());
        return siteI.compareTo(siteJ);
    }
}
