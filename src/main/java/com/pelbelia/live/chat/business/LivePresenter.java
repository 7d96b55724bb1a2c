/*
 * Holds the room's audio settings in one State object and reports room entry and exit to the
 * LiveView. start calls attachBusiness; enterRoom records the room id and then signals readiness;
 * exitRoom clears the id and signals the exit. The setters only record flags. After release the
 * view is null, so enterRoom and exitRoom skip their callbacks.
 */
package com.pelbelia.live.chat.business;

import com.pelbelia.live.chat.business.view.LiveView;

/**
 * Stand-in for the room's audio engine (no audio is pulled from pullUrl, played or captured): keeps the room's audio
 * state and tells the screen when it has entered and left the room.
 */
public class LivePresenter implements ChatBusiness {

    /** The room's audio state: mode and role as the room activities set them (role 3 = host). */
    public static class State {
        public int mode;
        public int role;
        public boolean soundEnabled = true;
        public boolean muted;
        public boolean micEnabled;
        public int roomId;
    }

    private LiveView view;
    private final State state = new State();

    public LivePresenter(LiveView view, String pullUrl, int roomType) {
        this.view = view;
        // roomType is stored as state.role, so a later change of role overwrites it.
        state.role = roomType;
    }

    public void start() {
        // view is used here without a null check, so start has to come before release.
        view.attachBusiness();
    }

    public void enterRoom(int roomId) {
        // The id is stored before the callback, so the view can already read it through getState.
        state.roomId = roomId;
        if (view != null) {
            view.onLiveReady();
        }
    }

    public State getState() {
        // Returns the live State object itself, so callers see later changes and can write to its
        // public fields directly.
        return state;
    }

    public void setMuted(boolean muted) {
        state.muted = muted;
    }

    public void setMicEnabled(boolean enabled) {
        state.micEnabled = enabled;
    }

    public void setSoundEnabled(boolean enabled) {
        state.soundEnabled = enabled;
    }

    public void exitRoom() {
        // 0 marks that no room is entered.
        state.roomId = 0;
        if (view != null) {
            view.onExitRoom();
        }
    }

    public void release() {
        view = null;
    }
}
