// Plain stand-in for ShareSDK (third-party sign-in and share service, not served): no real
// platform is reached; each platform answers as a signed-in user of this device.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        // Any name, even an unknown one, gets a new platform here. ShareSDK gives null for
        // platforms it does not know.
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
