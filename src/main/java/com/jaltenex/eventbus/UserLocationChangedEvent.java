/*
 * Event FusedLocation posts after each location attempt: true when stored, false when none
 * arrived.
 */
package com.jaltenex.eventbus;

public class UserLocationChangedEvent {
    private boolean mSuccess;

    public UserLocationChangedEvent(boolean success) {
        mSuccess = success;
    }

    public boolean isSuccess() {
        return mSuccess;
    }
}
