/*
 * Adapter that shows news titles in a list. showNews copies the given items into the adapter's own
 * list and redraws every row. Each bound row shows its item's title, carries that NewsDetail as
 * the view tag, and gets the one shared click listener, so the listener can find the item from the
 * clicked view alone.
 */
package com.jaltenex.screen.main.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltenex.R;
import com.jaltenex.entity.NewsDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists news titles. Each row is tagged with its NewsDetail for the click listener.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    private final Context mContext;
    private final View.OnClickListener mClickListener;
    /**
     * The adapter's own list: later changes to the list the caller passed in do not reach the rows
     * until showNews is called again.
     */
    private final List<NewsDetail> mNews = new ArrayList<>();

    NewsAdapter(Context context, View.OnClickListener clickListener) {
        mContext = context;
        mClickListener = clickListener;
    }

    /**
     * Replaces the rows with the given items.
     */
    void showNews(List<NewsDetail> news) {
        mNews.clear();
        mNews.addAll(news);
        // A full refresh, because the new list may differ from the old one in any row and in
        // length.
        notifyDataSetChanged();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's XML layout params resolve.
        return new NewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        NewsDetail news = mNews.get(position);
        holder.mTitle.setText(news.getTitle());
        // Set again on every bind because holders are recycled; otherwise a reused row would still
        // carry the item it showed before.
        holder.itemView.setTag(news);
        holder.itemView.setOnClickListener(mClickListener);
    }

    @Override
    public int getItemCount() {
        return mNews.size();
    }

    static class NewsViewHolder extends RecyclerView.ViewHolder {

        final TextView mTitle;

        NewsViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.item_news_title);
        }
    }
}
