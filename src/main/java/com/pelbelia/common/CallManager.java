/*
 * Holds the single incoming call that is waiting for an answer, in one lazily created instance.
 * Whoever receives the call stores the caller, price and type, and the pendingCall flag tells
 * whether one is waiting.
 */
package com.pelbelia.common;

import com.pelbelia.common.bean.UserBean;

/**
 * The incoming call that a push announced and the user has not answered yet.
 */
public class CallManager {
    private static CallManager instance;

    private boolean pendingCall;
    private UserBean userBean;
    private int price;
    private int type;

    public static CallManager getInstance() {
        if (instance == null) {
            synchronized (CallManager.class) {
                if (instance == null) {
                    instance = new CallManager();
                }
            }
        }
        return instance;
    }

    public boolean hasPendingCall() {
        return pendingCall;
    }

    public void setPendingCall(boolean pendingCall) {
        // Clearing the flag leaves the caller, price and type as they were.
        this.pendingCall = pendingCall;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setType(int type) {
        this.type = type;
    }
}
