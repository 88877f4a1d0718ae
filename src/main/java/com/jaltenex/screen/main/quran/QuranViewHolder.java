/*
 * Holds the three text views of one verse row and fills them by position from the item list. The
 * list reference comes from the adapter, so items appended there are visible here without
 * recreating the holder.
 */
package com.jaltenex.screen.main.quran;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaltenex.R;
import com.jaltenex.entity.ItemQuran;
import com.jaltenex.ui.JaltenexTextView;

import java.util.List;

class QuranViewHolder extends RecyclerView.ViewHolder {


    JaltenexTextView mQuranAyat, mQuranTitle, mQuranTerjemah;

    List<ItemQuran> mItemQuran;
    
    public QuranViewHolder(View itemView, List<ItemQuran> itemQuran) {
        super(itemView);

        mItemQuran = itemQuran;
        
        mQuranAyat = itemView.findViewById(R.id.quran_ayat);
        mQuranTitle = itemView.findViewById(R.id.quran_title);
        mQuranTerjemah = itemView.findViewById(R.id.quran_terjemah);


    }

    void bind(int position) {

        // position stays within the list because getItemCount reports that list's current size.
        ItemQuran item = mItemQuran.get(position);

        mQuranAyat.setText(item.getAyat());

        mQuranTitle.setText(item.getQuran());

        mQuranTerjemah.setText(item.getTerjemah());

    }

}
