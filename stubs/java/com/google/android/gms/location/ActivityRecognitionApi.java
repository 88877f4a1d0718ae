/* Stand-in for Google Play services location (not the real library): accepts activity update
   requests from a client connected with ActivityRecognition.API. With no detector on this host no
   reading is ever sent to the PendingIntent. */
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class ActivityRecognitionApi {

    ActivityRecognitionApi() {
    }

    public PendingResult<Status> requestActivityUpdates(GoogleApiClient client,
                                                        long detectionIntervalMillis,
                                                        PendingIntent callbackIntent) {
        checkRequest(client, callbackIntent);
        if (detectionIntervalMillis < 0) {
            throw new IllegalArgumentException("invalid interval: " + detectionIntervalMillis);
        }
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }

    public PendingResult<Status> removeActivityUpdates(GoogleApiClient client,
                                                       PendingIntent callbackIntent) {
        checkRequest(client, callbackIntent);
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }

    private static void checkRequest(GoogleApiClient client, PendingIntent callbackIntent) {
        if (!client.hasConnectedApi(ActivityRecognition.API)) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        if (callbackIntent == null) {
            throw new NullPointerException("callbackIntent");
        }
    }
}
