/*
 * Lookup table used by LoginHelper and ShareHelper. A key missing here makes both of them return
 * without acting.
 */
package com.pelbelia.common.share;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the app's platform keys to ShareSDK platform names.
 */

public class PlatformNames {
    /**
     * Lookups are case-sensitive. Both "qq" and "QQ" map to the QQ platform, but "Wx" finds
     * nothing.
     */
    public static final Map<String, String> platformNames = new HashMap<>();
    static {
        platformNames.put("qq", QQ.NAME);
        platformNames.put("QQ", QQ.NAME);
        platformNames.put("qzone", QZone.NAME);
        platformNames.put("wx", Wechat.NAME);
        platformNames.put("wchat", WechatMoments.NAME);
        platformNames.put("Facebook", Facebook.NAME);
        platformNames.put("twitter", Twitter.NAME);
    }
}
