/*
 * Generic over the per-member entry type T, so one holder fits any member row; total and bonus
 * stay strings.
 */
package com.pelbelia.main.bean;

import java.util.List;

/** A day's flow of a family: its total, the bonus it comes to, and one entry per member. */
public class FamilyFlowStatisticsBean<T> {
    private String total;
    private String bonus;
    private List<T> list;

    public String getTotal() {
        return total;
    }

    public String getBonus() {
        return bonus;
    }

    public List<T> getList() {
        return list;
    }
}
