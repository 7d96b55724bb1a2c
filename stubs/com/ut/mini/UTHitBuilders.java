// Plain stand-in for the UT user-tracking SDK that Umeng push loads (an analytics service, not served):
// hits are built and dropped; nothing is reported.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {
    public static class UTHitBuilder {
        protected final Map<String, String> properties = new HashMap<>();

        public UTHitBuilder setProperty(String key, String value) {
            properties.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(properties);
        }
    }
}
