package com.pelbelia.common.event;

/**
 * Carries no data; only its type tells a receiver what happened. Its one shared instance also
 * holds the user's speaking state in a party room: speak mode and speaking on.
 */
public class OrderMarkerI {
    private static final OrderMarkerI INSTANCE = new OrderMarkerI();

    public boolean speakMode = true;
    public boolean speakOpen = true;

    public static OrderMarkerI getInstance() {
        return INSTANCE;
    }

    public static void setSpeakMode(boolean speakMode) {
        INSTANCE.speakMode = speakMode;
    }

    public static void setSpeakOpen(boolean speakOpen) {
        INSTANCE.speakOpen = speakOpen;
    }

    public OrderMarkerI() {

    }
}
