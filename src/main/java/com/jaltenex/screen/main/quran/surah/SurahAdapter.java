/*
 * Feeds a RecyclerView with surah rows. Lists arrive through showSurahFeeds and go into one list
 * the adapter owns. Every holder it creates gets that same list and the single click listener
 * passed to the constructor, so holders read the current contents when they are bound.
 */
package com.jaltenex.screen.main.quran.surah;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltenex.R;
import com.jaltenex.entity.ItemSurah;

import java.util.ArrayList;
import java.util.List;

public class SurahAdapter extends RecyclerView.Adapter<SurahViewHolder> {
    private Context mContext;
    private List<ItemSurah> mItemSurah = new ArrayList<>();
    private View.OnClickListener mListener;

    SurahAdapter(Context context, View.OnClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public SurahViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SurahViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_surah, parent, false),
                mListener, mItemSurah);
    }

    /**
     * Appends rather than replaces, so repeated calls add up rows. An empty list is ignored and no
     * refresh is posted, and a null list throws on size().
     */
    void showSurahFeeds(List<ItemSurah> itemSurah) {
        if (itemSurah.size() > 0) {
            this.mItemSurah.addAll(itemSurah);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(SurahViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Size is never negative, so this always equals the list size, and it is 0 until rows are
        // added.
        return mItemSurah.size() > 0 ? mItemSurah.size() : 0;
    }
}
