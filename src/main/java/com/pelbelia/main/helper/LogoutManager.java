/*
 * Signs the current user out through a lazily created shared instance.
 */
package com.pelbelia.main.helper;

import android.content.Context;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.push.PushManager;
import com.pelbelia.im.utils.ChatSessionManager;
import com.pelbelia.im.utils.ImLoginManager;

public class LogoutManager {
    private static LogoutManager instance;

    public static LogoutManager getInstance(){
        if (instance == null){
            synchronized (LogoutManager.class){
                if (instance == null){
                    instance = new LogoutManager();
                }
            }
        }
        return instance;
    }



    /**
     * Clears the saved login data and chat sessions first. Then it either turns push off and
     * uploads an empty token, or, when push is disabled, logs out of IM. Signing off the push
     * profile happens in both cases. The push setting is read after clearLoginInfo has run.
     */
    public void logout(Context context){
            AppConfig.getInstance().clearLoginInfo();
            ChatSessionManager.getInstance().release();
        if (AppConfig.getInstance().isPushEnabled()){
            PushManager.getInstance().disablePush(context);
            PushManager.getInstance().uploadPushToken("");

        }else {
            ImLoginManager.getInstance().logout();
        }
        PushManager.getInstance().signOffProfile(context);
    }

}
