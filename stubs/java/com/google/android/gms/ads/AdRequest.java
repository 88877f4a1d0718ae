/* Stand-in for Google Mobile Ads (not the real library): an ad request. There is no ad service
   here, so a request carries nothing that anyone reads. */
package com.google.android.gms.ads;

public final class AdRequest {

    /**
     * The ad service could not be reached.
     */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * Test devices matter only to an ad service; none is here.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
