/*
 * An eager singleton whose startLocation takes one reading and returns: it requests no updates, so
 * the stored position only changes when it is called again. Only the coarse permission is checked,
 * and only the network provider's cached fix is read.
 */
package com.pelbelia.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.CommonAppContext;

/**
 * The device's position: startLocation keeps the last one the device knows in AppConfig
 * (getLocation), with the location permission granted. needPostLocation asks for it to be sent to
 * the server as well; the server has no service taking a position, so it is only kept.
 */
public class LocationUtil {

    private static final LocationUtil INSTANCE = new LocationUtil();

    private boolean needPostLocation;

    public static LocationUtil getInstance() {
        return INSTANCE;
    }

    public void setNeedPostLocation(boolean needPostLocation) {
        this.needPostLocation = needPostLocation;
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        Context context = CommonAppContext.sInstance;
        // Without the coarse location permission nothing is read, and the position stored before
        // stays.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The network provider's cached fix, null when the device holds none; then AppConfig keeps
        // what it had.
        Location location = manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            // Both coordinates go in as decimal text from String.valueOf, so a latitude of 31.5 is
            // stored as "31.5".
            AppConfig.getInstance().setLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        }
    }
}
