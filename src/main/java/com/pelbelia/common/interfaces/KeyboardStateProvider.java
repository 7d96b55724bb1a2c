/*
 * Lets other code ask a screen whether the soft keyboard is showing.
 */
package com.pelbelia.common.interfaces;

/**
 * A screen that knows whether the soft keyboard is up.
 */
public interface KeyboardStateProvider {
    boolean isKeyboardShowing();
}
