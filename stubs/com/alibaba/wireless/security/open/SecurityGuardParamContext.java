// Plain stand-in for Alibaba SecurityGuard that Umeng push loads (a device security service, not
// served): this device has none, so getInstance answers null and the SDK takes its own fallback.
package com.alibaba.wireless.security.open;

import java.util.HashMap;
import java.util.Map;

public class SecurityGuardParamContext {
    public String appKey;
    public Map<String, String> paramMap = new HashMap<>();
    public int requestType;
}
