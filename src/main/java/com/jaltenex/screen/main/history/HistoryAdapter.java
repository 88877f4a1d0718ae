/*
 * RecyclerView adapter for Customers rows, each inflated from item_message_history. updateData
 * appends to the current list instead of replacing it, so a fresh load needs clear first. Every
 * holder receives the same backing list and the three listeners and binds by position, so it reads
 * whatever the list holds at bind time.
 */
package com.jaltenex.screen.main.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltenex.R;
import com.jaltenex.entity.Customers;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {

    private final Context mContext;
    private final View.OnLongClickListener mCopyListener;
    private final View.OnClickListener mCallListener;
    private final View.OnClickListener mSmsListener;
    private List<Customers> mMessageList = new ArrayList<>();

    public HistoryAdapter(Context context, View.OnLongClickListener copyListener, View.OnClickListener callListener, View.OnClickListener smsListener) {
        mContext = context;
        mCopyListener = copyListener;
        mCallListener = callListener;
        mSmsListener = smsListener;
    }

    void updateData(List<Customers> items) {
        // An empty batch is ignored without a refresh.
        if (items.size() > 0) {
            mMessageList.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        // The list is emptied and the view refreshed while holding the list's lock.
        synchronized (mMessageList) {
            mMessageList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(
                LayoutInflater.from(mContext)
                        .inflate(R.layout.item_message_history, parent, false),
                        mMessageList,
                        mCopyListener,
                        mCallListener,
                        mSmsListener);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Returns the list size, which is 0 when the list is empty.
        return (mMessageList.size() > 0) ? mMessageList.size() : 0;
    }

}
