package com.pelbelia.masklive.lifecycle;

import android.content.Context;

/*
 * 直播视图UI协调宿主
 */
public interface LiveViewHost {
    /**
     * 获取上下文对象
     * return Context
     */
    Context getContext();

    /**
     * Called by the hosting view when it becomes visible; paired with onStop, which is called when
     * it is hidden.
     */
    void onStart();

    void onStop();

    /** Lets go of the room (session, animations); the screen then ends. */
    void releaseLive();

    /** The stay in the room has ended. */
    void onLiveStop();

    /** The room's chat server connection went up or down. */
    void onStatusChanged(String chatServer, boolean connected);

    void onLoadingChanged(boolean state);

    void onPrepared();

    void onRefreshed();
}
