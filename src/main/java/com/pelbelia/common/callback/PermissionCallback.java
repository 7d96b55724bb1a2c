/*
 * A single-method generic callback that delivers one result of type T and can be written as a
 * lambda.
 */
package com.pelbelia.common.callback;

/**
 * One result handed back later: a permission grant, a follow state, a downloaded file, a list.
 */
public interface PermissionCallback<T> {
    void onResult(T result);
}
