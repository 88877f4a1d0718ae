/* Stand-in for Google Mobile Ads (not the real library): a full-screen ad that never loads, as no
   ad service is reachable; each load reports ERROR_CODE_NETWORK_ERROR on the main thread. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * The failure reaches the listener set at the time it is reported.
     */
    public void loadAd(AdRequest adRequest) {
        mMainHandler.post(() -> {
            if (mAdListener != null) {
                mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.w(TAG, "The interstitial has not loaded, so it is not shown.");
    }
}
