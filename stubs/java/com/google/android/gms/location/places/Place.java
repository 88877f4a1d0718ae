/* Stand-in for Google Play services places (not the real library): a place found by the Places
   stand-in (a geocoded address). */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class Place {

    private final CharSequence mName;
    private final LatLng mLatLng;

    public Place(CharSequence name, LatLng latLng) {
        mName = name;
        mLatLng = latLng;
    }

    public CharSequence getName() {
        return mName;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }
}
