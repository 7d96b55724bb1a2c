/*
 * Holds the server's answer about host qualification as a plain mutable pair: a status code and
 * the text shown with it. No check is made on either value.
 */
package com.pelbelia.live.bean;

/**
 * The signed-in user's host qualification: status -1 qualified, 3 not applied, others the
 * application's state; tips is the text shown with it.
 */
public class ApplyHostInfo {
    private int status;
    private String tips;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
