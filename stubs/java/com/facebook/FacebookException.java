/* Stand-in for the Facebook SDK (not the real library): why a Facebook dialog failed. */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
