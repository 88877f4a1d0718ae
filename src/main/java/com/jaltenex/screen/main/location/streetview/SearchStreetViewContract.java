/*
 * Pairs the view and presenter of the street-view search screen; the presenter takes a stored
 * coordinate pair as strings and drives the view's setup methods.
 */
package com.jaltenex.screen.main.location.streetview;

import android.support.annotation.NonNull;

public interface SearchStreetViewContract {
    interface View {
        void setCurrentLocation(double latitude, double longitude);

        void buildAds();

        void trackScreenView();

        void initHelper();
    }

    interface Presenter {
        void initialize(@NonNull String latitude, @NonNull String longitude);
    }
}
