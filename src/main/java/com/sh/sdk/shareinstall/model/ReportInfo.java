/*
 * Mutable data holder for one report: a channel, six long timestamps (start, end, wake, click,
 * install, last update), an IP address and a user agent, each with a plain getter and setter. The
 * string fields start as the literal text "null" rather than a Java null, and
 * CommonUtils.isNullOrBlank treats that text as blank, so an unset field and an empty one pass the
 * same check. The setters do no validation and accept null.
 */
package com.sh.sdk.shareinstall.model;

public final class ReportInfo {

    private String channel;
    private long startTime;
    private long endTime;
    private long wakeTime;
    private long clickTime;
    private long installTime;
    private long lastUpdateTime;
    private String ipAddress;
    private String userAgent;

    /**
     * The time fields stay at 0 until they are set; only the three strings get the "null"
     * placeholder.
     */
    public ReportInfo() {
        this.channel = "null";
        this.ipAddress = "null";
        this.userAgent = "null";
    }

    public final String getChannel() {
        return channel;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final long getWakeTime() {
        return wakeTime;
    }

    public final void setWakeTime(long wakeTime) {
        this.wakeTime = wakeTime;
    }

    public final long getClickTime() {
        return clickTime;
    }

    public final void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public final long getInstallTime() {
        return installTime;
    }

    public final void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public final long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public final void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public final String getIpAddress() {
        return ipAddress;
    }

    public final void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    public final void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
