package com.jaltenex.rest;

import java.util.concurrent.Executor;

/**
 *
 * A wrapper class for {@link RequestListener} to execute callback in desired {@link java.util.concurrent.Executor}
 * e.g: if the listener's callback need to be called in UI, you can pass {@link android.app.Activity#runOnUiThread(Runnable)
 * (Runnable action)} as the executor, and the callback's implementation (execute(action)) will be delegate to the activity method.
 */
public class ExecutorRequestListener<M> implements RequestListener<M> {

    /**
     * Every callback goes through this executor, so the wrapped listener runs wherever the
     * executor runs it, not on the calling thread.
     */
    private final Executor mCallbackExecutor;

    private final RequestListener<M> mListener;

    public ExecutorRequestListener(Executor callbackExecutor,
                                   RequestListener<M> listener) {
        mCallbackExecutor = callbackExecutor;
        mListener = listener;
    }

    @Override
    public void success(final M object) {
        // The arguments are final so the posted lambda delivers the values seen at call time.
        mCallbackExecutor.execute(() -> mListener.success(object));
    }

    @Override
    public void apiError(final int errorCode, final String message) {
        mCallbackExecutor.execute(() -> mListener.apiError(errorCode, message));
    }

    @Override
    public void otherError(final Throwable err) {
        mCallbackExecutor.execute(() -> mListener.otherError(err));
    }
}
