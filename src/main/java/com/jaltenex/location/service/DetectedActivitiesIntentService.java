/*
 * Turns each activity recognition intent into an ActivityRecognitionEvent on the default EventBus,
 * carrying only the most probable activity. IntentService runs onHandleIntent on its own worker
 * thread, one intent at a time.
 */
package com.jaltenex.location.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.jaltenex.eventbus.ActivityRecognitionEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives activity recognition results and posts the most probable activity as an
 * {@link ActivityRecognitionEvent}. Intents without a result are ignored.
 */
public class DetectedActivitiesIntentService extends IntentService {

    private static final String TAG = DetectedActivitiesIntentService.class.getSimpleName();

    public DetectedActivitiesIntentService() {
        // The name is given to the IntentService's worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (ActivityRecognitionResult.hasResult(intent)) {
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            DetectedActivity mostProbableActivity = result.getMostProbableActivity();
            Log.d(TAG, "Most probable activity : " + mostProbableActivity);
            // The post happens on the worker thread; each subscriber gets the event on the thread
            // its EventBus thread mode asks for.
            EventBus.getDefault().post(new ActivityRecognitionEvent(mostProbableActivity));
        }
    }
}
