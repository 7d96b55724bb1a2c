/*
 * Getter-only row for one member in a day's family flow. Every value, age and follownum included,
 * is a string as received.
 */
package com.pelbelia.main.bean;

/** A member's day in the family flow: what they brought in, the awards they got and the owner's profit from them. */
public class FlowStatisticsUserBean {
    private String id;
    private String user_nickname;
    private String avatar;
    private String age;
    private String follownum;
    /**
     * total, reward and leaderProfit are separate amounts; nothing here sums or checks them
     * against each other.
     */
    private String total;
    private String reward;
    private String leaderProfit;

    public String getId() {
        return id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAge() {
        return age;
    }

    public String getFollownum() {
        return follownum;
    }

    public String getTotal() {
        return total;
    }

    public String getReward() {
        return reward;
    }

    public String getLeaderProfit() {
        return leaderProfit;
    }
}
