/*
 * Transport contract with three send shapes (plain, with a version string, or with an isAsc flag),
 * each answering through a ResponseCallback of the same type.
 */
package com.sh.sdk.shareinstall.core.request;

import java.util.Map;

public interface RequestSender<T> {
    void send(String extra, Map<String, String> content, ResponseCallback<T> callback);
    void send(String extra, String version, Map<String, String> content, ResponseCallback<T> callback);
    void send(String extra, Map<String, String> content, ResponseCallback<T> callback, boolean isAsc);
}
