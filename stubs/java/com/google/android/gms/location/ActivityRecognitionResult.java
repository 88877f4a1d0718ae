/* Stand-in for Google Play services location (not the real library): the activity readings that
   activity recognition delivers in the intent of the requested PendingIntent. */
package com.google.android.gms.location;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries a non-empty list of readings and two times through an Intent extra. Unlike the library
 * class, it offers no getters for the list or the times, only the most probable reading.
 */
public class ActivityRecognitionResult implements Parcelable {

    /**
     * The intent extra a result travels under (stand-in name).
     */
    public static final String EXTRA_ACTIVITY_RESULT =
            "com.google.android.gms.location.EXTRA_ACTIVITY_RESULT";

    /**
     * Reads back the layout that writeToParcel writes: the count, a type and confidence pair per
     * reading, then the two longs. This layout belongs to the stub, not to the library.
     */
    public static final Creator<ActivityRecognitionResult> CREATOR =
            new Creator<ActivityRecognitionResult>() {
                @Override
                public ActivityRecognitionResult createFromParcel(Parcel in) {
                    int count = in.readInt();
                    List<DetectedActivity> activities = new ArrayList<>(count);
                    for (int i = 0; i < count; i++) {
                        activities.add(new DetectedActivity(in.readInt(), in.readInt()));
                    }
                    return new ActivityRecognitionResult(activities, in.readLong(), in.readLong());
                }

                @Override
                public ActivityRecognitionResult[] newArray(int size) {
                    return new ActivityRecognitionResult[size];
                }
            };

    private final List<DetectedActivity> mProbableActivities;
    private final long mTime;
    private final long mElapsedRealtimeMillis;

    /**
     * probableActivities must hold at least one reading.
     */
    public ActivityRecognitionResult(List<DetectedActivity> probableActivities, long time,
                                     long elapsedRealtimeMillis) {
        if (probableActivities == null || probableActivities.isEmpty()) {
            throw new IllegalArgumentException("at least one activity is needed");
        }
        mProbableActivities = new ArrayList<>(probableActivities);
        mTime = time;
        mElapsedRealtimeMillis = elapsedRealtimeMillis;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_ACTIVITY_RESULT);
    }

    /**
     * Null when the intent carries no result.
     */
    @SuppressWarnings("deprecation")
    public static ActivityRecognitionResult extractResult(Intent intent) {
        if (!hasResult(intent)) {
            return null;
        }
        intent.setExtrasClassLoader(ActivityRecognitionResult.class.getClassLoader());
        return intent.getParcelableExtra(EXTRA_ACTIVITY_RESULT);
    }

    /**
     * The reading with the highest confidence; the earlier one on a tie.
     */
    public DetectedActivity getMostProbableActivity() {
        DetectedActivity best = mProbableActivities.get(0);
        for (DetectedActivity activity : mProbableActivities) {
            if (activity.getConfidence() > best.getConfidence()) {
                best = activity;
            }
        }
        return best;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mProbableActivities.size());
        for (DetectedActivity activity : mProbableActivities) {
            dest.writeInt(activity.getType());
            dest.writeInt(activity.getConfidence());
        }
        dest.writeLong(mTime);
        dest.writeLong(mElapsedRealtimeMillis);
    }
}
