// Plain stand-in for ShareSDK's one-key share (see framework/ShareSDK.java): no platform is
// reached; the share to the chosen platform completes at once and is reported to the callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<>();
    private String platform;
    private PlatformActionListener callback;

    /**
     * Ignored here, as setSilent is too: no authorization or share-editing page is ever shown.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSilent(boolean silent) {
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** Shares to the chosen platform; the callback hears of it on the main thread. */
    public void show(Context context) {
        final PlatformActionListener l = callback;
        // Shows no platform list or share page. With no platform set, a platform named null is
        // made and reported as shared to.
        final Platform p = ShareSDK.getPlatform(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) {
                l.onComplete(p, Platform.ACTION_SHARE, new HashMap<>(params));
            }
        });
    }
}
