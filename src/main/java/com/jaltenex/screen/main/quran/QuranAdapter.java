/*
 * Binds a growing list of verse items to a RecyclerView. showQuranFeeds appends new items to the
 * adapter's own list and refreshes. Each view holder gets a reference to that same list and reads
 * its row from it by position at bind time.
 */
package com.jaltenex.screen.main.quran;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaltenex.R;
import com.jaltenex.entity.ItemQuran;

import java.util.ArrayList;
import java.util.List;

public class QuranAdapter extends RecyclerView.Adapter<QuranViewHolder> {

    private Context mContext;

    private List<ItemQuran> mItemQuran = new ArrayList<>();

    public QuranAdapter (Context context) {

        mContext = context;
    }

    @Override
    public QuranViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new QuranViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.item_quran, parent, false), mItemQuran);
    }

    void showQuranFeeds(List<ItemQuran> itemQuran) {

        // An empty batch changes nothing. A non-empty one is appended rather than swapped in, so
        // two calls show both batches one after the other.
        if (itemQuran.size() > 0) {
            mItemQuran.addAll(itemQuran);

            notifyDataSetChanged();
        }

    }

    @Override
    public void onBindViewHolder(QuranViewHolder holder, int position) {

        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mItemQuran.size() > 0 ? mItemQuran.size() : 0;
    }

}
