/*
 * Checks and requests the runtime location permission for an activity, then reports the user's
 * answer to a listener. isLocationPermissionGranted picks the permission and remembers it for
 * getCurrentLocationPermissionName. When the permission is missing, it also starts a request. The
 * caller then passes the activity's permission result to onResult, which turns it into a granted
 * or denied callback.
 */
package com.jaltenex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionManager {
    /**
     * Both request methods use this request code, and onResult only reacts to this value.
     */
    public static final int LOCATION_REQUEST_CODE = 10;
    private Context mContext;
    private PermissionManagerListener mListener;
    /**
     * Each isLocationPermissionGranted call sets this field; it is null before the first call.
     */
    private String mPermissionName;

    public interface PermissionManagerListener {
        void onCheckLocationPermission();
        void onLocationPermissionDenied();
    }

    public PermissionManager(Context context, PermissionManagerListener listener) {
        mContext = context;
        mListener = listener;
    }

    public String getCurrentLocationPermissionName(){
        return mPermissionName;
    }

    public boolean isLocationPermissionGranted() {
        // Fine location is the fallback; coarse location is chosen whenever the device has a
        // network location provider.
        mPermissionName = Manifest.permission.ACCESS_FINE_LOCATION;

        if(LocationUtils.isDeviceHasNetworkLocationProvider()) {
            mPermissionName = Manifest.permission.ACCESS_COARSE_LOCATION;
        }

        if(ContextCompat.checkSelfPermission(mContext,mPermissionName) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // mContext must be an Activity here, or the cast throws. The answer arrives later,
                // so this call still returns false.
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{mPermissionName}, LOCATION_REQUEST_CODE);
            }
            return false;
        }
    }

    public void onResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case LOCATION_REQUEST_CODE: {
                // Only the first result decides, and an empty array counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(mListener != null) {
                        mListener.onCheckLocationPermission();
                    }
                }else {
                    if(mListener != null) {
                        mListener.onLocationPermissionDenied();
                    }
                }
                return;
            }
        }
    }

    public boolean shouldShowRequestRationale(Activity activity,String permissionName) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName);
    }

    public void validateRequiredPermissions(String... requiredPermissions) {
        // This reuses the location request code, so onResult reports these results through the
        // same listener, judged only by the first permission.
        ActivityCompat.requestPermissions((Activity) mContext,requiredPermissions, LOCATION_REQUEST_CODE);
    }
}
