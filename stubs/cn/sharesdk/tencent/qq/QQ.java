// Plain stand-in for ShareSDK's QQ platform name (see framework/ShareSDK.java).
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
