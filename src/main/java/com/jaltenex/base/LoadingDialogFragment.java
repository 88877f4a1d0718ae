/*
 * Loading dialog built as an indeterminate ProgressDialog that the user cannot cancel, created
 * with a message and later retitled through updateMessage. The text lives in mMessage and is read
 * when the dialog is built, so a message set before the dialog exists is still shown. The field is
 * not saved in arguments, so a fragment recreated by the system starts with a null message.
 */
package com.jaltenex.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialogFragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class LoadingDialogFragment extends AppCompatDialogFragment implements TraceFieldInterface {
    /**
     * Set only in onCreateDialog and null before it, which is why the action posted by
     * updateMessage checks it.
     */
    private ProgressDialog mProgressDialog;
    private CharSequence mMessage;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(mMessage);
        // Back presses and outside taps don't close it; it goes away through dismissLoading in the
        // base fragment.
        setCancelable(false);
        return mProgressDialog;
    }

    public static LoadingDialogFragment create(CharSequence message) {
        LoadingDialogFragment dialogFragment = new LoadingDialogFragment();
        dialogFragment.mMessage = message;
        return dialogFragment;
    }

    public void updateMessage(CharSequence message) {
        // Posted to the main looper so any thread can call this. The text changes on a later loop
        // pass, not before this returns; a dialog created later takes it from mMessage.
        mMessage = message;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mProgressDialog != null) {
                mProgressDialog.setMessage(message);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
