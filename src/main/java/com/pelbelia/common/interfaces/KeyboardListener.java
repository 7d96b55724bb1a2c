/*
 * Adds a height callback to KeyboardStateProvider, for screens that move their views with the
 * keyboard.
 */
package com.pelbelia.common.interfaces;

/**
 * A screen that follows the soft keyboard's height (KeyboardHelper reports it).
 */
public interface KeyboardListener extends KeyboardStateProvider {
    void onKeyboardHeightChanged(int screenHeight, int keyboardHeight);
}
