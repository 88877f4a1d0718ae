/*
 * Pairs the main screen's view callbacks with its presenter: the presenter drives ad setup,
 * reverse geocoding and prayer-time setup, and pushes its results back through the View methods.
 */
package com.jaltenex.screen.main;

import android.support.annotation.NonNull;

import com.jaltenex.utils.PrayTime;

public interface MainContract {
    interface View {
        void setupMainCustomActionBar();
        void buildAdListener();
        void initAddress(String address);
        void initShortAddress(String shortAddress);
        void setPrayerTime(PrayTime prayers, double latitude, double longitude);
    }

    interface Presenter {
        void initMain();
        void getAddressFromLatLng(@NonNull double latitude, @NonNull double longitude);
        void initPrayerTime(@NonNull double latitude, @NonNull double longitude);
    }
}
