/*
 * Shows a dialog with five preset messages and a text field. Tapping a preset replaces the field's
 * text with the matching string resource. The copy button sends the field's current text to the
 * ActionListener, whether or not the user edited it, then closes the dialog. The listener is set
 * only through create and is read directly in the copy click, so instances should come from that
 * factory.
 */
package com.jaltenex.screen.main.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltenex.R;
import com.jaltenex.ui.JaltenexButton;
import com.jaltenex.ui.JaltenexTextView;
import com.jaltenex.utils.StringResourceUtil;

public class ListMessageDialogFragment extends AppCompatDialogFragment {
    /**
     * Receives the message when copy is pressed; assigned in create and read only by the copy
     * click handler.
     */
    public ActionListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is not kept when the system recreates the fragment, so a recreated dialog
        // closes itself instead of showing without it.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Passing false for attachToRoot leaves the inflated view unattached, so the builder's
        // setView can place it in the dialog.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_suggestion_fragment, (ViewGroup) getView(), false);

        JaltenexTextView message1 = view.findViewById(R.id.message_customer_1_tv);
        JaltenexTextView message2 = view.findViewById(R.id.message_customer_2_tv);
        JaltenexTextView message3 = view.findViewById(R.id.message_customer_3_tv);
        JaltenexTextView message4 = view.findViewById(R.id.message_customer_4_tv);
        JaltenexTextView message5 = view.findViewById(R.id.message_customer_5_tv);

        EditText inputChat = view.findViewById(R.id.input_message);
        JaltenexButton copyChatButton = view.findViewById(R.id.copy_chat);

        // Each preset overwrites the field rather than appending, so choosing a second preset
        // discards earlier text and edits.
        message1.setOnClickListener(v -> inputChat.setText(StringResourceUtil.getString(R.string.input_message_type_1)));
        message2.setOnClickListener(v -> inputChat.setText(StringResourceUtil.getString(R.string.input_message_type_2)));
        message3.setOnClickListener(v -> inputChat.setText(StringResourceUtil.getString(R.string.input_message_type_3)));
        message4.setOnClickListener(v -> inputChat.setText(StringResourceUtil.getString(R.string.input_message_type_4)));
        message5.setOnClickListener(v -> inputChat.setText(StringResourceUtil.getString(R.string.input_message_type_5)));

        copyChatButton.setOnClickListener(v -> {
            // The text is read at click time, so the listener gets whatever is in the field,
            // including user edits or an empty string.
            mListener.onCopy(inputChat.getText().toString());
            dismiss();
        });

        builder.setView(view);
        // Back press or an outside tap closes the dialog without calling the listener.
        builder.setCancelable(true);
        return builder.create();
    }

    /**
     * Stores the listener as a plain field, not in the arguments bundle, on a new instance.
     */
    public static ListMessageDialogFragment create(ActionListener listener) {
        ListMessageDialogFragment fragment = new ListMessageDialogFragment();
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Implemented by the host to receive the chosen or typed message.
     */
    public interface ActionListener {

        void onCopy(String message);
    }
}
