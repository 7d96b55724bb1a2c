/*
 * One profit entry: the action text, its time text and the profit amount, all strings, each with a
 * plain getter and setter.
 */
package com.pelbelia.main.bean;

/** One entry of the family owner's profit from a member. */
public class ProfitDetailsBean {
    private String action;
    private String addtime;
    private String profit;

    public String getAction() {
        return action;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getProfit() {
        return profit;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }
}
