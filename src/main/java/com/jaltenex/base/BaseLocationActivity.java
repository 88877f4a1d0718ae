/*
 * Drives the location service from permission and Play services checks. Permission results go to
 * PermissionManager, whose listener callbacks land in onCheckLocationPermission and
 * onLocationPermissionDenied. The check needs Play services first, then starts or stops the
 * service, and startLocationService branches on the provider state. The settings screens opened
 * here return through the two @OnActivityResult handlers, which re-enter that flow. EventBus
 * events feed detected activity to the fused location manager or stop the service on a Google API
 * error. onCreate must run first, since it creates mApp and mPermissionManager.
 */
package com.jaltenex.base;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.jaltenex.JaltenexApplication;
import com.jaltenex.JaltenexApplication_;
import com.jaltenex.R;
import com.jaltenex.eventbus.ActivityRecognitionEvent;
import com.jaltenex.eventbus.GoogleApiClientEvent;
import com.jaltenex.location.FusedLocation;
import com.jaltenex.location.service.LocationService_;
import com.jaltenex.utils.LocationUtils;
import com.jaltenex.utils.PermissionManager;
import com.jaltenex.utils.ServiceUtils;
import com.jaltenex.utils.Utils;

import java.net.MalformedURLException;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.greenrobot.eventbus.Subscribe;

@EActivity
public abstract class BaseLocationActivity extends BaseActivity implements PermissionManager.PermissionManagerListener {

    public static final String MAP_ATM = "atm";
    public static final String MAP_GAS_STATION = "gas_station";
    public static final String MAP_MOSQUE = "mosque";
    public static final String MAP_HOSPITAL = "hospital";
    public static final String MAP_RESTAURANT = "restaurant";
    private static final String GOOGLE_PLAY_SERVICE_TAG = "googlePlayServiceTag";
    private static final String LOCATION_DISABLED_DIALOG_TAG = "locationDisableDialogTag";
    private static final String GOOGLE_API_ERROR_DIALOG_TAG = "googleApiErrorDialogTag";
    /**
     * These request codes route the settings screens started with startActivityForResult to
     * onEnableLocationResult and onEnableLocationPermissionResult below.
     */
    private static final int LOCATION_ENABLE_SETTING_REQUEST_CODE = 12;
    private static final int LOCATION_PERMISSION_SETTING_REQUEST_CODE = 11;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    protected JaltenexApplication mApp;
    private PermissionManager mPermissionManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = JaltenexApplication_.getInstance();
        // The activity serves both as context and as the listener that receives the permission
        // callbacks.
        mPermissionManager = new PermissionManager(this, this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids not matched here go to the superclass, and its return value is passed on.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_user:
                redirectStore(getString(R.string.share_playstore_url_premium));
                break;
            case R.id.contact_owner:
                openWhatsApp("081200000000", "");
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    protected void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        // NEW_TASK is added to the view intent built from the URL string resource.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    protected void openWhatsApp(CharSequence number, CharSequence message) {
        boolean isWhatsappInstalled = Utils.isAppInstalled(JaltenexApplication_.getInstance(), Utils.WHATSAPP_PACKAGE);
        // The number is normalised by Utils.fixPhoneNumberPrefix before it goes into the link;
        // when the app is absent a short toast is shown and its store listing opens instead.
        String phoneNumber = Utils.fixPhoneNumberPrefix(number.toString());

        if (isWhatsappInstalled) {
            Intent whatsappIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriWhatsApp(phoneNumber, message.toString())));
            startActivity(whatsappIntent);
        } else {
            Uri uri = Uri.parse("market://details?id=com.whatsapp");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            Toast.makeText(this, "WhatsApp not Installed",
                    Toast.LENGTH_SHORT).show();
            startActivity(goToMarket);
        }
    }

    protected static String uriWhatsApp(CharSequence number, String message) {
        Uri myUri = Uri.parse("https://api.whatsapp.com/send")
                .buildUpon()
                .appendQueryParameter("phone", number.toString())
                .appendQueryParameter("text", message)
                .build();
        return buildUrl(myUri).toString();
    }

    public static java.net.URL buildUrl(Uri myUri) {
        java.net.URL finalUrl = null;
        try {
            // Round-trips the Uri through java.net.URL; when the string is not a valid URL the
            // exception is printed and null is returned.
            finalUrl = new java.net.URL(myUri.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return finalUrl;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every result goes to PermissionManager, which holds the request state; the listener
        // methods below are this activity's side of it.
        mPermissionManager.onResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCheckLocationPermission() {
        // Play services are checked before the permission; without them the closing dialog is
        // shown and the permission is not looked at. A denied permission stops any running
        // service.
        if (checkGooglePlayServices()) {
            if (mPermissionManager.isLocationPermissionGranted()) {
                startLocationService();
            } else {
                stopLocationService();
            }
        } else {
            showGooglePlayServiceNotAvailable();
        }
    }

    /* Shows the resolution dialog when Google Play services can be fixed by the user */
    protected boolean checkGooglePlayServices() {
        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        if (googleApi != null) {
            int result = googleApi.isGooglePlayServicesAvailable(this);
            // Any result other than SUCCESS returns false, whether or not the resolution dialog
            // was shown with PLAY_SERVICES_RESOLUTION_REQUEST as its request code.
            if (result != ConnectionResult.SUCCESS) {
                if (googleApi.isUserResolvableError(result)) {
                    googleApi.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
                }
                return false;
            }
        }
        return true;
    }

    protected void showGooglePlayServiceNotAvailable() {
        // Passing true shows the dialog even in the background or when one with this tag is open;
        // its only button finishes the activity.
        showMessageDialog(true,
                getString(R.string.caution),
                getString(R.string.google_api_service_error),
                getString(R.string.close_location),
                null,
                (dialog, which) -> {
                    finish();
                },
                GOOGLE_PLAY_SERVICE_TAG);
    }

    @Override
    public void onLocationPermissionDenied() {
        showLocationPermissionRationale();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void stopLocationService() {
       // Stops the service only when ServiceUtils reports it running, so repeated calls do nothing
       // extra.
       if (ServiceUtils.isServiceRunning(LocationService_.class, this)) {
           LocationService_.intent(this).stop();
       }
    }

    public void getMainPageData(boolean isShowLoading) {
        // Returns at once while a refresh is in progress; the flag is cleared only by
        // dismissLoading in BaseActivity.
        if (mUpdateMainPageDataLoading) {
            return;
        }
        String userLocationLatitude = mSharedPref.locationLatitude().get();
        String userLocationLongitude = mSharedPref.locationLongitude().get();
        // Both saved coordinates must be non-empty; an empty latitude, for example, leaves the
        // flag untouched and shows nothing. Only then is the flag set and, if asked, the loading
        // dialog shown.
        if (isUserPreviousLocationExist(userLocationLatitude, userLocationLongitude)) {
            mUpdateMainPageDataLoading = true;
            if (isShowLoading) {
                showLoading(getString(R.string.update_main_menu_loading));
            }
            Log.d("InfoMudik ", "" + Double.valueOf(userLocationLatitude));

        }
    }

    public boolean isUserPreviousLocationExist(String userLocationLatitude, String userLocationLongitude) {
        return !TextUtils.isEmpty(userLocationLatitude) && !TextUtils.isEmpty(userLocationLongitude);
    }

    public boolean isUserPreviousLocationExist() {
        String userLocationLatitude = mSharedPref.locationLatitude().get();
        String userLocationLongitude = mSharedPref.locationLongitude().get();
        return !TextUtils.isEmpty(userLocationLatitude) && !TextUtils.isEmpty(userLocationLongitude);
    }

    @OnActivityResult(LOCATION_PERMISSION_SETTING_REQUEST_CODE)
    public void onEnableLocationPermissionResult() {
        onCheckLocationPermission();
    }

    @OnActivityResult(LOCATION_ENABLE_SETTING_REQUEST_CODE)
    public void onEnableLocationResult() {
        // Goes straight to startLocationService, which itself handles the permission-not-granted
        // and GPS-off states.
        startLocationService();
    }

    /**
     * Events arrive only between onResume and onPause, while BaseActivity keeps the activity
     * registered; mApp must already be set by onCreate.
     */
    @Subscribe
    public void onEvent(ActivityRecognitionEvent activityRecognitionEvent) {
        mApp.getFusedLocationManager().updateLastKnownDetectedActivity(activityRecognitionEvent.getDetectedActivity());
    }

    @Subscribe
    public void onEvent(GoogleApiClientEvent googleApiClientEvent) {
        // Uses the checked variant, so the dialog is skipped in the background or when one with
        // this tag is open, but the service is stopped in every case.
        showMessageDialog(
                getString(R.string.generic_error_title),
                getString(R.string.google_api_service_error),
                getString(R.string.close_app),
                null,
                (dialog, which) -> finish(),
                GOOGLE_API_ERROR_DIALOG_TAG);
        stopLocationService();
    }

    public void openAppLocationSetting() {
        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // A device with no activity for the settings intent gets a snackbar instead;
        // openAppSettings handles it the same way.
        try {
            startActivityForResult(myIntent, LOCATION_ENABLE_SETTING_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            showActivityNotFoundExceptionErrorMessage();
        }
    }

    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the details screen at this app, where its permissions can be
        // changed.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);

        try {
            startActivityForResult(intent, LOCATION_PERMISSION_SETTING_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            showActivityNotFoundExceptionErrorMessage();
        }
    }

    public void showLocationServiceDisabledDialog() {
        showMessageDialog(true,
                getString(R.string.location_service),
                getString(R.string.error_location_service_disabled),
                getString(R.string.location_turn_on),
                null,
                (dialog, which) -> {
                    // Only the positive button opens the location settings, and the result comes
                    // back through onEnableLocationResult.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        openAppLocationSetting();
                    }
                },
                LOCATION_DISABLED_DIALOG_TAG);
    }

    /**
     * If user has never ask before then still show ok button for rationale
     */
    private String getLocationPermissionDialogPositiveButtonTitle() {
        // Pairs with onLocationPermissionDialogPositive, which re-requests when a rationale should
        // be shown (OK label) and opens the app settings otherwise (settings label).
        return mPermissionManager.shouldShowRequestRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) ? getString(R.string.ok) : getString(R.string.setting);
    }

    private void onLocationPermissionDialogPositive() {
        // On versions below JELLY_BEAN the button does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (mPermissionManager.shouldShowRequestRationale(this, mPermissionManager.getCurrentLocationPermissionName())) {
                mPermissionManager.validateRequiredPermissions(mPermissionManager.getCurrentLocationPermissionName());
            } else {
                openAppSettings();
            }
        }
    }

    private void showLocationPermissionRationale() {
        Toast.makeText(this, getString(R.string.location_permission_rationale), Toast.LENGTH_LONG).show();
    }

    private void startLocationService() {
        /**
         *  Stops the service when the provider state reports an error or is disabled,
         *  otherwise starts the service or refreshes the main page data if it already runs.
         */
        switch (LocationUtils.isLocationProviderTurnedOn()) {
            // Any other value is ignored. When the service is already running, data is refreshed
            // only if a saved location exists, and no loading dialog is shown.
            case FusedLocation.LOCATION_PERMISSION_NOT_GRANTED:
                stopLocationService();
                showLocationPermissionRationale();
                break;
            case FusedLocation.GPS_OFF:
                stopLocationService();
                // The dialog bypasses the background and duplicate checks; its button leads to the
                // location settings, and returning from there retries this method through
                // onEnableLocationResult.
                showLocationServiceDisabledDialog();
                break;
            case FusedLocation.GPS_ON:
                if (!ServiceUtils.isServiceRunning(LocationService_.class, this)) {
                    LocationService_.intent(this).start();
                } else {
                    if (isUserPreviousLocationExist()) {
                        getMainPageData(false);
                    }
                }
                break;
            default:
                break;
        }
    }
}
