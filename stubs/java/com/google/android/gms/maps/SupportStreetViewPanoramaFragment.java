/* Stand-in for Google Play services maps (not the real library): a support fragment holding one
   StreetViewPanorama, shown as a plain view. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportStreetViewPanoramaFragment extends Fragment {

    private final StreetViewPanorama mPanorama = new StreetViewPanorama();
    private final List<OnStreetViewPanoramaReadyCallback> mPendingCallbacks = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public SupportStreetViewPanoramaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliverPanorama();
    }

    /**
     * The panorama is ready once the fragment has its view; the callback then gets it on the main
     * thread, after the current message.
     */
    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        mPendingCallbacks.add(callback);
        if (getView() != null) {
            deliverPanorama();
        }
    }

    private void deliverPanorama() {
        mMainHandler.post(() -> {
            List<OnStreetViewPanoramaReadyCallback> callbacks = new ArrayList<>(mPendingCallbacks);
            mPendingCallbacks.clear();
            for (OnStreetViewPanoramaReadyCallback callback : callbacks) {
                callback.onStreetViewPanoramaReady(mPanorama);
            }
        });
    }
}
