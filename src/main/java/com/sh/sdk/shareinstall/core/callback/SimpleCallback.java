/*
 * A two-outcome callback: onComplete with no data, or onError carrying a cause string.
 */
package com.sh.sdk.shareinstall.core.callback;

public interface SimpleCallback {
    void onComplete();
    void onError(String cause);
}
