package com.jaltenex.rest;

import android.os.Handler;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * A call whose raw body is handed to a {@link RequestListener} as M, with timeouts and a missing
 * network reported to a {@link NetworkListener}. Made by {@link JaltenexCallAdapterFactory}.
 */
public interface RequestCall<M> extends Call<ResponseBody> {

    /**
     * Callbacks run on the main thread.
     */
    void enqueue(RequestListener<M> callback, NetworkListener networkListener);

    /**
     * Callbacks run on the handler's thread.
     */
    void enqueue(RequestListener<M> callback, NetworkListener networkListener, Handler handler);

    @Override
    RequestCall<M> clone();
}
