// Plain stand-in for Alibaba SecurityGuard that Umeng push loads (a device security service, not
// served): this device has none, so getInstance answers null and the SDK takes its own fallback.
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

public abstract class SecurityGuardManager {
    public static SecurityGuardManager getInstance(Context context) {
        return null;
    }

    public abstract IDynamicDataStoreComponent getDynamicDataStoreComp();

    public abstract ISecureSignatureComponent getSecureSignatureComp();

    public abstract IStaticDataEncryptComponent getStaticDataEncryptComp();

    public abstract IStaticDataStoreComponent getStaticDataStoreComp();
}
