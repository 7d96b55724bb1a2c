/*
 * A contract for a chat view that exposes its Android Context and can be cleared and released.
 */
package com.pelbelia.live.chat.view;

import android.content.Context;

public interface ChatView2 {

    Context getContext();

    void clear();

    void release();
}
