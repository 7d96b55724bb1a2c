/*
 * Runs third-party sign-in through ShareSDK and delivers the result to an AuthCallback on the
 * thread that created the helper. login resolves the app's key to a platform name, stores the
 * callback and asks the platform for the user's profile. The platform listener posts code 200 for
 * success, 300 for error or 400 for cancel. handleMessage builds an AuthUser on success, calls the
 * callback and shows a toast, then calls onComplete and clears the callback. Only one callback is
 * held, so a second login before the first finishes replaces it.
 */
package com.pelbelia.common.share;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelbelia.common.R;
import com.pelbelia.common.utils.ToastUtil;

import java.util.HashMap;

/**
 * 用户登录授权
 */

public class LoginHelper {

    private AuthCallback authCallback;
    /**
     * The no-argument Handler binds to the creating thread's Looper, so the SDK's listener calls
     * are handed to that thread before any callback or toast runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the callback has been cleared, by completion or release, any later message is
            // ignored.
            if (authCallback == null) {
                return;
            }
            switch (msg.what) {
                case 200:
                    Platform platform = (Platform) msg.obj;
                    // A missing platform or profile returns before onComplete and the clearing
                    // below, so the stored callback stays set.
                    if (platform == null) {
                        return;
                    }
                    PlatformDb platformDb = platform.getDb();
                    if (platformDb == null) {
                        return;
                    }
                    AuthUser authUser = new AuthUser();
                    authUser.setNickname(platformDb.getUserName());
                    authUser.setAvatarUrl(platformDb.getUserIcon());
                    String platformName = platformDb.getPlatformNname();
                    // Each known platform gets the app's own name string and type code. Wechat
                    // takes its user id from the stored unionid value, and the others use
                    // getUserId. For example, a QQ login yields name qq, type 1.
                    if (platformName.equals(Wechat.NAME)) {
                        authUser.setUserId(platformDb.get("unionid"));
                        authUser.setPlatformName("wx");
                        authUser.setPlatformType(2);
                    } else if (platformName.equals(QQ.NAME)) {
                        authUser.setPlatformName("qq");
                        authUser.setPlatformType(1);
                        authUser.setUserId(platformDb.getUserId());
                    } else if (platformName.equals(Facebook.NAME)) {
                        authUser.setUserId(platformDb.getUserId());
                        authUser.setPlatformName("Facebook");
                        authUser.setPlatformType(4);
                    } else if (platformName.equals(Twitter.NAME)) {
                        authUser.setUserId(platformDb.getUserId());
                        authUser.setPlatformName("twitter");
                        authUser.setPlatformType(5);
                    }
                    authCallback.onSuccess(authUser);
                    ToastUtil.showToast(R.string.login_auth_success);
                    break;
                case 300:
                    authCallback.onError();
                    ToastUtil.showToast(R.string.login_auth_failure);
                    break;
                case 400:
                    authCallback.onCancel();
                    ToastUtil.showToast(R.string.login_auth_cancle);
                    break;
            }
            // This runs for every code, including unknown ones, and then drops the callback so the
            // flow reports only once.
            authCallback.onComplete();
            authCallback = null;
        }
    };

    public void login(String platformKey, AuthCallback authCallback) {
        // An empty key or missing callback does nothing. An unknown key also returns before the
        // callback is stored.
        if (TextUtils.isEmpty(platformKey) || authCallback == null) {
            return;
        }

        String platformNname = PlatformNames.platformNames.get(platformKey);

        if (TextUtils.isEmpty(platformNname)) {
            return;
        }
        this.authCallback = authCallback;
        try {
            Platform platform = ShareSDK.getPlatform(platformNname);
            platform.setPlatformActionListener(platformListener);
            platform.SSOSetting(false);
            // Removing the stored account before showUser means each login asks the platform
            // afresh. The result arrives through platformListener.
            platform.removeAccount(true);
            platform.showUser(null);
        } catch (Exception e) {
            e.printStackTrace();
            authCallback.onError();
        }
    }


    /**
     * 授权回调
     */
    private PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (handler != null) {
                if (Twitter.NAME.equals(platform.getName())) {//如果是推特登录，把nickname手动加入到platformDb里
                    PlatformDb db = platform.getDb();
                    db.put("nickname", (String) hashMap.get("name"));
                }
                // Message.obtain takes a message from the shared pool. The platform travels in obj
                // to handleMessage.
                Message msg = Message.obtain();
                msg.what = 200;
                msg.obj = platform;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            if (handler != null) {
                // handler is null after release, so results that arrive then are dropped.
                handler.sendEmptyMessage(300);
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (handler != null) {
                handler.sendEmptyMessage(400);
            }
        }
    };

    /**
     * removeCallbacksAndMessages(null) discards results that are already queued. After release no
     * later result reaches any callback.
     */
    public void release() {
        authCallback = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
