/*
 * Runs the application's FusedLocation for as long as the service lives: onCreate takes the
 * instance from the application object and starts it, and onDestroy stops it. The service cannot
 * be bound and is not sticky. On a configuration change, low memory or removal of the app's task,
 * it schedules its own restart one second later, but only on KitKat.
 */
package com.jaltenex.location.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;

import com.jaltenex.JaltenexApplication;
import com.jaltenex.location.FusedLocation;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EService;

@EService
public class LocationService extends Service {

    private static final String TAG = LocationService.class.getSimpleName();

    /**
     * Taken from the application in onCreate, not created here; start() and stop() act on that
     * instance.
     */
    FusedLocation mFusedLocationManager;

    /**
     * Injected by AndroidAnnotations, which must happen before onCreate reads it.
     */
    @App
    JaltenexApplication mApp;

    @Override
    public void onCreate() {
        super.onCreate();
        mFusedLocationManager = mApp.getFusedLocationManager();
        mFusedLocationManager.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Service started.");
        // All start-up work is in onCreate, so a repeated start only logs. START_NOT_STICKY means
        // the system does not recreate the service after killing it unless start requests are
        // pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(FusedLocation.TAG, "LocationService has been destroyed.");
        // Removes location and activity updates, then disconnects the client.
        mFusedLocationManager.stop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        restartServiceManually();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        restartServiceManually();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        restartServiceManually();
    }

    private void restartServiceManually() {
        // On every other API level this method does nothing.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // this.getClass() is the runtime class, so the restart targets the class that is
            // actually running.
            Intent restartService = new Intent(getApplicationContext(),
                    this.getClass());
            restartService.setPackage(getPackageName());
            // Request code 1 with FLAG_ONE_SHOT gives a PendingIntent that can be sent only once.
            PendingIntent restartServicePi = PendingIntent.getService(
                    getApplicationContext(), 1, restartService,
                    PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            // ELAPSED_REALTIME does not wake the device, so the start fires 1000 ms from now or at
            // the next wake-up after that.
            alarmService.set(
                    AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + 1000,
                    restartServicePi);
        }
    }
}
