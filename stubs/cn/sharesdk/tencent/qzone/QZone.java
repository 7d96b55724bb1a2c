// Plain stand-in for ShareSDK's QZone platform name (see framework/ShareSDK.java).
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
