/*
 * Shares content to one third-party platform through OnekeyShare and reports the result to an
 * AuthCallback. share validates the key, stores the callback and configures the request. Each
 * listener method calls one outcome, then onComplete, then clears the callback, so later listener
 * calls are ignored.
 */
package com.pelbelia.common.share;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.R;
import com.pelbelia.common.utils.ResUtils;

import java.util.HashMap;

/**
 * 第三方分享
 */

public class ShareHelper {

    private AuthCallback callback;

    public void share(String platformKey, ShareContent content, AuthCallback authCallback) {
        // An empty key, null content or an unknown key returns before the callback is stored, so
        // that callback is never called. A null callback is allowed, and results are then
        // discarded.
        if (TextUtils.isEmpty(platformKey) || content == null) {
            return;
        }
        String platformNname = PlatformNames.platformNames.get(platformKey);
        if (TextUtils.isEmpty(platformNname)) {
            return;
        }
        this.callback = authCallback;
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setPlatform(platformNname);
        oks.setSilent(true);
        oks.setSite(ResUtils.getLocalizedString(R.string.app_name));
        oks.setTitle(content.getTitle());
        oks.setText(content.getText());
        oks.setImageUrl("https://www.company.example/share.png");
        // The content url is used as the link, site link and title link. siteUrl on ShareContent
        // is not read here.
        String shareUrl = content.getUrl();
        oks.setUrl(shareUrl);
        oks.setSiteUrl(shareUrl);
        oks.setTitleUrl(shareUrl);
        oks.setCallback(platformListener);
        // The share is shown with the application-wide context held in CommonAppContext.sInstance.
        oks.show(CommonAppContext.sInstance);
    }


    private PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (callback != null) {
                callback.onSuccess(null);
                callback.onComplete();
                callback = null;
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            if (callback != null) {
                callback.onError();
                callback.onComplete();
                callback = null;
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (callback != null) {
                callback.onCancel();
                callback.onComplete();
                callback = null;
            }
        }
    };


    /**
     * Stops any pending result from reaching the stored callback.
     */
    public void release() {
        callback = null;
    }


}
