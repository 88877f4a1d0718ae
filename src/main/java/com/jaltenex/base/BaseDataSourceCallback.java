package com.jaltenex.base;

/**
 * This set of interfaces specify callback of each data source object
 */

public interface BaseDataSourceCallback<T> {
    void onSuccess(T result);

    /**
     * Failure path of a data source; each source sets the meaning of errorCode.
     */
    void onFailed(int errorCode, String errorMsg);
}
