/* Stand-in for Google Play services location (not the real library): the activity recognition
   API. This host has no activity detector, so requests are accepted and no readings come. */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class ActivityRecognition {

    public static final Api API = new Api("ActivityRecognition.API", context -> true);

    public static final ActivityRecognitionApi ActivityRecognitionApi = new ActivityRecognitionApi();

    private ActivityRecognition() {
    }
}
