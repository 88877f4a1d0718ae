/* Stand-in for Google Play services maps (not the real library): where a street view panorama
   stands. */
package com.google.android.gms.maps.model;

public class StreetViewPanoramaLocation {

    public final LatLng position;

    public StreetViewPanoramaLocation(LatLng position) {
        this.position = position;
    }
}
