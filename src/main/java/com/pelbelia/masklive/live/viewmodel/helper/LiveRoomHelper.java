/*
 * Tracks one screen's stay in its room. init marks the stay as live, enterRoom switches speaking
 * on, and stop tells the view host once and then asks the activity to release the room. release
 * drops both references, so any later stop does nothing.
 */
package com.pelbelia.masklive.live.viewmodel.helper;

import com.pelbelia.common.event.OrderMarkerI;
import com.pelbelia.masklive.lifecycle.LiveViewHost;
import com.pelbelia.masklive.ui.activity.LiveActivity;

/**
 * Runs a room screen's stay in its room: entering turns the user's speaking on, and stop() ends
 * the stay once (the view is told, then the screen releases the room).
 */
public class LiveRoomHelper {
    private LiveActivity activity;
    private LiveViewHost viewHost;
    private boolean stopped;

    /**
     * @param viewHost the view told when the stay ends; null for the screen itself
     * @param roomType the screen's room type (the party room has one kind of stay for all)
     */
    public LiveRoomHelper(LiveActivity activity, LiveViewHost viewHost, int roomType) {
        this.activity = activity;
        // The activity doubles as the host when none is given.
        this.viewHost = viewHost == null ? activity : viewHost;
    }

    public void init() {
        stopped = false;
    }

    public void enterRoom(int mpid) {
        OrderMarkerI.setSpeakMode(true);
        OrderMarkerI.setSpeakOpen(true);
    }

    /** Ends the stay; later calls do nothing. */
    public void stop() {
        if (stopped || activity == null) {
            return;
        }
        // Set before the callbacks, so a stop reached again from onLiveStop or releaseLive returns
        // early.
        stopped = true;
        viewHost.onLiveStop();
        activity.releaseLive();
    }

    public void release() {
        // After this, stop returns at once; even a later init cannot undo that, because activity
        // stays null.
        stopped = true;
        activity = null;
        viewHost = null;
    }
}
