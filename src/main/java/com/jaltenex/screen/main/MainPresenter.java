/*
 * Turns coordinates into an address and a prayer-time setup for the main view. The constructor
 * attaches the view and builds a Geocoder on the application instance with the default locale.
 * initMain only asks the view to set up ads. initPrayerTime first reverse-geocodes, which pushes
 * the full and short address to the view, then hands a configured PrayTime to the view, which
 * computes and renders the times. newPrayTime is static, so other screens can build the same
 * settings.
 */
package com.jaltenex.screen.main;

import android.location.Address;
import android.location.Geocoder;
import android.support.annotation.NonNull;

import com.jaltenex.JaltenexApplication;
import com.jaltenex.JaltenexApplication_;
import com.jaltenex.base.BasePresenter;
import com.jaltenex.utils.PrayTime;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MainPresenter extends BasePresenter<MainContract.View> implements MainContract.Presenter {

    private JaltenexApplication mApp;
    private Geocoder mGeocoder;

    MainPresenter(MainContract.View view) {
        attachView(view);
        mApp = JaltenexApplication_.getInstance();
        mGeocoder = new Geocoder(mApp, Locale.getDefault());
    }

    @Override
    public void initMain() {
        mView.buildAdListener();
    }

    @Override
    public void initPrayerTime(@NonNull double latitude, @NonNull double longitude) {
        // Geocoding runs on the calling thread, so any address callbacks reach the view before
        // setPrayerTime does.
        getAddressFromLatLng(latitude, longitude);

        // Set them in the view
        mView.setPrayerTime(newPrayTime(), latitude, longitude);
    }

    /** The prayer time settings of every screen that shows prayer times. */
    public static PrayTime newPrayTime() {
        PrayTime prayers = new PrayTime();
        prayers.setTimeFormat(PrayTime.Time24);
        prayers.setCalcMethod(PrayTime.Jafari);
        prayers.setAsrJuristic(PrayTime.Shafii);
        prayers.setAdjustHighLats(PrayTime.AngleBased);
        prayers.tune(new int[]{0, 0, 0, 0, 0, 0, 0});
        return prayers;
    }

    @Override
    public void getAddressFromLatLng(@NonNull double latitude, @NonNull double longitude) {
        List<Address> result;
        try {
            // At most one result is requested; an IOException, such as the geocoding service being
            // unavailable, is caught below and leaves the view without an address.
            result = mGeocoder.getFromLocation(latitude, longitude, 1);
            // An empty result sends nothing to the view.
            if (result.size() > 0) {
                Address addr = result.get(0);
                // Missing parts become empty strings; with parts A, B, C and D the text is "A No.B
                // C, D", and with no feature name it is "A No. C, D".
                String address = String.format("%s No.%s %s, %s",
                        (addr.getThoroughfare() != null) ? addr.getThoroughfare() : "",
                        (addr.getFeatureName() != null) ? addr.getFeatureName() : "",
                        (addr.getLocality() != null) ? addr.getLocality() : "",
                        (addr.getSubAdminArea() != null) ? addr.getSubAdminArea() : ""
                );

                // Save into UI
                mView.initAddress(address);
                // The short address falls back to the sub-locality, which may itself be null.
                mView.initShortAddress((addr.getLocality() != null) ? addr.getLocality() : addr.getSubLocality());
            }
        } catch (IOException ignored) {}
    }
}
