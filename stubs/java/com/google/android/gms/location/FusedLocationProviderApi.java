/* Stand-in for Google Play services location (not the real library): fused locations answered from
   android.location.LocationManager. The client must be connected with LocationServices.API; the
   caller must hold the location permission, as LocationManager demands. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {

    /**
     * The LocationManager registration made for each listener, so it can be removed again.
     */
    private final Map<LocationListener, Forwarder> mRegistrations = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /**
     * The last known location of the best enabled provider (GPS, then network, then any other)
     * that has one; null when none has.
     */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = getLocationManager(client);
        for (String provider : providersByPreference(manager, LocationRequest.PRIORITY_HIGH_ACCURACY)) {
            if (manager.isProviderEnabled(provider)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        }
        return null;
    }

    /**
     * Registers with the provider the priority calls for (GPS for high accuracy, network for
     * balanced or low power, passive for no power), the first enabled one of those when it can.
     * Updates come on the main thread, at most every request interval. A listener registered again
     * replaces its earlier registration.
     */
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client,
                                                        LocationRequest request,
                                                        LocationListener listener) {
        LocationManager manager = getLocationManager(client);
        unregister(listener);
        List<String> providers = providersByPreference(manager, request.getPriority());
        if (providers.isEmpty()) {
            return new PendingResult<>(new Status(CommonStatusCodes.ERROR, "no location provider"));
        }
        String provider = providers.get(0);
        for (String candidate : providers) {
            if (manager.isProviderEnabled(candidate)) {
                provider = candidate;
                break;
            }
        }
        Forwarder forwarder = new Forwarder(manager, listener);
        manager.requestLocationUpdates(provider, request.getInterval(), 0f, forwarder,
                Looper.getMainLooper());
        synchronized (mRegistrations) {
            mRegistrations.put(listener, forwarder);
        }
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client,
                                                       LocationListener listener) {
        getLocationManager(client);
        unregister(listener);
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }

    private void unregister(LocationListener listener) {
        Forwarder forwarder;
        synchronized (mRegistrations) {
            forwarder = mRegistrations.remove(listener);
        }
        if (forwarder != null) {
            forwarder.mManager.removeUpdates(forwarder);
        }
    }

    private static LocationManager getLocationManager(GoogleApiClient client) {
        if (!client.hasConnectedApi(LocationServices.API)) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The device's providers, best first for the priority; the passive provider comes last, or
     * first for PRIORITY_NO_POWER.
     */
    private static List<String> providersByPreference(LocationManager manager, int priority) {
        List<String> all = manager.getAllProviders();
        List<String> ordered = new ArrayList<>();
        String[] preferred = priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        if (priority == LocationRequest.PRIORITY_NO_POWER) {
            preferred = new String[]{LocationManager.PASSIVE_PROVIDER};
        }
        for (String provider : preferred) {
            if (all.contains(provider)) {
                ordered.add(provider);
            }
        }
        for (String provider : all) {
            if (!ordered.contains(provider) && !LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                ordered.add(provider);
            }
        }
        if (!ordered.contains(LocationManager.PASSIVE_PROVIDER)
                && all.contains(LocationManager.PASSIVE_PROVIDER)) {
            ordered.add(LocationManager.PASSIVE_PROVIDER);
        }
        return ordered;
    }

    /**
     * Hands LocationManager updates on to the fused listener.
     */
    private static final class Forwarder implements android.location.LocationListener {
        private final LocationManager mManager;
        private final LocationListener mListener;

        Forwarder(LocationManager manager, LocationListener listener) {
            mManager = manager;
            mListener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            mListener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
