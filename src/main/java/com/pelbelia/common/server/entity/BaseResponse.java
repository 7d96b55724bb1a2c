/*
 * Mirrors the server reply for JSON binding, holding ret and a typed data part, each with a getter
 * and setter.
 */
package com.pelbelia.common.server.entity;

/**
 * A whole server reply, {"ret":200,"data":{...},"msg":""}.
 */
public class BaseResponse<T> {
    private int ret;
    private Data<T> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public Data<T> getData() {
        return data;
    }

    public void setData(Data<T> data) {
        this.data = data;
    }
}
