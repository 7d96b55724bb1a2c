/*
 * A bean for the reply's data part. code, msg and info are bound from JSON through plain getters
 * and setters, and T is the type that info holds.
 */
package com.pelbelia.common.server.entity;

/**
 * The data part of a server reply: code 0 is success, msg the server's message, info the items.
 */
public class Data<T> {
    private int code;
    private String msg;
    private T info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getInfo() {
        return info;
    }

    public void setInfo(T info) {
        this.info = info;
    }
}
