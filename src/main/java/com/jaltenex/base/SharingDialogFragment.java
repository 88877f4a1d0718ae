/*
 * Alert dialog built on a custom layout: the title and message go into the layout's text views, a
 * close image button dismisses the dialog, and a single positive button forwards its click to the
 * listener given to create. The builder uses a stacked-button theme. Values are held in plain
 * fields set by create, so nothing restores them if the system recreates the fragment.
 */
package com.jaltenex.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.jaltenex.R;
import com.jaltenex.ui.JaltenexTextView;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class SharingDialogFragment extends AppCompatDialogFragment implements TraceFieldInterface {
    private CharSequence mTitle;
    private CharSequence mMessage;
    private CharSequence mPositive;
    private DialogInterface.OnClickListener mDialogBtnListener;

    public static SharingDialogFragment create(CharSequence title, CharSequence message,
                                               CharSequence positiveButton, DialogInterface.OnClickListener dialogBtnListener) {
        SharingDialogFragment dialogFragment = new SharingDialogFragment();
        dialogFragment.mMessage = message;
        dialogFragment.mTitle = title;
        dialogFragment.mPositive = positiveButton;
        dialogFragment.mDialogBtnListener = dialogBtnListener;
        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppTheme_Jaltenex_Dialog_Alert_StackedButton);
        // The positive click passes the dialog and which value on to the listener when one was
        // given, and AlertDialog closes itself afterwards.
        builder.setPositiveButton(mPositive, (dialog, which) -> {
            if (mDialogBtnListener != null) {
                mDialogBtnListener.onClick(dialog, which);
            }
        });
        // Inflated with no parent because AlertDialog attaches it through setView; the close
        // button and title are made visible here whatever the layout's default is.
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_message_material, null, false);
        ImageButton dialogCloseBtn = customView.findViewById(R.id.ib_close_dialog);
        JaltenexTextView dialogTitle = customView.findViewById(R.id.dialog_message_tv_title);
        dialogCloseBtn.setVisibility(View.VISIBLE);
        dialogTitle.setVisibility(View.VISIBLE);
        dialogCloseBtn.setImageResource(R.drawable.ic_close_black_24dp);
        dialogTitle.setText(mTitle);
        // Close calls dismiss directly and never reaches mDialogBtnListener, and the dialog stays
        // cancelable by back press, so the caller only hears about positive clicks.
        dialogCloseBtn.setOnClickListener(view -> dismiss());
        JaltenexTextView dialogTextView = customView.findViewById(R.id.dialog_message_tv_message);
        dialogTextView.setText(mMessage);
        builder.setView(customView);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // As in the other dialogs, start and stop are reported in pairs to
        // ApplicationStateMonitor, each after the superclass call.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
