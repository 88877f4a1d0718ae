/* Stand-in for Google Play services common (not the real library): an API that a GoogleApiClient
   can be built with. */
package com.google.android.gms.common.api;

import android.content.Context;

/**
 * One API a client connects to, with the check of whether its service exists on the device.
 */
public final class Api {

    /**
     * Tells whether the service behind an API can be reached with the given context.
     */
    public interface Availability {
        boolean isAvailable(Context context);
    }

    private final String mName;
    private final Availability mAvailability;

    public Api(String name, Availability availability) {
        mName = name;
        mAvailability = availability;
    }

    boolean isAvailable(Context context) {
        return mAvailability.isAvailable(context);
    }

    @Override
    public String toString() {
        return mName;
    }
}
