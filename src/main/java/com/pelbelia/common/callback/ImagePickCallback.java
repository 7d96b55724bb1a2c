/*
 * Listener for an image pick flow; only onSuccess is required, and every other hook defaults to an
 * empty body, so an implementation overrides just the events it handles.
 */
package com.pelbelia.common.callback;

import java.io.File;

/**
 * What ImagePicker reports: beforeCamera when the camera is about to open, onSuccess with the
 * picked (and cropped) file, onFailure when the camera, album or crop was left without a result.
 * onCancel and onFinish are there for the screens that listen for them.
 */
public interface ImagePickCallback {
    default void beforeCamera() {
    }

    void onSuccess(File file);

    default void onFailure() {
    }

    default void onCancel() {
    }

    default void onFinish() {
    }
}
