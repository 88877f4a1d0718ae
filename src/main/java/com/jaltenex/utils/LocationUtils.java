package com.jaltenex.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.jaltenex.JaltenexApplication_;
import com.jaltenex.location.FusedLocation;

/**
 * Location permission and provider checks against the application context.
 */
public class LocationUtils {

    /**
     * Fine location always counts. Coarse counts when a network provider exists, because that is
     * the permission PermissionManager asks for on such a device.
     */
    public static boolean isLocationPermissionGranted() {
        Context context = JaltenexApplication_.getInstance();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return isDeviceHasNetworkLocationProvider()
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the device lists a network provider, enabled or not.
     */
    public static boolean isDeviceHasNetworkLocationProvider() {
        LocationManager locationManager = getLocationManager();
        return locationManager != null
                && locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * -1 without permission or when the providers cannot be read, 0 when neither GPS nor network
     * is enabled, 1 when either is.
     */
    public static int isLocationProviderTurnedOn() {
        if (!isLocationPermissionGranted()) {
            return FusedLocation.LOCATION_PERMISSION_NOT_GRANTED;
        }
        LocationManager locationManager = getLocationManager();
        if (locationManager == null) {
            return FusedLocation.LOCATION_PERMISSION_NOT_GRANTED;
        }
        try {
            boolean turnedOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return turnedOn ? FusedLocation.GPS_ON : FusedLocation.GPS_OFF;
        } catch (RuntimeException e) {
            return FusedLocation.LOCATION_PERMISSION_NOT_GRANTED;
        }
    }

    private static LocationManager getLocationManager() {
        return (LocationManager) JaltenexApplication_.getInstance()
                .getSystemService(Context.LOCATION_SERVICE);
    }
}
