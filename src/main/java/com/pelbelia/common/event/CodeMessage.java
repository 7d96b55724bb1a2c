/*
 * Immutable event pairing a numeric code with a message. The constructor takes the message first,
 * then the code.
 */
package com.pelbelia.common.event;

public class CodeMessage {
    private int code;
    private String message;
    public CodeMessage(String message, int code){
        this.message = message;
        this.code = code;
    }
    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
