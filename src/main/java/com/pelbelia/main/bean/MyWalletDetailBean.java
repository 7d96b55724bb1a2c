/*
 * Pairs a list of WalletDetailBean entries with one AllProfit summary. Formatting of the summary
 * amounts happens in AllProfit's getters; this class only holds the two references.
 */
package com.pelbelia.main.bean;

import java.util.List;

public class MyWalletDetailBean {
    private List<WalletDetailBean> list;
    private AllProfit all;

    public List<WalletDetailBean> getList() {
        return list;
    }

    public void setList(List<WalletDetailBean> list) {
        this.list = list;
    }

    public AllProfit getAll() {
        return all;
    }

    public void setAll(AllProfit all) {
        this.all = all;
    }
}
