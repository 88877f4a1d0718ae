/*
 * Loads verses and the sura list from the REST client and turns each outcome into a data-source
 * callback. Success passes the parsed list through, and an API error keeps the server's code and
 * message. Thrown errors, lost connectivity and timeouts become codes 5, 7 and 1. The presenter
 * maps 1 and 7 to their own messages and any other code to the error text. Saving is not supported
 * here and throws, and one shared instance holds the rest client.
 */
package com.jaltenex.screen.main.quran;

import android.support.annotation.NonNull;

import com.jaltenex.base.BaseDataSourceCallback;
import com.jaltenex.entity.ItemQuran;
import com.jaltenex.entity.ItemSurah;
import com.jaltenex.rest.JaltenexRest;
import com.jaltenex.rest.NetworkListener;
import com.jaltenex.rest.RequestListener;

import java.util.List;

/**
 * Concrete implementation to load quran data from the rest client.
 */
public class QuranRemoteDataSource implements QuranDataSource {

    private JaltenexRest mRest;

    /* Prevent direct instantiation. */
    private QuranRemoteDataSource(@NonNull JaltenexRest rest) {

        mRest = rest;
    }

    private static QuranRemoteDataSource sInstance;

    /**
     * Only the rest client from the first call is kept; arguments to later calls are ignored.
     */
    public static QuranRemoteDataSource getInstance(@NonNull JaltenexRest rest) {

        if (sInstance == null) {
            sInstance = new QuranRemoteDataSource(rest);
        }

        return sInstance;
    }

    @Override
    public void saveQuran(@NonNull List<ItemQuran> quran) {
        // The repository routes every save to the local source, so it does not reach this.
        throw new UnsupportedOperationException();
    }

    @Override
    public void getListQuran(@NonNull String id, @NonNull final BaseDataSourceCallback<List<ItemQuran>> callback, @NonNull String authtoken) {

        // enqueue takes one listener for results and one for network conditions, and each of their
        // outcomes is forwarded to the same callback.
        mRest.getQuran(id, authtoken).enqueue(new RequestListener<List<ItemQuran>>() {
            @Override
            public void success(List<ItemQuran> object) {

                callback.onSuccess(object);

            }

            @Override
            public void apiError(int code, String message) {

                // The server's code is passed unchanged, so the presenter's switch sees it
                // alongside the codes set here.
                callback.onFailed(code, message);

            }

            @Override
            public void otherError(Throwable t) {

                // other error
                callback.onFailed(5, t.getMessage());

            }
        }, new NetworkListener() {
            @Override
            public void onNoNetworkConnected() {
                // no network
                callback.onFailed(7, "");
            }

            @Override
            public void onTimeOut() {
                // timeout
                callback.onFailed(1, "");
            }
        });
    }

    @Override
    public void saveSurah(@NonNull List<ItemSurah> surah) {

        throw new UnsupportedOperationException();

    }

    @Override
    public void getListSurah(@NonNull final BaseDataSourceCallback<List<ItemSurah>> callback, String authtoken) {

        mRest.getSurah(authtoken).enqueue(new RequestListener<List<ItemSurah>>() {
            @Override
            public void success(List<ItemSurah> object) {

                callback.onSuccess(object);

            }

            @Override
            public void apiError(int code, String message) {

                callback.onFailed(code, message);

            }

            @Override
            public void otherError(Throwable t) {

                // other error
                callback.onFailed(5, t.getMessage());

            }
        }, new NetworkListener() {
            @Override
            public void onNoNetworkConnected() {
                // no network
                callback.onFailed(7, "");
            }

            @Override
            public void onTimeOut() {
                // timeout
                callback.onFailed(1, "");
            }
        });

    }

}
