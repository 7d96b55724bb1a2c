/*
 * Wraps the process-wide RTC engine for one call with a single peer. The constructor binds the
 * engine's listener to that peer. dial enters the room early on the caller's side, and start marks
 * the call connected and starts the session timer. stop, cancel, cancelCall and release then tear
 * the call down, each doing a little more than the one before. State holds the switches, and every
 * setter writes State before calling the engine, so a later start or enableVideo applies the same
 * values again.
 */
package com.pelbelia.im.business;

import android.view.View;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.business.manager.BusinessManager;
import com.pelbelia.im.model.CallEndedEvent;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import org.greenrobot.eventbus.EventBus;

/**
 * The media of one call over the RTC engine: enters the call's room when the call starts, leaves it
 * when it ends, and keeps the switches (microphone, speaker, camera, video) the call screens show.
 */
public class CallBusiness {
    private final CallViewCallback view;
    private final String roomId;
    private final String peerUid;
    private final TRTCCloud engine;
    private final State state = new State();

    /** The switches of the call; status is 1 while the call is connected. */
    public static class State {
        public boolean mute;
        public boolean handsFree;
        /**
         * Starts true, so switchCamera(true) on a new call leaves the engine untouched.
         */
        public boolean frontCamera = true;
        public boolean audioLayoutLocked;
        public boolean keepVideo;
        public boolean cameraClosed;
        public int chatType;
        /**
         * Set to 1 by start and back to 0 by stop. enableVideo and setCameraClosed only start the
         * camera while it is 1, and dial does not change it.
         */
        public int status;
    }

    /** Hears the peer come into the call's room (the call is answered) and leave it (hung up). */
    public interface PeerListener {
        void onPeerEnter();

        void onPeerLeave();
    }

    public CallBusiness(CallViewCallback view, String roomId, String peerUid, PeerListener peerListener) {
        this.view = view;
        this.roomId = roomId;
        this.peerUid = peerUid;
        // The engine is a shared instance, and the listener below reacts only to a userId equal to
        // peerUid; any other user entering or leaving is ignored.
        engine = TRTCCloud.sharedInstance(view.getContext());
        engine.setListener(new TRTCCloud.TRTCCloudListener() {
            @Override
            public void onRemoteUserEnterRoom(String userId) {
                if (peerUid.equals(userId)) {
                    peerListener.onPeerEnter();
                }
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                if (peerUid.equals(userId)) {
                    peerListener.onPeerLeave();
                }
            }
        });
    }

    public State getState() {
        return state;
    }

    /** Connects the call: type 2 is audio only, 5 starts as audio and may turn to video, 1 is video. */
    public void start(int chatType) {
        state.chatType = chatType;
        // status must be 1 before enableVideo below, which returns early otherwise; moving this
        // line after that call would leave a video call without video.
        state.status = 1;
        engine.enterRoom(roomId, AppConfig.getInstance().getUid());
        // Applies again the mute and speaker switches held in state, which the setters may have
        // changed before start ran.
        engine.muteLocalAudio(state.mute);
        engine.setAudioRoute(state.handsFree ? TRTCCloud.AUDIO_ROUTE_SPEAKER : TRTCCloud.AUDIO_ROUTE_EARPIECE);
        if (chatType == 1) {
            enableVideo(true);
        }
        BusinessManager.getInstance().setActive(true);
        // roomId also serves as the session id, and the shown duration restarts at 00:00.
        CallSessionManager.getInstance().start(roomId);
    }

    /** The caller waits in the call's room until the peer comes in. */
    public void dial() {
        // Unlike start, status stays 0, so the camera methods do nothing until start runs.
        engine.enterRoom(roomId, AppConfig.getInstance().getUid());
    }

    /** Leaves the room. */
    public void stop() {
        engine.stopLocalPreview();
        engine.stopRemoteView(peerUid);
        engine.exitRoom();
        // Reset to 0 so later enableVideo calls return without touching the engine.
        state.status = 0;
    }

    /** Hangs up: the media stops; the screen ends with the CallEndedEvent its caller posts. */
    public void cancel() {
        stop();
        BusinessManager.getInstance().setActive(false);
    }

    /** Nobody answered in time: hangs up and ends the call screen. */
    public void cancelCall() {
        cancel();
        EventBus.getDefault().post(new CallEndedEvent());
    }

    public void release() {
        cancel();
        // The shared engine is destroyed after the room is left. This object must not be used
        // afterwards, since engine still refers to the destroyed instance.
        TRTCCloud.destroySharedInstance();
    }

    public void setMute(boolean mute) {
        state.mute = mute;
        engine.muteLocalAudio(mute);
    }

    public void setHandsFree(boolean handsFree) {
        state.handsFree = handsFree;
        engine.setAudioRoute(handsFree ? TRTCCloud.AUDIO_ROUTE_SPEAKER : TRTCCloud.AUDIO_ROUTE_EARPIECE);
    }

    public void switchCamera(boolean front) {
        // engine.switchCamera toggles cameras, so it runs only when the requested side differs.
        // For example, with frontCamera true, switchCamera(false) toggles once, and a second
        // switchCamera(false) does nothing.
        if (state.frontCamera != front) {
            engine.switchCamera();
        }
        state.frontCamera = front;
    }

    public void setCameraClosed(boolean closed) {
        state.cameraClosed = closed;
        // Closing passes shown false, which makes the main cover VISIBLE; opening hides it.
        showCover(view.getMainPauseCover(), !closed);
        if (closed) {
            engine.stopLocalPreview();
        } else if (state.status == 1) {
            engine.startLocalPreview(state.frontCamera, (TXCloudVideoView) view.getMainVideoViewOverride());
        }
    }

    /** Shows (again) or stops the local camera and the peer's video. */
    public void enableVideo(boolean enable) {
        if (state.status != 1) {
            return;
        }
        if (enable) {
            // A closed camera stays off, but the peer's video still starts.
            if (!state.cameraClosed) {
                engine.startLocalPreview(state.frontCamera, (TXCloudVideoView) view.getMainVideoViewOverride());
            }
            engine.startRemoteView(peerUid, (TXCloudVideoView) view.getSubVideoView(peerUid));
        } else {
            engine.stopLocalPreview();
            engine.stopRemoteView(peerUid);
        }
        // The sub cover is hidden while video is enabled and shown when it is disabled.
        showCover(view.getSubPauseCover(), enable);
    }

    /**
     * shown means the video is visible, so the cover is GONE then and VISIBLE otherwise; a null
     * cover is skipped.
     */
    private static void showCover(View pauseCover, boolean shown) {
        if (pauseCover != null) {
            pauseCover.setVisibility(shown ? View.GONE : View.VISIBLE);
        }
    }
}
