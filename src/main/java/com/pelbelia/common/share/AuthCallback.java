/*
 * Outcome callbacks for the login and share helpers: success, cancel, error and completion.
 */
package com.pelbelia.common.share;

public interface AuthCallback {
    void onSuccess(Object data);

    void onCancel();

    void onError();

    void onComplete();
}
