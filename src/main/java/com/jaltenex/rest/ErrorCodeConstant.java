/*
 * Integer codes from 1 to 7 that name client-side API failures, from timeouts to having no
 * network.
 */
package com.jaltenex.rest;

public interface ErrorCodeConstant {

    int API_CLIENT_TIME_OUT = 1;
    int API_UNEXPECTED_RESPONSE_FORMAT = 2;
    int API_SSL_HANDSHAKE_FAILURE = 3;
    int API_UNKNOWN_HOST = 4;
    int API_UNSPECIFIED_ERROR = 5;
    int API_FAIL_TO_GET_GEOLOCATION = 6;
    int API_NO_NETWORK_CONNECTION = 7;
}
