// Plain stand-in for a ShareSDK platform (see ShareSDK.java): showUser signs in at once as this
// device's user of the platform, one id per platform for the life of the process.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private final String deviceUserId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here. ShareSDK's Platform uses this flag to choose between client SSO and web
     * authorization.
     */
    public void SSOSetting(boolean disableSSO) {
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void showUser(String account) {
        final PlatformActionListener l = listener;
        // Never calls onError or onCancel, and reaches no service, unlike ShareSDK's showUser.
        new Handler(Looper.getMainLooper()).post(() -> {
            String id = name + "-" + deviceUserId;
            db.put("userID", id);
            db.put("unionid", id);
            db.put("nickname", name + "用户");
            db.put("icon", "");
            HashMap<String, Object> res = new HashMap<>();
            res.put("id", id);
            res.put("name", name + "用户");
            if (l != null) {
                l.onComplete(this, ACTION_USER_INFOR, res);
            }
        });
    }
}
