package com.pelbelia.common;

/**
 * The web pages of the agreements, on the app's server.
 */
public class AgreementUrls {
    public static final String USER_AGREEMENT = AppConfig.HOST + "appapi/page/detail?id=1";
    public static final String PRIVACY_POLICY = AppConfig.HOST + "appapi/page/detail?id=2";
    /** The terms of paying an order. */
    public static final String payUrl = AppConfig.HOST + "appapi/page/detail?id=3";
}
