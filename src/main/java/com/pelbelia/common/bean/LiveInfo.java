/*
 * Two strings with a getter and setter each; nothing here checks them, so a null uid or stream
 * reaches whoever reads it.
 */
package com.pelbelia.common.bean;

/**
 * The room a live screen connects its chat and seats to: the owner's uid and the stream.
 */
public class LiveInfo {
    private String uid;
    private String stream;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }
}
