/* Stand-in for Google Play services common (not the real library): the services are these
   stand-ins, compiled into the app, so they are always available. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Reports whether the services can be used; the stand-ins ship inside the app, so always SUCCESS.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * No error here can be fixed by the user (there is nothing to install or update).
     */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /**
     * Null, as for every error that is not user resolvable.
     */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return null;
    }
}
