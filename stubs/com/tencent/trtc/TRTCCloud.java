// Plain stand-in for Tencent's TRTC engine (no RTC service here): keeps what the call asked for, sends and receives no media.
package com.tencent.trtc;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** The engine of one device: one room at a time, the local microphone and camera, remote views. */
public class TRTCCloud {
    public static final int AUDIO_ROUTE_SPEAKER = 0;
    public static final int AUDIO_ROUTE_EARPIECE = 1;

    private static TRTCCloud instance;

    /** What the engine tells the app about the other users of its room. */
    public interface TRTCCloudListener {
        void onRemoteUserEnterRoom(String userId);

        void onRemoteUserLeaveRoom(String userId, int reason);
    }

    private TRTCCloudListener listener;

    private String roomId;
    private boolean audioMuted;
    private int audioRoute = AUDIO_ROUTE_EARPIECE;
    private TXCloudVideoView localView;
    private boolean frontCamera = true;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /** Stand-in only: another device entered (true) or left the room; nothing else tells it here. */
    public void remoteUser(String userId, boolean entered) {
        if (listener == null || roomId == null) {
            return;
        }
        if (entered) {
            listener.onRemoteUserEnterRoom(userId);
        } else {
            listener.onRemoteUserLeaveRoom(userId, 0);
        }
    }

    /**
     * userId is dropped and the room counts as entered as soon as this returns, with no callback,
     * while the TRTC engine joins asynchronously and reports the result to its listener's
     * onEnterRoom.
     */
    public void enterRoom(String roomId, String userId) {
        this.roomId = roomId;
    }

    public void exitRoom() {
        roomId = null;
        localView = null;
    }

    /** The room entered, null when in none. */
    public String getRoomId() {
        return roomId;
    }

    public void muteLocalAudio(boolean mute) {
        audioMuted = mute;
    }

    public void setAudioRoute(int route) {
        audioRoute = route;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        localView = view;
    }

    public void stopLocalPreview() {
        localView = null;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }
}
