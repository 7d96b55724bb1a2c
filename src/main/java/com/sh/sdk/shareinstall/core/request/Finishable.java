/*
 * A single completion hook; ResponseCallback inherits it alongside onResponse.
 */
package com.sh.sdk.shareinstall.core.request;

public interface Finishable {
    void onDone();
}
