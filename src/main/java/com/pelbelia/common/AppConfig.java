/*
 * Keeps the signed-in session and the server's app config for the whole app in one lazily created
 * instance. uid, token, user and config are read from PreferenceUtil on first use and cached in
 * fields. The save and clear methods write both the field and the preference, so the two stay in
 * step. saveLoginInfo must run before saveUserBean, because saveUserBean copies the current token
 * into the device's account list. refreshUserInfo and refreshConfig fetch newer copies over
 * HttpUtil and store them when the reply succeeds. The static folder paths are built when the
 * class loads, so CommonAppContext.sInstance must already be set by then.
 */
package com.pelbelia.common;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.bean.LevelBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.utils.PreferenceUtil;
import com.pelbelia.common.utils.VersionUtil;

import java.io.File;

import java.util.List;

/**
 * The signed-in session (uid, token, user) and the server's app config, kept in the preferences.
 */
public class AppConfig {

    /** The backend's address, ending with "/"; set by the "pelbelia.host" system property. */
    public static String HOST = System.getProperty("pelbelia.host", "http://localhost:8080/");

    /** Folders of the app's own media files, in its external files folder. */
    public static final String IMAGE_CACHE_DIR = filesDir("image_cache");
    public static final String DOWNLOAD_IMAGE_DIR = filesDir("download_image");
    public static final String IMAGE_SAVE_PATH = filesDir("image_save");
    public static final String VIDEO_DIR = filesDir("video");
    public static final String recordPath = filesDir("record");

    /** The folder of the app's cached downloads. */
    public static String cachePath = CommonAppContext.sInstance.getCacheDir().getAbsolutePath();
    /** Whether a voice or video call is going on. */
    public boolean inCall;
    /** Whether the user is inside a live room. */
    public boolean inLiveRoom;
    /** Set when the user leaves mask-party matching: a match result then arriving is dropped. */
    public boolean matchingCanceled;
    /** Whether a call is shown in the floating window. */
    public boolean callWindowShowing;

    /**
     * Preference keys. clearLoginInfo resets uid, token, userInfo and profileDone and leaves
     * config and accounts alone, so the config and the device's account list outlive a sign-out.
     */
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "userInfo";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_PROFILE_DONE = "profileDone";
    private static final String KEY_ACCOUNTS = "accounts";

    private static AppConfig instance;

    /**
     * Cached copies of stored values. Null means not read yet, so each getter reads the preference
     * once and reuses the copy afterwards.
     */
    private String uid;
    private String token;
    private UserBean userBean;
    private ConfigBean config;
    /**
     * Starts true, and nothing in this class changes it.
     */
    private boolean pushEnabled = true;
    /**
     * launched and appForeground live only in memory and start false each time the process starts.
     */
    private boolean launched;
    private boolean appForeground;
    /**
     * Kept only in memory, so it is null again after a restart until setLocation runs.
     */
    private String[] location;

    /**
     * Only builds a path under the app's external files folder; the folder itself is not created
     * here.
     */
    private static String filesDir(String name) {
        return new File(CommonAppContext.sInstance.getExternalFilesDir(null), name).getAbsolutePath();
    }

    /**
     * Double-checked creation, so every caller shares one object and its cached session.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public String getUid() {
        // Reads the preference only while the field is null. After saveLoginInfo or clearLoginInfo
        // the field already holds the new value, so no read happens.
        if (uid == null) {
            uid = PreferenceUtil.getInstance().getString(KEY_UID);
        }
        return uid;
    }

    public String getToken() {
        if (token == null) {
            token = PreferenceUtil.getInstance().getString(KEY_TOKEN);
        }
        return token;
    }

    /** A stored uid and token whose profile was completed. */
    public boolean isLogin() {
        // All three must hold. After saveLoginInfo with complete false, the stored uid and token
        // are usable, yet this still answers false.
        return !TextUtils.isEmpty(getUid()) && !TextUtils.isEmpty(getToken())
                && PreferenceUtil.getInstance().getBoolean(KEY_PROFILE_DONE);
    }

    public UserBean getUserBean() {
        // Parsed once from the stored JSON. When nothing is stored the field stays null and this
        // returns null, and the read is tried again on the next call.
        if (userBean == null) {
            String json = PreferenceUtil.getInstance().getString(KEY_USER);
            if (!TextUtils.isEmpty(json)) {
                userBean = JSON.parseObject(json, UserBean.class);
            }
        }
        return userBean;
    }

    public boolean isSelf(UserBean user) {
        return user != null && getUid().equals(user.getId());
    }

    /**
     * @param complete whether the profile is complete (sex set), so that the next start opens main
     */
    public void saveLoginInfo(String uid, String token, boolean complete) {
        // Field and preference are set together, so the getters never fall back to an older stored
        // value.
        this.uid = uid;
        this.token = token;
        PreferenceUtil.getInstance().putString(KEY_UID, uid);
        PreferenceUtil.getInstance().putString(KEY_TOKEN, token);
        PreferenceUtil.getInstance().putBoolean(KEY_PROFILE_DONE, complete);
    }

    /** Keeps the signed-in user, and this account (uid, token, name, avatar) in the device's account list. */
    public void saveUserBean(UserBean userBean) {
        this.userBean = userBean;
        PreferenceUtil.getInstance().putString(KEY_USER, JSON.toJSONString(userBean));
        // getAccounts gives "[]" when nothing is stored, so parseArray always has an array to work
        // on.
        JSONArray accounts = JSON.parseArray(getAccounts());
        // Drops any earlier entry with the same id, so each account appears once. For example,
        // saving user 5 over [{id 5},{id 7}] leaves [{id 7},{id 5}], with the latest saved last.
        accounts.removeIf(a -> userBean.getId().equals(((JSONObject) a).getString("id")));
        JSONObject account = new JSONObject();
        account.put("id", userBean.getId());
        // Takes the token stored by saveLoginInfo, which is why that call has to come first.
        account.put("token", getToken());
        account.put("user_nicename", userBean.getUserNiceName());
        account.put("avatar", userBean.getAvatar());
        accounts.add(account);
        PreferenceUtil.getInstance().putString(KEY_ACCOUNTS, accounts.toJSONString());
    }

    /** The accounts signed in on this device: a JSON array of their id, token, user_nicename and avatar. */
    public String getAccounts() {
        String json = PreferenceUtil.getInstance().getString(KEY_ACCOUNTS);
        return TextUtils.isEmpty(json) ? "[]" : json;
    }

    public void clearLoginInfo() {
        // Uses empty strings rather than null, so getUid and getToken don't read the preferences
        // again. The cached config and the account list are kept.
        uid = "";
        token = "";
        userBean = null;
        PreferenceUtil.getInstance().putString(KEY_UID, "");
        PreferenceUtil.getInstance().putString(KEY_TOKEN, "");
        PreferenceUtil.getInstance().putString(KEY_USER, "");
        PreferenceUtil.getInstance().putBoolean(KEY_PROFILE_DONE, false);
    }

    public ConfigBean getConfig() {
        if (config == null) {
            String json = PreferenceUtil.getInstance().getString(KEY_CONFIG);
            // Falls back to an empty ConfigBean, so this never returns null; its fields stay unset
            // until refreshConfig stores a config.
            config = TextUtils.isEmpty(json) ? new ConfigBean() : JSON.parseObject(json, ConfigBean.class);
        }
        return config;
    }

    /** The icon shown with official messages: the app's. */
    public int getMessageIconRes() {
        return R.mipmap.ic_launcher;
    }

    /** Private chat works when the config names a chat server. */
    public boolean isImOpen() {
        return !TextUtils.isEmpty(getConfig().getChatserver());
    }

    /** Fetches the signed-in user's info again (after a balance changed) and keeps it. */
    public void refreshUserInfo() {
        HttpUtil.getBaseInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only a code of 0 with at least one info entry is stored, and info[0] is the
                // user's JSON. Any other reply leaves the kept user unchanged.
                if (code == 0 && info.length > 0) {
                    // Goes through saveUserBean, so this account's entry in the account list is
                    // rewritten too.
                    saveUserBean(JSON.parseObject(info[0], UserBean.class));
                }
            }
        });
    }

    /** Fetches the server's app config and keeps it for the next start. */
    public void refreshConfig() {
        HttpUtil.getConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    // The raw info[0] is stored as it came, so getConfig after a restart parses
                    // the same JSON; the field is replaced at once for this run.
                    config = JSON.parseObject(info[0], ConfigBean.class);
                    PreferenceUtil.getInstance().putString(KEY_CONFIG, info[0]);
                }
            }
        });
    }

    /** Whether distances to other users can be shown: only with the location permission granted. */
    public boolean isShowDistance() {
        // Checks only the coarse location permission, not whether a position has been taken yet.
        return androidx.core.content.ContextCompat.checkSelfPermission(CommonAppContext.sInstance,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** The device's last position {lat, lng} that LocationUtil took; null before it took one. */
    public String[] getLocation() {
        return location;
    }

    public void setLocation(String lat, String lng) {
        location = new String[]{lat, lng};
    }

    /** The name of the coin users buy and spend. */
    public String getCoinName() {
        return getConfig().getName_coin();
    }

    /** The coin balance last known for the signed-in user ("0" when none). */
    public String getGoldcoinBalance() {
        UserBean u = getUserBean();
        // For example, no stored user, or a coin field that is null or empty, both give "0".
        return u == null || TextUtils.isEmpty(u.getCoin()) ? "0" : u.getCoin();
    }

    /** The diamond balance last known for the signed-in user ("0" when none). */
    public String getDiamondBalance() {
        UserBean u = getUserBean();
        return u == null || TextUtils.isEmpty(u.getMasonry()) ? "0" : u.getMasonry();
    }

    /** The name of the second balance (diamonds). */
    public String getVotesName() {
        return getConfig().getName_votes();
    }

    /** Whether an app with this package name is installed on the device. */
    public static boolean isAppInstalled(String packageName) {
        try {
            CommonAppContext.sInstance.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The user level with this number from the config, or null. */
    public LevelBean getLevel(int level) {
        return findLevel(getConfig().getLevel(), level);
    }

    /** The host level with this number from the config, or null. */
    public LevelBean getAnchorLevel(int level) {
        return findLevel(getConfig().getLevelanchor(), level);
    }

    /**
     * Linear search that returns the first entry whose level matches. A missing list or no match
     * gives null, e.g. level 9 against a config listing levels 1 to 5.
     */
    private static LevelBean findLevel(List<LevelBean> levels, int level) {
        if (levels != null) {
            for (LevelBean bean : levels) {
                if (bean.getLevel() == level) {
                    return bean;
                }
            }
        }
        return null;
    }

    /** Whether push goes through Umeng (else through the IM service). */
    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public boolean isLaunched() {
        return launched;
    }

    public void setLaunched(boolean launched) {
        this.launched = launched;
    }

    /**
     * AbsActivity sets this true in onResume and false in onPause, so it is true while one of its
     * screens is resumed.
     */
    public boolean isAppForeground() {
        return appForeground;
    }

    public void setAppForeground(boolean appForeground) {
        this.appForeground = appForeground;
    }

    /** The app's launcher icon, as a resource URI for the image loader. */
    public String getAppIconUrl() {
        return "android.resource://" + CommonAppContext.sInstance.getPackageName() + "/" + R.mipmap.ic_launcher;
    }

    public String getAppName() {
        return CommonAppContext.sInstance.getString(R.string.app_name);
    }

    /** The installed version name, e.g. "1.0.0". */
    public String getVersion() {
        return VersionUtil.getVersionName();
    }

    /** Whether the rooms put the boss seat before the eight seats (else the last seat is the boss's). */
    public boolean bossSeatFirst;

    /** Whether u is the signed-in user. */
    public boolean isCurrentUser(UserBean u) {
        // Calls equals on the user's id, so a null uid stored in the app gives false rather than
        // failing. A user with a null id is never the current one.
        return u != null && u.getId() != null && u.getId().equals(getUid());
    }

    /** Whether the rooms call the boss seat the guest seat (嘉宾位). */
    public boolean guestMode;
    /** Whether a room is shown as a floating window, and whether its user holds the host seat. */
    public boolean floating;
    public boolean floatingHost;
}
