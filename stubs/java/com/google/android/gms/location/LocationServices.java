/* Stand-in for Google Play services location (not the real library): the location API, answered
   from android.location.LocationManager. */
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API",
            context -> context.getSystemService(Context.LOCATION_SERVICE) != null);

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
