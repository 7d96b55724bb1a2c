/*
 * Single-method callback that hands one boolean outcome back to its caller.
 */
package com.pelbelia.main.callback;

public interface BooleanCallback {
    void onResult(boolean result);
}
