/*
 * Two-button alert dialog fragment whose texts and single click listener come in through create
 * and are held in plain fields. onCreateDialog builds the AlertDialog from those fields and sends
 * both buttons to the one listener, which tells them apart by the which argument. Because the
 * fields are lost when the system recreates the fragment, onCreate closes any instance restored
 * from saved state.
 */
package com.jaltenex.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class MessageDialogFragment extends AppCompatDialogFragment implements TraceFieldInterface {
    private CharSequence mTitle;
    private CharSequence mMessage;
    private CharSequence mPositiveBtn;
    private CharSequence mNegativeBtn;
    private DialogInterface.OnClickListener mDialogBtnListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The texts and the listener are not kept when the system recreates the fragment, so a
        // recreated dialog closes itself instead of showing without them.
        if (savedInstanceState != null) {
            // setShowsDialog(false) stops DialogFragment from building a dialog window, so
            // onCreateDialog is not run with the null fields before dismiss removes the fragment.
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setNegativeButton(mNegativeBtn, (dialogInterface, which) -> {
                            // Null-checked so a dialog made without a listener simply closes on
                            // either button, since AlertDialog dismisses itself after a button
                            // click.
                            if (mDialogBtnListener != null) {
                                mDialogBtnListener.onClick(dialogInterface, which);
                            }
                        }
                ).setPositiveButton(mPositiveBtn, (dialogInterface, which) -> {
                    if (mDialogBtnListener != null) {
                        mDialogBtnListener.onClick(dialogInterface, which);
                    }
                }).create();
        // With a listener, only a button can close the dialog, so the caller always hears the
        // outcome; without one, back presses and outside taps still close it.
        if (mDialogBtnListener != null) {
            setCancelable(false);
        }
        return dialog;
    }

    /**
     * Fields are set directly rather than through arguments, which is why onCreate discards
     * recreated instances.
     */
    public static MessageDialogFragment create(CharSequence title, CharSequence message,
                                               CharSequence positiveBtn, CharSequence negativeBtn,
                                               DialogInterface.OnClickListener dialogBtnListener) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.mTitle = title;
        dialog.mMessage = message;
        dialog.mPositiveBtn = positiveBtn;
        dialog.mNegativeBtn = negativeBtn;
        dialog.mDialogBtnListener = dialogBtnListener;
        return dialog;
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
