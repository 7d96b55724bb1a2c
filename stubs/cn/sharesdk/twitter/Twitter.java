// Plain stand-in for ShareSDK's Twitter platform name (see framework/ShareSDK.java).
package cn.sharesdk.twitter;

public class Twitter {
    public static final String NAME = "Twitter";
}
