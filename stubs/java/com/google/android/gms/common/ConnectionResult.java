/* Stand-in for Google Play services common (not the real library): the outcome of connecting a
   GoogleApiClient. */
package com.google.android.gms.common;

/**
 * Outcome of a connection attempt; SUCCESS or the reason it failed.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;
    /**
     * A service behind one of the client's APIs cannot be reached on this device.
     */
    public static final int API_UNAVAILABLE = 16;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + mErrorCode + "}";
    }
}
