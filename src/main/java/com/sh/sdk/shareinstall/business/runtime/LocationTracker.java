/*
 * Once ReadyNotifier's consent answer is positive, reads the last location known to the network
 * provider. It stores that location as "lat,lng" under "location" in BASE_GROUP, where ParamsUtil
 * picks it up for every request. Nothing is stored when consent is refused, the coarse-location
 * permission is not granted, or no fix is known; the previous value then stays.
 */
package com.sh.sdk.shareinstall.business.runtime;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.sh.sdk.shareinstall.business.util.PrefsUtil;
import com.sh.sdk.shareinstall.core.device.ReadyNotifier;
import com.sh.sdk.shareinstall.core.storage.PrefConstants;

/**
 * Keeps the device's last known network location ("lat,lng"), sent with the device data; only
 * with the privacy consent and the app's location permission.
 */
public final class LocationTracker {
    private static final LocationTracker INSTANCE = new LocationTracker();

    public static LocationTracker getInstance() {
        return INSTANCE;
    }

    public void start(final Context context) {
        ReadyNotifier.getInstance().whenReady(context, ready -> {
            // 0 is PackageManager.PERMISSION_GRANTED; any other answer means the permission is
            // missing.
            if (!ready || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
                return;
            }
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // getLastKnownLocation asks for no new fix; it returns null when the provider has none
            // cached.
            Location location = manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                PrefsUtil.putStringByGroup(context, PrefConstants.BASE_GROUP, "location", location.getLatitude() + "," + location.getLongitude());
            }
        });
    }
}
