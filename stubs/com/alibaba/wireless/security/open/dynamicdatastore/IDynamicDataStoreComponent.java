// Plain stand-in for Alibaba SecurityGuard that Umeng push loads (a device security service, not
// served): this device has none, so getInstance answers null and the SDK takes its own fallback.
package com.alibaba.wireless.security.open.dynamicdatastore;

public interface IDynamicDataStoreComponent {
    byte[] getByteArray(String key);

    int putByteArray(String key, byte[] value);
}
