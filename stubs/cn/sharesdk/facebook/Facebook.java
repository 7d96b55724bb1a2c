// Plain stand-in for ShareSDK's Facebook platform name (see framework/ShareSDK.java).
package cn.sharesdk.facebook;

public class Facebook {
    public static final String NAME = "Facebook";
}
