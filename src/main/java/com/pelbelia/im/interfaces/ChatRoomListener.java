/*
 * Callbacks that the chat view sends to its host screen for the back button and for each of its
 * input buttons.
 */
package com.pelbelia.im.interfaces;

/**
 * What the chat view asks of its screen: close, and the permissions or dialogs its buttons need.
 */
public interface ChatRoomListener {
    void onBackClick();

    void onVoiceClick();

    void onStorageClick();

    void onCameraClick();

    void onLocationClick();

    void onGiftClick();

    void onRedPackClick();
}
