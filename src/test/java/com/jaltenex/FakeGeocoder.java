package com.jaltenex;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow for every Geocoder the app creates: answers each lookup with ADDRESSES (limited to
 * the asked count). Use with @Config(shadows = FakeGeocoder.class); tests clear ADDRESSES first.
 */
@Implements(Geocoder.class)
public class FakeGeocoder {

    public static final List<Address> ADDRESSES = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(ADDRESSES.subList(0, Math.min(maxResults, ADDRESSES.size())));
    }

    @Implementation
    protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
        listener.onGeocode(getFromLocation(0, 0, maxResults));
    }
}
