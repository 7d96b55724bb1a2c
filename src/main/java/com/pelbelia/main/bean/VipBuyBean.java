/*
 * Carries one VIP package offer as plain get/set fields. Every amount is kept as a String exactly
 * as it was set, and a checked flag marks the package currently picked.
 */
package com.pelbelia.main.bean;

/**
 * A VIP package on sale: its name (e.g. "1个月"), its price in coins and in money, and whether it
 * is the one picked.
 */
public class VipBuyBean {
    private String id;
    private String name;
    /**
     * Kept as text rather than a number, so any sum or comparison of coin prices must parse it
     * first.
     */
    private String coin;
    private String money;
    /**
     * Defaults to false. Nothing in this class keeps only one package checked, so whoever sets one
     * must clear the others.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
