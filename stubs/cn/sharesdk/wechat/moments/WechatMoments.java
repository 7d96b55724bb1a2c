// Plain stand-in for ShareSDK's WechatMoments platform name (see framework/ShareSDK.java).
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
