// Plain stand-in for Alibaba SecurityGuard that Umeng push loads (a device security service, not
// served): this device has none, so getInstance answers null and the SDK takes its own fallback.
package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.SecurityGuardParamContext;

public interface ISecureSignatureComponent {
    String signRequest(SecurityGuardParamContext context, String authCode);
}
