/*
 * A mutable config record whose setters return the same object so calls can chain. The callbacks
 * read its app key and source. Until set, the strings are null and source is 0.
 */
package com.sh.sdk.shareinstall.params;

public final class ConfigResult {

    private String appKey;
    private String channelId;
    private int source;

    public final String getAppKey() {
        return this.appKey;
    }

    public final ConfigResult setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final ConfigResult setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public final int getSource() {
        return this.source;
    }

    public final ConfigResult setSource(int source) {
        this.source = source;
        return this;
    }

}
