/*
 * Keeps the party room in LiveData so observers hear each change, and the socket session as a
 * plain field. get returns the instance scoped to the activity's ViewModelStore, so the screen and
 * everything that passes the same activity share one model.
 */
package com.pelbelia.masklive.live.viewmodel;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.pelbelia.masklive.bean.MaskPartyRoom;
import com.pelbelia.masklive.socket.SocketDispatcher;

/**
 * What the party room screen shares with its dialogs: the room and its socket session, kept per
 * screen (it outlives a rotation).
 */
public class MaskLiveViewModel extends ViewModel {
    private final MutableLiveData<MaskPartyRoom> partyRoom = new MutableLiveData<>();
    private SocketDispatcher liveSession;

    /** The screen's instance of this model. */
    public static <T extends ViewModel> T get(Activity activity, Class<T> cls) {
        // The activity must also be a ViewModelStoreOwner, or the cast throws ClassCastException.
        return new ViewModelProvider((ViewModelStoreOwner) activity).get(cls);
    }

    public MaskPartyRoom getPartyRoom() {
        return partyRoom.getValue();
    }

    public void setPartyRoom(MaskPartyRoom room) {
        // LiveData's setValue must be called on the main thread.
        partyRoom.setValue(room);
    }

    /** Hands the current room again to whoever observes it. */
    public void requestRoomInfo() {
        // Setting the same value again still notifies active observers, so they receive the room
        // once more even though it has not changed.
        partyRoom.setValue(partyRoom.getValue());
    }

    public SocketDispatcher getLiveSession() {
        return liveSession;
    }

    public void setLiveSession(SocketDispatcher liveSession) {
        this.liveSession = liveSession;
    }
}
