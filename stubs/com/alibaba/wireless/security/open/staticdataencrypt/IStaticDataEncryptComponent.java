// Plain stand-in for Alibaba SecurityGuard that Umeng push loads (a device security service, not
// served): this device has none, so getInstance answers null and the SDK takes its own fallback.
package com.alibaba.wireless.security.open.staticdataencrypt;

public interface IStaticDataEncryptComponent {
    byte[] staticBinarySafeDecryptNoB64(int mode, String key, byte[] data, String authCode);
}
