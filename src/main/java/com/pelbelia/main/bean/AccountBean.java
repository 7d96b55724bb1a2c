/*
 * Extends the shared user record with a single token string, which is stored and returned as-is
 * through a plain getter and setter.
 */
package com.pelbelia.main.bean;

import com.pelbelia.common.bean.UserBean;

/**
 * 账号对象
 */

public class AccountBean extends UserBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
