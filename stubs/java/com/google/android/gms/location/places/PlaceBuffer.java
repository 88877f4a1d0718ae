/* Stand-in for Google Play services places (not the real library): the places of one lookup and its
   status. */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class PlaceBuffer {

    private final Status mStatus;
    private final List<Place> mPlaces;

    PlaceBuffer(Status status, List<Place> places) {
        mStatus = status;
        mPlaces = new ArrayList<>(places);
    }

    public Status getStatus() {
        return mStatus;
    }

    public int getCount() {
        return mPlaces.size();
    }

    public Place get(int position) {
        return mPlaces.get(position);
    }

    /**
     * Empties the buffer; places already taken out stay usable.
     */
    public void release() {
        mPlaces.clear();
    }
}
