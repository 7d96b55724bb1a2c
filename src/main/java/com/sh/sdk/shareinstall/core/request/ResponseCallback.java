/*
 * A typed result hook that also inherits onDone from Finishable.
 */
package com.sh.sdk.shareinstall.core.request;

public interface ResponseCallback<T> extends Finishable {
    void onResponse(T data);
}
