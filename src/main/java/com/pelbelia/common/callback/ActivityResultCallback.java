/*
 * Receives the outcome of a started activity; only onSuccess must be implemented, because
 * onFailure defaults to doing nothing.
 */
package com.pelbelia.common.callback;

import android.content.Intent;

/**
 * The result of an activity started for a result: onSuccess with its data on RESULT_OK, else
 * onFailure.
 */
public interface ActivityResultCallback {
    void onSuccess(Intent data);

    default void onFailure() {
    }
}
