/* Stand-in for Google Play services places (not the real library): autocomplete answered from
   android.location.Geocoder.getFromLocationName. Each suggested address becomes a place whose id
   is its coordinates; getPlaceById answers for the places suggested so far. The client must be
   connected with Places.GEO_DATA_API. getAutocompletePredictions waits for the geocoder, so it
   belongs on a worker thread. */
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GeoDataApi {

    private static final int MAX_PREDICTIONS = 5;
    private static final long GEOCODER_TIMEOUT_SECONDS = 30;
    /**
     * Only the most recently suggested places can be looked up by id.
     */
    private static final int MAX_KNOWN_PLACES = 100;

    private final Map<String, Place> mKnownPlaces = Collections.synchronizedMap(
            new LinkedHashMap<String, Place>() {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Place> eldest) {
                    return size() > MAX_KNOWN_PLACES;
                }
            });

    GeoDataApi() {
    }

    /**
     * Up to five addresses matching query. A geocoder failure gives NETWORK_ERROR, no answer
     * within 30 s gives TIMEOUT; addresses without coordinates are left out.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
            GoogleApiClient client, String query) {
        checkConnected(client);
        List<Address> addresses = new ArrayList<>();
        Status status = geocode(client.getContext(), query, addresses);
        List<AutocompletePrediction> predictions = new ArrayList<>();
        if (status.isSuccess()) {
            for (Address address : addresses) {
                if (!address.hasLatitude() || !address.hasLongitude()) {
                    continue;
                }
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                String id = latLng.latitude + "," + latLng.longitude;
                String description = describe(address, latLng);
                mKnownPlaces.put(id, new Place(description, latLng));
                predictions.add(new AutocompletePrediction(id, description, query));
            }
        }
        return new PendingResult<>(new AutocompletePredictionBuffer(status, predictions));
    }

    /**
     * The places with those ids; an id not suggested (recently) fails the whole lookup with ERROR.
     */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        checkConnected(client);
        List<Place> places = new ArrayList<>();
        for (String placeId : placeIds) {
            Place place = mKnownPlaces.get(placeId);
            if (place == null) {
                return new PendingResult<>(new PlaceBuffer(
                        new Status(CommonStatusCodes.ERROR, "unknown place id " + placeId),
                        Collections.<Place>emptyList()));
            }
            places.add(place);
        }
        return new PendingResult<>(new PlaceBuffer(new Status(CommonStatusCodes.SUCCESS), places));
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.hasConnectedApi(Places.GEO_DATA_API)) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    /**
     * Fills found with the geocoder's answer and returns the status of the call.
     */
    @SuppressWarnings("deprecation")
    private static Status geocode(Context context, String query, final List<Address> found) {
        Geocoder geocoder = new Geocoder(context);
        if (Build.VERSION.SDK_INT < 33) {
            try {
                List<Address> addresses = geocoder.getFromLocationName(query, MAX_PREDICTIONS);
                if (addresses != null) {
                    found.addAll(addresses);
                }
                return new Status(CommonStatusCodes.SUCCESS);
            } catch (IOException e) {
                return new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage());
            }
        }
        final CountDownLatch done = new CountDownLatch(1);
        final String[] error = new String[1];
        geocoder.getFromLocationName(query, MAX_PREDICTIONS, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                found.addAll(addresses);
                done.countDown();
            }

            @Override
            public void onError(String errorMessage) {
                error[0] = errorMessage == null ? "geocoder error" : errorMessage;
                done.countDown();
            }
        });
        try {
            if (!done.await(GEOCODER_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                return new Status(CommonStatusCodes.TIMEOUT, "geocoder did not answer");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new Status(CommonStatusCodes.ERROR, "interrupted");
        }
        if (error[0] != null) {
            return new Status(CommonStatusCodes.NETWORK_ERROR, error[0]);
        }
        return new Status(CommonStatusCodes.SUCCESS);
    }

    /**
     * The address lines joined with ", ", else the feature name, else the coordinates.
     */
    private static String describe(Address address, LatLng latLng) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!TextUtils.isEmpty(address.getAddressLine(i))) {
                lines.add(address.getAddressLine(i));
            }
        }
        if (!lines.isEmpty()) {
            return TextUtils.join(", ", lines);
        }
        if (!TextUtils.isEmpty(address.getFeatureName())) {
            return address.getFeatureName();
        }
        return latLng.latitude + ", " + latLng.longitude;
    }
}
