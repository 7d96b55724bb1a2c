/*
 * Holds callbacks in a private list; clear() empties it, so the holder keeps no reference to any
 * of them afterwards.
 */
package com.pelbelia.common.business.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * The callbacks a screen hands to a call window; dropped when the window goes.
 */
public class CallbackHolder {
    private final List<Object> callbacks = new ArrayList<>();

    public void clear() {
        callbacks.clear();
    }
}
