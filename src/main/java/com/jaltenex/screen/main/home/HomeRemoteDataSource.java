/*
 * Sends an SMS request through the rest client and folds every outcome into the two-method
 * callback: only a success passes on the server's response text, and every other outcome becomes
 * onSmsFailed. One shared instance is kept, created by the first getInstance call.
 */
package com.jaltenex.screen.main.home;

import android.support.annotation.NonNull;

import com.jaltenex.rest.JaltenexRest;
import com.jaltenex.rest.NetworkListener;
import com.jaltenex.rest.RequestListener;

/**
 * Sends SMS through the gateway's rest client.
 */
public class HomeRemoteDataSource implements HomeDataSource {

    private JaltenexRest mRest;

    private static HomeRemoteDataSource sInstance;

    /* Prevent direct instantiation. */
    private HomeRemoteDataSource(@NonNull JaltenexRest rest) {
        mRest = rest;
    }

    /**
     * The first call's rest client is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static HomeRemoteDataSource getInstance(@NonNull JaltenexRest rest) {
        if (sInstance == null) {
            sInstance = new HomeRemoteDataSource(rest);
        }
        return sInstance;
    }

    /**
     * Any outcome other than a success, including a refused token, a timeout or no network,
     * reports onSmsFailed.
     */
    @Override
    public void sentSms(@NonNull String destinationNumber, @NonNull String message, @NonNull String smsKey,
                        @NonNull final GetSentSmsCallBack smsCallBack) {
        // Callbacks come from the no-handler enqueue, so they run on the main thread.
        mRest.sentSms(destinationNumber, message, smsKey).enqueue(new RequestListener<String>() {
            @Override
            public void success(String response) {
                smsCallBack.onSmsSuccess(response);
            }

            @Override
            public void apiError(int errorCode, String errorMessage) {
                smsCallBack.onSmsFailed(errorMessage);
            }

            @Override
            public void otherError(Throwable err) {
                // The message is the throwable's own and can be null.
                smsCallBack.onSmsFailed(err.getMessage());
            }
        }, new NetworkListener() {
            @Override
            public void onNoNetworkConnected() {
                // No network and a timeout both give an empty message, so the text alone cannot
                // tell them apart.
                smsCallBack.onSmsFailed("");
            }

            @Override
            public void onTimeOut() {
                smsCallBack.onSmsFailed("");
            }
        });
    }
}
