/*
 * Event that holds one DetectedActivity, set in the constructor and read only through its getter.
 */
package com.jaltenex.eventbus;

import com.google.android.gms.location.DetectedActivity;

public class ActivityRecognitionEvent {

    private DetectedActivity mDetectedActivity;

    public ActivityRecognitionEvent(DetectedActivity detectedActivity) {
        mDetectedActivity = detectedActivity;
    }

    public DetectedActivity getDetectedActivity() {
        return mDetectedActivity;
    }

}
