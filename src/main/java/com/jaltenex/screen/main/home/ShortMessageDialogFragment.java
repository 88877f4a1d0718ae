/*
 * Shows a dialog that works in one of two modes fixed by create. In add mode the user enters a
 * number and a message, and the copy button passes both to InfoCustomerListener. In search mode
 * the message field is hidden, and the search button passes only the number to
 * SearchCustomerListener. Each button does nothing while its required fields are empty, which
 * leaves the dialog open.
 */
package com.jaltenex.screen.main.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltenex.R;
import com.jaltenex.ui.JaltenexButton;

public class ShortMessageDialogFragment extends AppCompatDialogFragment {
    /**
     * Called from the copy button, which is visible only when mSearch is false.
     */
    public InfoCustomerListener mListener;
    /**
     * Called from the search button, which is visible only when mSearch is true.
     */
    private SearchCustomerListener mSearchListener;
    /**
     * Chooses the mode and is read once when the dialog is built, so changing it later does not
     * affect a dialog already shown.
     */
    private boolean mSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners and mode are not kept when the system recreates the fragment, so a
        // recreated dialog closes itself instead of showing without them.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sms_fragment, (ViewGroup) getView(), false);

        EditText inputNumber = view.findViewById(R.id.input_number_et);
        EditText inputChat = view.findViewById(R.id.input_message);
        JaltenexButton copyChatButton = view.findViewById(R.id.copy_chat);
        JaltenexButton searchCustomerButton = view.findViewById(R.id.search_chat);

        // Exactly one of the two buttons is visible in either mode, so the user can trigger only
        // the listener for that mode.
        if (mSearch) {
            copyChatButton.setVisibility(View.GONE);
            searchCustomerButton.setVisibility(View.VISIBLE);
            inputChat.setVisibility(View.GONE);
        } else {
            copyChatButton.setVisibility(View.VISIBLE);
            searchCustomerButton.setVisibility(View.GONE);
            inputChat.setVisibility(View.VISIBLE);
        }

        copyChatButton.setOnClickListener(v -> {
            // Both fields must be non-empty; a number with an empty message calls nothing and
            // keeps the dialog open. TextUtils.isEmpty treats only zero length as empty, so a
            // message of spaces passes.
            if (!TextUtils.isEmpty(inputNumber.getText()) && !TextUtils.isEmpty(inputChat.getText())) {
                mListener.onAddCustomer(inputNumber.getText().toString(), inputChat.getText().toString());
                dismiss();
            }
        });

        searchCustomerButton.setOnClickListener(v -> {
            // Only the number is checked because the message field is hidden in this mode.
            if (!TextUtils.isEmpty(inputNumber.getText())) {
                mSearchListener.onSearchCustomer(inputNumber.getText().toString());
                dismiss();
            }
        });

        builder.setView(view);
        builder.setCancelable(true);
        return builder.create();
    }

    /**
     * Sets both listeners and the mode on a new instance; only the listener matching the chosen
     * mode is reached through the visible button.
     */
    public static ShortMessageDialogFragment create(InfoCustomerListener listener, SearchCustomerListener searchCustomerListener, boolean search) {
        ShortMessageDialogFragment fragment = new ShortMessageDialogFragment();
        fragment.mListener = listener;
        fragment.mSearchListener = searchCustomerListener;
        fragment.mSearch = search;

        return fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Implemented by the host to receive a number and message in add mode.
     */
    public interface InfoCustomerListener {

        void onAddCustomer(String number, String message);
    }

    /**
     * Implemented by the host to receive a number in search mode.
     */
    public interface SearchCustomerListener {

        void onSearchCustomer(String number);
    }
}
