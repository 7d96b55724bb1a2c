/*
 * A single callback that delivers one result as a key and value string pair.
 */
package com.sh.sdk.shareinstall.core.callback;

public interface PairCallback {
    void onResult(String key, String value);
}
