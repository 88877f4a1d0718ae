/* Stand-in for Google Play services places (not the real library): the place API, answered from
   android.location.Geocoder; it is available when the device has a Geocoder. */
package com.google.android.gms.location.places;

import android.location.Geocoder;

import com.google.android.gms.common.api.Api;

public final class Places {

    public static final Api GEO_DATA_API = new Api("Places.GEO_DATA_API",
            context -> Geocoder.isPresent());

    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }
}
