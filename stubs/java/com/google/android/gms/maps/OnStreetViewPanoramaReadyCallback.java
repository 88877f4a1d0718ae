/* Stand-in for Google Play services maps (not the real library): receives a panorama once it is
   ready. */
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
