/*
 * The emoji panel calls into this interface to change the text being typed.
 */
package com.pelbelia.common.interfaces;

/**
 * Where the emoji panel types: it inserts an emoji (its tag and image) or deletes the last one.
 */
public interface InputCallback {
    void insertEmoji(String tag, int faceResId);

    void deleteLastEmoji();
}
