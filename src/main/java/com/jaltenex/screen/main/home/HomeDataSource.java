/*
 * Sends an SMS and reports the result through a callback, with either the response or a failure
 * message. All four arguments are marked non-null.
 */
package com.jaltenex.screen.main.home;

import android.support.annotation.NonNull;

public interface HomeDataSource {

    void sentSms(@NonNull String destinationNumber,
                 @NonNull String message,
                 @NonNull String smsKey,
                 @NonNull GetSentSmsCallBack smsCallBack);

    interface GetSentSmsCallBack {
        void onSmsSuccess(String response);

        void onSmsFailed(String failedMessage);
    }
}
