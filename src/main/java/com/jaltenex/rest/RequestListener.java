package com.jaltenex.rest;

/**
 * Outcome of a {@link RequestCall}: the parsed payload, an error the server reported, or any
 * other failure.
 */
public interface RequestListener<M> {

    void success(M object);

    void apiError(int errorCode, String message);

    void otherError(Throwable err);
}
