/*
 * A lazily created singleton slot for the RequestSender that RequestFacade uses; it starts empty,
 * so sends are dropped until setSender runs.
 */
package com.sh.sdk.shareinstall.core.request;

public class RequestSenderHolder {
    private static RequestSenderHolder instance;
    private RequestSender sender;

    public static RequestSenderHolder getInstance() {
        if (instance == null) {
            synchronized(RequestSenderHolder.class) {
                if (instance == null) {
                    instance = new RequestSenderHolder();
                }
            }
        }

        return instance;
    }

    public final RequestSender getSender() {
        return this.sender;
    }

    public final void setSender(RequestSender sender) {
        this.sender = sender;
    }
}
