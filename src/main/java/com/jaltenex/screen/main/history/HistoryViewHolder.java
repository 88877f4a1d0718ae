/*
 * Holds the views of one history row and fills them from the shared Customers list by adapter
 * position. The click and long-click listeners come from the caller and are shared across rows.
 * bind writes the row's phone number into each clickable view's tag, so those shared listeners can
 * tell which number was chosen.
 */
package com.jaltenex.screen.main.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltenex.R;
import com.jaltenex.entity.Customers;

import java.util.List;

public class HistoryViewHolder extends RecyclerView.ViewHolder {

    /**
     * This is the list the caller passes in. bind reads it by position, so the position must lie
     * within its current size.
     */
    private final List<Customers> mListMessages;
    TextView mMessage;
    TextView mHeaderDate;
    TextView mHandphone;
    TextView mMessageDate;
    ImageView mCallIv;
    ImageView mSmsIv;

    public HistoryViewHolder(View itemView, List<Customers> customers, View.OnLongClickListener longClickListener, View.OnClickListener phoneClickListener, View.OnClickListener smsClickListener) {
        super(itemView);

        mListMessages = customers;

        mHeaderDate = itemView.findViewById(R.id.tv_header_date);
        mHandphone = itemView.findViewById(R.id.tv_item_handphone);
        mMessage = itemView.findViewById(R.id.tv_item_message);
        mMessageDate = itemView.findViewById(R.id.tv_message_date);
        mCallIv = itemView.findViewById(R.id.item_detail_iv_call);
        mSmsIv = itemView.findViewById(R.id.item_detail_iv_sms);

        mCallIv.setOnClickListener(phoneClickListener);
        mSmsIv.setOnClickListener(smsClickListener);
        itemView.setOnLongClickListener(longClickListener);
        itemView.setClickable(true);
    }

    void bind(int position) {
        Customers customers = mListMessages.get(position);
        mHeaderDate.setText(customers.getLocationShortAddress());
        // The "#" prefix is for display only; the tags below carry the bare number.
        mHandphone.setText("#" + customers.getNoTelp());
        mMessage.setText(customers.getMessage());
        mMessageDate.setText(customers.getDateString());
        mCallIv.setTag(customers.getNoTelp());
        mSmsIv.setTag(customers.getNoTelp());
        itemView.setTag(customers.getNoTelp());
    }
}
