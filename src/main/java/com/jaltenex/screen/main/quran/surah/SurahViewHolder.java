/*
 * Holds one surah row's views, looked up once by id, and fills them from the adapter's shared list
 * at bind time. The ItemSurah goes into the container's tag so the shared click listener can tell
 * which surah was tapped.
 */
package com.jaltenex.screen.main.quran.surah;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltenex.R;
import com.jaltenex.entity.ItemSurah;
import com.jaltenex.ui.JaltenexTextView;

import java.util.List;

class SurahViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout mContainer;
    JaltenexTextView mSurahTitle;
    JaltenexTextView mSurahNumber;
    JaltenexTextView mSurahId;

    List<ItemSurah> mItemSurah;
    View.OnClickListener mClickListener;

    SurahViewHolder(View itemView, View.OnClickListener clickListener, List<ItemSurah> listSurah) {
        super(itemView);
        mItemSurah = listSurah;
        mClickListener = clickListener;

        mContainer = itemView.findViewById(R.id.item_surah);
        mSurahNumber = itemView.findViewById(R.id.item_surah_number);
        mSurahTitle = itemView.findViewById(R.id.item_surah_title);
        mSurahId = itemView.findViewById(R.id.item_surah_id);
    }

    void bind(int position) {
        // Reads from the list the adapter still owns, so position stays within getItemCount.
        ItemSurah itemSurah = mItemSurah.get(position);
        mSurahNumber.setText(itemSurah.getChapterId());
        mSurahTitle.setText(itemSurah.getSuraName());
        mSurahId.setText(itemSurah.getSuranameId());

        // The tag is reset on every bind because recycled holders move to other positions; a stale
        // tag would open the surah shown before.
        mContainer.setTag(itemSurah);
        mContainer.setOnClickListener(mClickListener);
    }
}
