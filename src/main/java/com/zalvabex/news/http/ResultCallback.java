/*
 * Receives one request's outcome: the result value, or an error code and message.
 */
package com.zalvabex.news.http;

public interface ResultCallback<T> {
    public void onSuccess(T t);

    public void onError(String errCode, String msg);
}
