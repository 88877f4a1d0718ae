/* Stand-in for Google Play services location (not the real library): one activity reading, its type
   and the confidence (0-100) that the user is doing it. */
package com.google.android.gms.location;

/**
 * Holds one reading's type and confidence without checking them; unlike the library class it is
 * not Parcelable, so ActivityRecognitionResult writes the two ints itself.
 */
public class DetectedActivity {

    public static final int IN_VEHICLE = 0;
    public static final int ON_BICYCLE = 1;
    public static final int ON_FOOT = 2;
    public static final int STILL = 3;
    public static final int UNKNOWN = 4;
    public static final int TILTING = 5;
    public static final int WALKING = 7;
    public static final int RUNNING = 8;

    private final int mType;
    private final int mConfidence;

    public DetectedActivity(int activityType, int confidence) {
        mType = activityType;
        mConfidence = confidence;
    }

    public int getType() {
        return mType;
    }

    public int getConfidence() {
        return mConfidence;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DetectedActivity)) {
            return false;
        }
        DetectedActivity other = (DetectedActivity) o;
        return mType == other.mType && mConfidence == other.mConfidence;
    }

    @Override
    public int hashCode() {
        return 31 * mType + mConfidence;
    }

    @Override
    public String toString() {
        return "DetectedActivity{type=" + typeName(mType) + ", confidence=" + mConfidence + "}";
    }

    private static String typeName(int type) {
        switch (type) {
            case IN_VEHICLE:
                return "IN_VEHICLE";
            case ON_BICYCLE:
                return "ON_BICYCLE";
            case ON_FOOT:
                return "ON_FOOT";
            case STILL:
                return "STILL";
            case UNKNOWN:
                return "UNKNOWN";
            case TILTING:
                return "TILTING";
            case WALKING:
                return "WALKING";
            case RUNNING:
                return "RUNNING";
            default:
                return Integer.toString(type);
        }
    }
}
