/*
 * Maps one ranking entry from fastjson, with @JSONField names linking the server's snake-case keys
 * to the Java properties. position is set after parsing and drives getItemType, which an adapter
 * uses to show the top three places differently. getTotalCoinFormat turns the raw coin count into
 * the text that is shown.
 */
package com.pelbelia.live.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One entry of a ranking: the user and the coins that rank them.
 */
public class ListBean implements MultiItemEntity {
    private String uid;
    private String avatarThumb;
    private String userNiceName;
    private int sex;
    private int age;
    private int level;
    private int levelAnchor;
    /**
     * Held as a long, so totals above the int range parse without overflow.
     */
    private long totalCoin;
    private int attention;
    private String wealthIcon;
    /**
     * Zero-based index set through setPosition. Its default of 0 makes an entry whose position was
     * never set count as one of the top three.
     */
    private int position;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @JSONField(name = "avatar_thumb")
    public String getAvatarThumb() {
        return avatarThumb;
    }

    @JSONField(name = "avatar_thumb")
    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @JSONField(name = "level_anchor")
    public int getLevelAnchor() {
        return levelAnchor;
    }

    @JSONField(name = "level_anchor")
    public void setLevelAnchor(int levelAnchor) {
        this.levelAnchor = levelAnchor;
    }

    @JSONField(name = "totalcoin")
    public long getTotalCoin() {
        return totalCoin;
    }

    @JSONField(name = "totalcoin")
    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    /** The place in its list, from 0. */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /** In a live ranking: 1 for the first three places, 2 for the rest. */
    @JSONField(serialize = false)
    @Override
    public int getItemType() {
        // Positions 0, 1 and 2 give type 1, and position 3 onward gives type 2. serialize = false
        // keeps this derived value out of JSON output.
        return position < 3 ? 1 : 2;
    }

    /** The coins, from 10000 on in units of 万 with one decimal, e.g. "1.2万". */
    public String getTotalCoinFormat() {
        // Below 10000 the plain number is returned, so 9999 gives "9999". Negative counts also
        // take this branch.
        if (totalCoin < 10000) {
            return String.valueOf(totalCoin);
        }
        // Dividing by 10000.0 gives a double, which %.1f rounds to one decimal: 15600 gives 1.56,
        // shown as 1.6, and 99999 gives 9.9999, shown as 10.0. Locale.ROOT keeps a dot as the
        // decimal separator whatever the device locale.
        return String.format(java.util.Locale.ROOT, "%.1f万", totalCoin / 10000.0);
    }

    /** 1 when the signed-in user follows this one. */
    @JSONField(name = "isattention")
    public int getAttention() {
        return attention;
    }

    @JSONField(name = "isattention")
    public void setAttention(int attention) {
        this.attention = attention;
    }

    @JSONField(name = "wealth_icon")
    public String getWealthIcon() {
        return wealthIcon;
    }

    @JSONField(name = "wealth_icon")
    public void setWealthIcon(String wealthIcon) {
        this.wealthIcon = wealthIcon;
    }
}
