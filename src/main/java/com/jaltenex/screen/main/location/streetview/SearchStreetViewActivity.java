/*
 * Shows a Street View panorama at the user's stored location and moves it to places picked from an
 * autocomplete search box. After the views are bound, a presenter is created, and it is
 * initialized only if a stored latitude or longitude exists. The presenter then calls back into
 * buildAds, trackScreenView, setCurrentLocation and initHelper. setCurrentLocation stores the
 * coordinate and requests the panorama asynchronously, and the ready callback positions it. A
 * successful UserLocationChangedEvent runs the same initialization again. Suggestion results
 * reposition the panorama, suggestion failures show a snackbar, and onResume/onPause resume and
 * pause the ad and the helper's API client.
 */
package com.jaltenex.screen.main.location.streetview;

import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.jaltenex.R;
import com.jaltenex.base.BaseLocationActivity;
import com.jaltenex.eventbus.UserLocationChangedEvent;
import com.jaltenex.utils.AnalyticsTrackers;
import com.jaltenex.utils.ImeUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.activity_search_address)
public class SearchStreetViewActivity extends BaseLocationActivity implements
        OnStreetViewPanoramaReadyCallback,
        StreetViewPanorama.OnStreetViewPanoramaChangeListener,
        SearchStreetViewContract.View,
        PlaceAutoCompleteHelper.SuggestionListener,
        PlaceAutoCompleteHelper.FocusListener {

    /**
     * Looked up on the first initStreetViewMap call only; non-null afterwards, so the panorama is
     * requested at most once.
     */
    private SupportStreetViewPanoramaFragment mStreetViewMap;
    /**
     * Null until onStreetViewPanoramaReady runs; checkReady guards every use from search results.
     */
    private StreetViewPanorama mStreetViewPanorama;
    /**
     * Coordinate applied to the panorama when it becomes ready; set by setCurrentLocation before
     * the panorama is requested.
     */
    private LatLng current;

    /**
     * Created only in initHelper, so onResume and onPause must null-check it.
     */
    private PlaceAutoCompleteHelper mPlaceAutoCompleteHelper;

    private SearchStreetViewContract.Presenter mPresenter;

    @ViewById(R.id.rootView)
    RelativeLayout mRootView;

    @ViewById(R.id.adView)
    AdView mAdView;

    @ViewById(R.id.actionbar_et_search_box)
    AutoCompleteTextView mSearchBoxEt;

    @AfterViews
    public void afterView() {
        // The presenter's constructor attaches this activity as its view.
        mPresenter = new SearchStreetViewPresenter(this);
        if (hasStoredLocation()) {
            mPresenter.initialize(
                    mSharedPref.locationLatitude().get(),
                    mSharedPref.locationLongitude().get());
        }
    }

    @Subscribe
    public void onEvent(UserLocationChangedEvent event) {
        // The null check covers an event delivered before afterView has created the presenter.
        if (event.isSuccess() && mPresenter != null) {
            mPresenter.initialize(
                    mSharedPref.locationLatitude().get(),
                    mSharedPref.locationLongitude().get());
        }
    }

    @Click(R.id.actionbar_btn_back)
    public void backButton() {
        super.finish();
        // Zero resources for both animations turn off the exit transition, as finish() also does.
        overridePendingTransition(0, 0);
    }

    @Click(R.id.actionbar_btn_clear)
    public void clearText() {
        mSearchBoxEt.setText("");
    }

    @Override
    public void setCurrentLocation(double latitude, double longitude) {
        // Assigned before the panorama request so the ready callback, which reads current, never
        // sees it unset.
        current = new LatLng(latitude, longitude);
        initStreetViewMap();
    }

    @Override
    public void initHelper() {
        mPlaceAutoCompleteHelper = new PlaceAutoCompleteHelper(mSearchBoxEt);
        mPlaceAutoCompleteHelper.setOnSuggestResultListener(this);
        mPlaceAutoCompleteHelper.setOnFocusListener(this);
    }

    private void initStreetViewMap() {
        if (mStreetViewMap == null) {
            mStreetViewMap =
                    (SupportStreetViewPanoramaFragment) getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama);
            // Asynchronous; the result arrives in onStreetViewPanoramaReady on this activity.
            mStreetViewMap.getStreetViewPanoramaAsync(this);
        }
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama) {
        mStreetViewPanorama = streetViewPanorama;
        // set listener
        mStreetViewPanorama.setOnStreetViewPanoramaChangeListener(this);
        // set current position
        mStreetViewPanorama.setPosition(current);
    }

    private boolean hasStoredLocation() {
        // True when either value is non-empty, e.g. an empty latitude with a non-empty longitude
        // still counts as stored.
        return !TextUtils.isEmpty(mSharedPref.locationLatitude().get())
                || !TextUtils.isEmpty(mSharedPref.locationLongitude().get());
    }

    /**
     * Registered as the panorama's change listener, but location changes are not acted on.
     */
    @Override
    public void onStreetViewPanoramaChange(StreetViewPanoramaLocation streetViewPanoramaLocation) {

    }

    @Override
    public void buildAds() {
        AdRequest adRequest;
        if ("release".equals("release")) {
            adRequest = new AdRequest.Builder().build();
        } else {
            adRequest = new AdRequest.Builder()
                    .addTestDevice("3372C694D5548183EDEC98AEA3788BAE").build();
        }
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAdView != null) {
            mAdView.resume();
        }
        // the helper only exists once a location has been initialized
        if (mPlaceAutoCompleteHelper != null) {
            mPlaceAutoCompleteHelper.startGoogleApiClient();
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume in reverse: the ad and the API client are released before the
        // superclass pause runs.
        if (mAdView != null) {
            mAdView.pause();
        }
        if (mPlaceAutoCompleteHelper != null) {
            mPlaceAutoCompleteHelper.stopGoogleApiClient();
        }
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void trackScreenView() {
        AnalyticsTrackers.getInstance().trackScreenView(AnalyticsTrackers.LOCATION_SEARCH_ADDRESS_PANORAMA);
    }

    /**
     * Guards against search results arriving before the asynchronous panorama callback; the user
     * gets a toast and the action is dropped.
     */
    private boolean checkReady() {
        if (mStreetViewPanorama == null) {
            Toast.makeText(this, R.string.panorama_not_ready,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onSuggestResult(Place place, AutoCompleteTextView act) {
        if (checkReady()) {
            // Rebuilds the camera from its own current zoom, tilt and bearing with a 0 ms
            // duration, so the viewing orientation is applied immediately and carried over to the
            // new position set next.
            mStreetViewPanorama.animateTo(new StreetViewPanoramaCamera.Builder()
                            .zoom(mStreetViewPanorama.getPanoramaCamera().zoom)
                            .tilt(mStreetViewPanorama.getPanoramaCamera().tilt)
                            .bearing(mStreetViewPanorama.getPanoramaCamera().bearing)
                            .build(), 0L
            );
            mStreetViewPanorama.setPosition(place.getLatLng());

            ImeUtils.hideSoftKeyboard(this, mRootView);
            // Moves the cursor to the start of the chosen text after the keyboard is hidden.
            mSearchBoxEt.setSelection(0);
        }
    }

    @Override
    public void onSuggestConnectionFailed(ConnectionResult connectionResult) {
        // The message is shown only while the activity is not in the background.
        if (!isActivityInBackground()) {
            showSnackBarMessage(mRootView,
                    getString(R.string.connection_timeout_message), getString(R.string.ok),
                    null,
                    0);
        }
    }

    @Override
    public void onSuggestFail(Status status) {
        if (!isActivityInBackground()) {
            showSnackBarMessage(mRootView,
                    getString(R.string.generic_error_message), getString(R.string.ok),
                    null,
                    0);
        }
    }

    /**
     * Focus changes from the helper need no handling here.
     */
    @Override
    public void onFocus(AutoCompleteTextView act) {
    }

}
