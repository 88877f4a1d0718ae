/*
 * Keeps the device location current through one GoogleApiClient that carries both the fused
 * location and activity recognition APIs. The constructor builds the client and a LocationRequest
 * but does not connect. start() connects, and onConnected, once the permission check passes,
 * stores the last known location and then registers for location and activity updates. Each
 * non-null location is cached and, when shared preferences are available, written as latitude and
 * longitude strings and announced with a UserLocationChangedEvent. Activities passed to
 * updateLastKnownDetectedActivity move the request between high accuracy and low power,
 * reconnecting to apply it, while failures, suspensions and a refused permission post a
 * GoogleApiClientEvent.
 */
package com.jaltenex.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.jaltenex.JaltenexApplication_;
import com.jaltenex.entity.AppSharedPref_;
import com.jaltenex.eventbus.GoogleApiClientEvent;
import com.jaltenex.eventbus.UserLocationChangedEvent;
import com.jaltenex.location.service.DetectedActivitiesIntentService;
import com.jaltenex.utils.LocationUtils;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class FusedLocation implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        ResultCallback<Status> {

    public static final String TAG = FusedLocation.class.getSimpleName();

    public static final int LOCATION_PERMISSION_NOT_GRANTED = -1;
    public static final int GPS_OFF = 0;
    public static final int GPS_ON = 1;
    /**
     * Default interval in milliseconds: 5 × 60 × 1000 = 300000, five minutes, with a fastest
     * interval of half that, 150000; used with low power.
     */
    public static final long LOCATION_UPDATE_INTERVAL = 5 * 60 * 1000;
    /**
     * Compared with DetectedActivity.getConfidence(), a 0 to 100 score; an activity scoring below
     * 75 changes nothing.
     */
    public static final long MINIMUM_CONFIDENCE_LEVEL = 75;
    /**
     * 3 × 60 × 1000 = 180000 ms, paired with high accuracy for vehicle, bicycle and running; it is
     * shorter than LOCATION_UPDATE_INTERVAL, so fixes come more often while moving.
     */
    public static final long MAXIMUM_LOCATION_UPDATE_INTERVAL = 3 * 60 * 1000;
    /**
     * Interval in milliseconds (180000) asked of activity recognition when updates are registered.
     */
    public static final long ACTIVITY_DETECTION_UPDATE_INTERVAL = 3 * 60 * 1000;

    /**
     * Checked before both registering and removing activity updates; when it is not granted, both
     * calls are skipped silently.
     */
    private static final String ACTIVITY_RECOGNITION_PERMISSION =
            "com.google.android.gms.permission.ACTIVITY_RECOGNITION";

    /**
     * Built once in the constructor; start() and stop() connect and disconnect this same client.
     */
    protected GoogleApiClient mGoogleApiClient;

    /**
     * Edited in place by changeLocationUpdatePriority; edits only reach the fused provider when
     * onConnected registers the request again after a reconnect.
     */
    protected LocationRequest mLocationRequest;

    /**
     * Last non-null location received; createLocationRequest reads it to pick the first priority.
     */
    protected Location mLastLocationFromGoogleApi;

    /**
     * Last activity accepted by updateLastKnownDetectedActivity; an equal new activity is ignored.
     */
    protected DetectedActivity mLastDetectedActivity;

    /**
     * The priority of mLocationRequest; createLocationRequest sets it for the first request.
     */
    private int mCurrentPriority = LocationRequest.PRIORITY_LOW_POWER;

    /**
     * Kept in step with mLocationRequest's interval so changeLocationUpdatePriority can tell
     * whether a new interval differs.
     */
    private long mCurrentLocationUpdateInterval = LOCATION_UPDATE_INTERVAL;

    private Context mContext;


    /**
     * Builds the client and request only; nothing happens until start() is called.
     */
    public FusedLocation(Context context) {
        mContext = context;
        buildGoogleApiClient(mContext);
    }

    // Handling GoogleApiClient.ConnectionCallbacks
    @Override
    public void onConnected(Bundle connectionHint) {
        // When this check fails the client stays connected but no updates are registered, and a
        // GoogleApiClientEvent is posted instead.
        if(LocationUtils.isLocationPermissionGranted()) {
            Log.d(TAG, "GoogleApiClient connected. Starting Location Updates.");
            // getLastLocation can return null, for example before any fix exists;
            // updateUserLocation then posts a false UserLocationChangedEvent.
            mLastLocationFromGoogleApi = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            updateUserLocation(mLastLocationFromGoogleApi);
            startLocationUpdates();
            startActivityUpdates();
        } else {
            sendFailedConnectionGoogleApiClient();
            Log.d(TAG, "GoogleApiClient connected but fail to start. Permission not granted.");
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Posts the same event as a failed connection, so subscribers cannot tell a suspension
        // from a failure.
        Log.d(TAG, "Connection to GoogleApiClient suspended. Cause : " + cause);
        sendFailedConnectionGoogleApiClient();
    }


    // Handling GoogleApiClient.OnConnectionFailedListener
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        Log.e(TAG, "GoogleApiClient fail to connect. Result = " + result.toString());
        sendFailedConnectionGoogleApiClient();
    }


    // Handling LocationListener
    @Override
    public void onLocationChanged(Location location) {
        updateUserLocation(location);
    }


    // Handling ResultCallback
    @Override
    public void onResult(@NonNull Status status) {}


    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices and ActivityRecognition APIs.
     */
    protected synchronized void buildGoogleApiClient(Context context) {
        // Registers this object as connection and failure listener, so all connection outcomes
        // come back to the callbacks above.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(ActivityRecognition.API)
                .build();
        createLocationRequest();
    }

    /**
     * Example: with low power at 300000 ms, a call with high accuracy and 180000 sets the
     * priority, interval 180000 and fastest interval 90000. A null request makes this a no-op, and
     * an unconnected client keeps the edits for its next connect.
     */
    protected void changeLocationUpdatePriority(int priority, long interval) {

        if (mLocationRequest != null) {
            boolean priorityUpdated = false;
            boolean locationUpdateIntervalUpdated = false;

            if (mCurrentPriority != priority) {
                mCurrentPriority = priority;
                mLocationRequest.setPriority(mCurrentPriority);
                priorityUpdated = true;
                Log.d(TAG, "Location request priority changed to " + mCurrentPriority);
            }

            if (mCurrentLocationUpdateInterval != interval) {
                mCurrentLocationUpdateInterval = interval;
                mLocationRequest.setInterval(mCurrentLocationUpdateInterval);
                mLocationRequest.setFastestInterval(mCurrentLocationUpdateInterval / 2);
                locationUpdateIntervalUpdated = true;
                Log.d(TAG, "Location request interval changed to " + mCurrentLocationUpdateInterval);
            }

            // Only a connected client with a real change is restarted, so repeated calls with the
            // same values cost nothing.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()
                    && (priorityUpdated || locationUpdateIntervalUpdated)) {
                Log.d(TAG, "Restarting GoogleApiClient.");
                // start() connects only when isConnected() is false, so stop() must run first;
                // onConnected then registers updates with the edited request.
                stop();
                start();
            }
        }
    }

    /**
     * Sets up the location request.
     */
    protected void createLocationRequest() {
        // The interval comes from mCurrentLocationUpdateInterval, 300000 at construction, and the
        // fastest interval is half of it, 150000.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(mCurrentLocationUpdateInterval);
        mLocationRequest.setFastestInterval(mCurrentLocationUpdateInterval / 2);
        // Runs from the constructor with no location yet, so the first request uses high accuracy.
        // mCurrentPriority follows it, so a later low-power request counts as a change.
        mCurrentPriority = mLastLocationFromGoogleApi == null
                        ? LocationRequest.PRIORITY_HIGH_ACCURACY
                        : mCurrentPriority;
        mLocationRequest.setPriority(mCurrentPriority);
    }

    protected void startActivityUpdates() {
        // Results of the request go to onResult, which ignores them; a failed registration is
        // therefore not reported.
        if (ContextCompat.checkSelfPermission(mContext,
                ACTIVITY_RECOGNITION_PERMISSION) == PackageManager.PERMISSION_GRANTED) {

            ActivityRecognition.ActivityRecognitionApi
                    .requestActivityUpdates(
                            mGoogleApiClient,
                            ACTIVITY_DETECTION_UPDATE_INTERVAL,
                            getActivityDetectionPendingIntent()).setResultCallback(this);
        }
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    protected void startLocationUpdates() {
        // Needs a connected client; onConnected calls it after the permission check, and each fix
        // then arrives through onLocationChanged.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    protected void stopActivityUpdates() {
        // Uses the same PendingIntent lookup as startActivityUpdates, so removal targets the
        // registration made there.
        if (ContextCompat.checkSelfPermission(mContext,
                ACTIVITY_RECOGNITION_PERMISSION) == PackageManager.PERMISSION_GRANTED) {

            ActivityRecognition.ActivityRecognitionApi
                    .removeActivityUpdates(mGoogleApiClient,
                            getActivityDetectionPendingIntent())
                    .setResultCallback(this);
        }
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    protected void stopLocationUpdates() {
        // Removes this listener, the one passed in startLocationUpdates.
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
    }

    /**
     * 300000 by default, 180000 after a vehicle, bicycle or running activity has been accepted.
     */
    public long getLocationUpdateInterval() {
        return mCurrentLocationUpdateInterval;
    }

    /**
     * Connecting is asynchronous: the outcome arrives later in onConnected or onConnectionFailed,
     * and a second call while connected does nothing.
     */
    public void start() {
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            Log.d(TAG, "Trying to connect to GoogleApiClient");
            mGoogleApiClient.connect();
        }
    }

    public void stop() {
        // Updates are removed before disconnect, while the client is still connected, since the
        // removal calls go through it.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Log.d(TAG, "Disconnecting from GoogleApiClient");
            stopLocationUpdates();
            stopActivityUpdates();
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * detectedActivity must not be null, since its toString() is called first.
     */
    public void updateLastKnownDetectedActivity(DetectedActivity detectedActivity) {

        Log.d(TAG, "Activity detected : " + detectedActivity.toString());

        // Example: IN_VEHICLE at confidence 80 switches to high accuracy at 180000 ms; STILL at
        // confidence 60 is ignored and not stored.
        if (detectedActivity.getConfidence() >= MINIMUM_CONFIDENCE_LEVEL
                && !detectedActivity.equals(mLastDetectedActivity)) {
            // Stored before the switch, so a repeat of this activity is skipped even when the
            // request was already at these settings.
            mLastDetectedActivity = detectedActivity;

            // Change priority based on mode transport when user moving
            // else don't change anything
            switch (mLastDetectedActivity.getType()) {
                // Moving types get high accuracy every 180000 ms.
                case DetectedActivity.IN_VEHICLE:
                case DetectedActivity.ON_BICYCLE:
                case DetectedActivity.RUNNING:
                    changeLocationUpdatePriority(
                            LocationRequest.PRIORITY_HIGH_ACCURACY,
                            MAXIMUM_LOCATION_UPDATE_INTERVAL);
                    break;
                // Slower or unclear types fall back to low power every 300000 ms.
                case DetectedActivity.ON_FOOT:
                case DetectedActivity.TILTING:
                case DetectedActivity.UNKNOWN:
                case DetectedActivity.STILL:
                case DetectedActivity.WALKING:
                    changeLocationUpdatePriority(
                            LocationRequest.PRIORITY_LOW_POWER,
                            LOCATION_UPDATE_INTERVAL);
                    break;
            }
        }
    }

    /**
     * Gets a PendingIntent to start {@link DetectedActivitiesIntentService}.
     */
    private PendingIntent getActivityDetectionPendingIntent() {
        Intent intent = new Intent(mContext, DetectedActivitiesIntentService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT returns the registered PendingIntent, so removal
        // matches it.
        return PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Carries no data; posted on connection failure, suspension and a refused location permission.
     */
    private void sendFailedConnectionGoogleApiClient() {
        EventBus.getDefault().post(new GoogleApiClientEvent());
    }

    /**
     * Stores the location in shared preferences and posts a {@link UserLocationChangedEvent}
     * telling whether a new location was available.
     */
    private void updateUserLocation(Location location) {
        // A null location leaves the cached location unchanged and posts a false event.
        if (location != null) {
            mLastLocationFromGoogleApi = location;
            // If the preferences object is null the location is still cached, but nothing is
            // stored and no event is posted.
            AppSharedPref_ sharedPref = JaltenexApplication_.getInstance().
                    getAppSharedPreferences();
            if (sharedPref != null) {
                // Coordinates are saved as strings from Double.toString, so 48.5 is stored as
                // "48.5".
                sharedPref.locationLatitude().put(Double.toString(mLastLocationFromGoogleApi.getLatitude()));
                sharedPref.locationLongitude().put(Double.toString(mLastLocationFromGoogleApi.getLongitude()));
                EventBus.getDefault().post(new UserLocationChangedEvent(true));
                Log.d(TAG, "Location updated = " + mLastLocationFromGoogleApi.toString()
                        + " Datetime : " + Calendar.getInstance().getTime().toString());
            }
        } else {
            EventBus.getDefault().post(new UserLocationChangedEvent(false));
        }
    }
}
