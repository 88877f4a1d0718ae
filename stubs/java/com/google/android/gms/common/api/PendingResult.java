/* Stand-in for Google Play services common (not the real library): the result of an API call.
   The stand-in calls finish their work before they return, so the result is always ready. */
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

/**
 * Holds a finished call's result; a callback gets it at once on the thread that sets it.
 */
public class PendingResult<R> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    /**
     * Returns at once: the work was done, within its own time limit, by the call that made this.
     */
    public R await(long time, TimeUnit unit) {
        return mResult;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(mResult);
    }
}
