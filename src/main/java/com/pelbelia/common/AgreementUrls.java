/*
 * URL constants for the agreement, share and skill pages, each built once when the class loads by
 * joining AppConfig.HOST with a fixed path. Later changes to HOST do not reach them.
 */
package com.pelbelia.common;

/**
 * The web pages of the agreements, on the app's server.
 */
public class AgreementUrls {
    /**
     * The three agreements use the same detail endpoint and differ only in the page id: 1, 2 and
     * 3.
     */
    public static final String USER_AGREEMENT = AppConfig.HOST + "appapi/page/detail?id=1";
    public static final String PRIVACY_POLICY = AppConfig.HOST + "appapi/page/detail?id=2";
    public static final String AUTH_AGREEMENT = AppConfig.HOST + "appapi/page/detail?id=3";
    /** A skill's description page, followed by the skill class id. */
    /** The page a shared room leads to, followed by the inviter's code. */
    public static final String SHARE_URL = AppConfig.HOST + "appapi/share/index?code=";
    public static final String SKILL_URL = AppConfig.HOST + "appapi/skill/detail?id=";
}
