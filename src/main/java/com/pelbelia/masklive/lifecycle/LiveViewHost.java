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
}
