/* Stand-in for Google Play services maps (not the real library): a street view panorama with no
   imagery; it keeps its position and camera and reports position changes to its listener. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public class StreetViewPanorama {

    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    private StreetViewPanoramaCamera mCamera = new StreetViewPanoramaCamera(0f, 0f, 0f);
    private StreetViewPanoramaLocation mLocation;
    private OnStreetViewPanoramaChangeListener mChangeListener;

    StreetViewPanorama() {
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        mChangeListener = listener;
    }

    /**
     * Moves to position (null clears it) and tells the change listener.
     */
    public void setPosition(LatLng position) {
        mLocation = position == null ? null : new StreetViewPanoramaLocation(position);
        if (mChangeListener != null) {
            mChangeListener.onStreetViewPanoramaChange(mLocation);
        }
    }

    /**
     * Null until a position is set.
     */
    public StreetViewPanoramaLocation getLocation() {
        return mLocation;
    }

    /**
     * Takes the camera at once; there is no imagery to animate.
     */
    public void animateTo(StreetViewPanoramaCamera camera, long duration) {
        mCamera = camera;
    }

    public StreetViewPanoramaCamera getPanoramaCamera() {
        return mCamera;
    }
}
