/*
 * Reads the call's direction, type, charge, price and peer from the intent, picks the matching
 * FloatCallWindow and ties it to a CallBusiness for the room. The peer's presence drives the
 * window: entering connects the call unless it is already active, and leaving hangs up. The window
 * follows the activity's lifecycle: it is prepared, added and shown here, then resumed, paused and
 * finally detached in onDestroy. A CallEndedEvent finishes the screen.
 */
package com.pelbelia.im.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.business.manager.BusinessManager;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.im.R;
import com.pelbelia.im.api.ImApi;
import com.pelbelia.im.business.CallBusiness;
import com.pelbelia.im.model.CallEndedEvent;
import com.pelbelia.im.views.call.AudioCallView;
import com.pelbelia.im.views.call.FloatCallWindow;
import com.pelbelia.im.views.call.VideoCallView;
import com.pelbelia.im.views.call.VideoCallView2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The call screen that CallUtil.startCall opens: the window of the call type (2 audio, 5 audio
 * that may turn to video, 1 video) under the waiting screen, which rings for an incoming call
 * (direction 2) and waits for the peer on an outgoing one (direction 1), whom the dialling rings
 * (ImApi.sendVideoPush). The call's room is the caller's uid.
 */
public class MediaCallActivity extends AbsActivity {
    private FloatCallWindow callWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_call;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Missing extras default to an outgoing (1) audio (2) call with charge and price 0.
        int direction = intent.getIntExtra("direction", 1);
        int type = intent.getIntExtra("type", 2);
        int charge = intent.getIntExtra("charge", 0);
        int price = intent.getIntExtra("price", 0);
        UserBean peer = JSON.parseObject(intent.getStringExtra("user"), UserBean.class);
        ViewGroup container = findViewById(R.id.call_container);
        // Every type other than 2 and 5, such as 1, gets VideoCallView2.
        if (type == 2) {
            callWindow = new AudioCallView(this, container, type, peer, charge, price, direction);
        } else if (type == 5) {
            callWindow = new VideoCallView(this, container, type, peer, charge, price, direction);
        } else {
            callWindow = new VideoCallView2(this, container, type, peer, charge, price, direction);
        }
        // User 100 calling user 200 means both sides join room 100: the caller uses its own uid,
        // the callee the peer's id.
        String roomId = direction == 1 ? AppConfig.getInstance().getUid() : peer.getId();
        CallBusiness business = new CallBusiness(callWindow, roomId, peer.getId(), new CallBusiness.PeerListener() {
            @Override
            public void onPeerEnter() {
                // The guard keeps a repeated entry from connecting a call that is already active.
                if (!callWindow.isCallActive()) {
                    callWindow.connectCall();
                }
            }

            @Override
            public void onPeerLeave() {
                callWindow.hangUp();
            }
        });
        callWindow.setCallBusiness(business);
        // Registration comes before the window is prepared and shown, so an end event posted from
        // here on reaches onCallEnded.
        EventBus.getDefault().register(this);
        // The order is prepare, then add to the container, then show the view for the direction.
        callWindow.onPrepare();
        callWindow.addToParent();
        callWindow.showCallView(direction);
        if (direction == 1) {
            business.dial();
            // The push carries the call type and the peer's mask name and avatar as a JSON string,
            // and its result is not acted on.
            ImApi.sendVideoPush(peer.getId(), new JSONObject().fluentPut("type", type).fluentPut("maskName", peer.getMaskUserNiceName())
                    .fluentPut("maskAvatar", peer.getMaskAvatar()).toJSONString(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEnded(CallEndedEvent event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        callWindow.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        callWindow.onPause();
    }

    @Override
    public void onBackPressed() {
        // The business manager sees the back press first, and only when it does not take it does
        // the screen close normally.
        if (!BusinessManager.getInstance().onBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The activity stops receiving end events before the window is detached.
        EventBus.getDefault().unregister(this);
        callWindow.onDetach();
        super.onDestroy();
    }
}
