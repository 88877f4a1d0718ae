package com.jaltenex.rest;

import java.io.IOException;

/**
 * Thrown when a request is made while the device has no network connection; the call adapter
 * reports it through {@link NetworkListener#onNoNetworkConnected()}.
 */
public class NoNetworkException extends IOException {

    public NoNetworkException() {
        super("No network connection");
    }

    public NoNetworkException(String message) {
        super(message);
    }
}
