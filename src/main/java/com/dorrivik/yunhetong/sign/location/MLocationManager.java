/*
 * Returns the device's last known location without requesting a new fix. If fine-location
 * permission is granted, it asks the system LocationManager for the GPS provider's cached fix and
 * falls back to the network provider's fix when GPS has none. Missing permission or any failure
 * gives null, so callers must handle a null result.
 */
package com.dorrivik.yunhetong.sign.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MPermissionUtil;

public class MLocationManager {

    public static final String TAG = "MLocationManager";

    /**
     * Returns null when the lookup throws; a SecurityException is also printed.
     */
    private static Location getLastKnownLocation(LocationManager m, String provider) {
        Location l = null;
        LocationManager locationManager = (LocationManager) MAppManager.getApplication().getSystemService(Context.LOCATION_SERVICE);
        try {
            l = locationManager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

        return l;
    }

    public static Location getLastKnownLocation() {
        Location l = null;

        // Without the permission the lookup is skipped and only an error is logged.
        if (MPermissionUtil.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            try {
                @SuppressWarnings("ResourceType") LocationManager locationManager = (LocationManager) MAppManager.getApplication().getSystemService(Context.LOCATION_SERVICE);
                l = getLastKnownLocation(locationManager, LocationManager.GPS_PROVIDER);
                if (l == null) {
                    l = getLastKnownLocation(locationManager, LocationManager.NETWORK_PROVIDER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Lx.e(TAG, "未获得权限ACCESS_FINE_LOCATION");
        }
        return l;
    }
}
