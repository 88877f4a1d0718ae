/*
 * Binds a list of LocationMenuEntity items into icon-and-name cells and forwards taps, as item
 * ids, to one OnMenuClickListener. The list is kept by reference, not copied.
 */
package com.jaltenex.screen.main.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltenex.R;
import com.jaltenex.entity.LocationMenuEntity;

import java.util.List;

/**
 * Grid of menu items (the home menu, the location tab's places); a tap hands the item's id to the
 * listener.
 */
public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.MenuViewHolder> {

    private final Context mContext;
    private final List<? extends LocationMenuEntity> mItems;
    private final OnMenuClickListener mListener;

    public HomeMenuAdapter(Context context, List<? extends LocationMenuEntity> items, OnMenuClickListener listener) {
        mContext = context;
        mItems = items;
        mListener = listener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the cell itself; the parent still
        // supplies layout params.
        return new MenuViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        LocationMenuEntity item = mItems.get(position);
        holder.mIcon.setImageResource(item.getPlaceHolder());
        holder.mName.setText(item.getName());
        // The listener is set again on every bind, so a recycled holder reports the id of the item
        // it now shows, not the one it was made for.
        holder.itemView.setOnClickListener(v -> mListener.onMenuClick(item.getId()));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public interface OnMenuClickListener {
        void onMenuClick(int id);
    }

    /**
     * Views are looked up once per holder and reused across binds.
     */
    static class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mName;

        MenuViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.iv_home_menu);
            mName = itemView.findViewById(R.id.tv_home_menu);
        }
    }
}
