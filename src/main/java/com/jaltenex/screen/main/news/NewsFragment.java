/*
 * Screen that loads the first page of news and lists the titles. Views are ready, so init builds
 * the adapter and starts the request. The request sends back a raw JSON string: it is parsed into
 * NewsDetail items and shown, or shown as empty or error, and the multi-state view starts out on
 * loading. The server and connection callbacks set the error or empty state, and a lost connection
 * or a timeout also shows an alert. Each callback first checks getView(), so a reply that arrives
 * after the view is gone changes nothing. A tapped row opens WebviewActivity with its article's
 * title and URL.
 */
package com.jaltenex.screen.main.news;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jaltenex.JaltenexApplication_;
import com.jaltenex.R;
import com.jaltenex.base.JaltenexBaseFragment;
import com.jaltenex.entity.NetworkSharedPref_;
import com.jaltenex.entity.NewsDetail;
import com.jaltenex.rest.JaltenexRest;
import com.jaltenex.rest.NetworkListener;
import com.jaltenex.rest.RequestListener;
import com.jaltenex.screen.main.webview.WebviewActivity_;
import com.jaltenex.ui.MultiStateView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Soccer news tab: the latest titles from the news server; a tap opens the article in
 * WebviewActivity.
 */
@EFragment(R.layout.news_fragment)
public class NewsFragment extends JaltenexBaseFragment {

    /**
     * These values must match MultiStateView's indices: 0 content, 1 error text, 2 empty text, 3
     * progress bar.
     */
    private static final int VIEW_STATE_CONTENT = 0;
    private static final int VIEW_STATE_ERROR = 1;
    private static final int VIEW_STATE_EMPTY = 2;
    private static final int VIEW_STATE_LOADING = 3;

    @ViewById(R.id.news_msv)
    MultiStateView mMultiState;
    @ViewById(R.id.news_rv_items)
    RecyclerView mItems;
    @Pref
    NetworkSharedPref_ mNetworkPref;

    private NewsAdapter mAdapter;

    @AfterViews
    protected void init() {
        // mClickListener is a field initializer, so it is already set when init runs and the
        // adapter gets a non-null listener.
        mAdapter = new NewsAdapter(getActivity(), mClickListener);
        mItems.setLayoutManager(new LinearLayoutManager(getActivity()));
        mItems.setAdapter(mAdapter);
        loadLatestNews();
    }

    /**
     * The first page, as many items as numOfItemsPerPage. The listener must stay an anonymous
     * class: the call adapter reads its type argument (String, so the payload comes raw).
     */
    void loadLatestNews() {
        // Loading comes first; each callback below replaces it with content, empty or error.
        mMultiState.setViewState(VIEW_STATE_LOADING);
        // Page 1, with the page size read from the network preferences.
        JaltenexApplication_.getInstance().getNewsRestClient()
                .getLatestNewsBola(1, mNetworkPref.numOfItemsPerPage().get())
                .enqueue(new RequestListener<String>() {
                    @Override
                    public void success(String payload) {
                        // The reply can arrive after the fragment's view is destroyed; then the
                        // state view must not be touched.
                        if (getView() == null) {
                            return;
                        }
                        try {
                            // The anonymous TypeToken subclass keeps the List<NewsDetail> type
                            // that erasure would drop, so Gson builds NewsDetail items. A payload
                            // of "null" yields null, which showNews treats as empty.
                            List<NewsDetail> news = JaltenexRest.GSON.fromJson(payload,
                                    new TypeToken<List<NewsDetail>>() {}.getType());
                            showNews(news);
                        } catch (JsonParseException e) {
                            mMultiState.setViewState(VIEW_STATE_ERROR);
                        }
                    }

                    @Override
                    public void apiError(int errorCode, String message) {
                        if (getView() != null) {
                            mMultiState.setViewState(VIEW_STATE_ERROR);
                        }
                    }

                    @Override
                    public void otherError(Throwable err) {
                        if (getView() != null) {
                            mMultiState.setViewState(VIEW_STATE_ERROR);
                        }
                    }
                }, new NetworkListener() {
                    @Override
                    public void onNoNetworkConnected() {
                        if (getView() != null) {
                            // No connection counts as empty rather than error, with an alert that
                            // explains it; a timeout is handled the same way.
                            mMultiState.setViewState(VIEW_STATE_EMPTY);
                            showNoNetworkAlert();
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        if (getView() != null) {
                            mMultiState.setViewState(VIEW_STATE_EMPTY);
                            showTimeOutNetworkAlert();
                        }
                    }
                });
    }

    private void showNews(List<NewsDetail> news) {
        // Null or empty goes to the empty state without calling the adapter.
        if (news == null || news.isEmpty()) {
            mMultiState.setViewState(VIEW_STATE_EMPTY);
        } else {
            mAdapter.showNews(news);
            mMultiState.setViewState(VIEW_STATE_CONTENT);
        }
    }

    /**
     * Reads the NewsDetail that NewsAdapter put on the row as its tag.
     */
    private final View.OnClickListener mClickListener = view -> {
        // Safe to cast only because onBindViewHolder sets this tag on every row it attaches this
        // listener to.
        NewsDetail news = (NewsDetail) view.getTag();
        WebviewActivity_.intent(getActivity())
                .pageTitle(news.getTitle())
                .pageUrl(news.getUrl())
                .start();
    };
}
