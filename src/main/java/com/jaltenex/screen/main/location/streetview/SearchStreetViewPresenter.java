/*
 * Turns a stored latitude and longitude into a fixed setup sequence on the view: load ads, track
 * the screen, position the panorama, then create the search helper.
 */
package com.jaltenex.screen.main.location.streetview;

import android.support.annotation.NonNull;

import com.jaltenex.base.BasePresenter;

public class SearchStreetViewPresenter extends BasePresenter<SearchStreetViewContract.View>
        implements SearchStreetViewContract.Presenter {

    SearchStreetViewPresenter(SearchStreetViewContract.View view) {
        attachView(view);
    }

    @Override
    public void initialize(@NonNull String latitude, @NonNull String longitude) {
        mView.buildAds();
        mView.trackScreenView();
        // A non-numeric string makes parseDouble throw NumberFormatException, and initHelper is
        // then not reached.
        mView.setCurrentLocation(Double.parseDouble(latitude),
                Double.parseDouble(longitude));
        // Runs last, so the view has its panorama coordinate before the search helper that moves
        // it exists.
        mView.initHelper();
    }
}
