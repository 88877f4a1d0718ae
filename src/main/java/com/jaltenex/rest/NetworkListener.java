package com.jaltenex.rest;

/**
 * Connection problems of a {@link RequestCall}, kept apart from the request's own outcome.
 */
public interface NetworkListener {

    void onNoNetworkConnected();

    /**
     * Also called for a refused connection.
     */
    void onTimeOut();
}
