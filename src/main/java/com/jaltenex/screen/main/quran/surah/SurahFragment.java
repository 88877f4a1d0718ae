/*
 * Shows the list of surahs and opens a surah's reading screen on tap. On creation it asks
 * RemoteConfig for the Quran token, and when the callback fires it copies the stored token into
 * authToken. After the views are bound, it builds the presenter over the repository, wires up the
 * adapter and starts loading with that token. The presenter then drives the screen through the
 * SurahContract.View methods, which switch MultiStateView states or show snackbars.
 */
package com.jaltenex.screen.main.quran.surah;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltenex.JaltenexApplication_;
import com.jaltenex.R;
import com.jaltenex.base.JaltenexBaseFragment;
import com.jaltenex.entity.AppSharedPref_;
import com.jaltenex.entity.ItemSurah;
import com.jaltenex.screen.main.quran.QuranActivity_;
import com.jaltenex.screen.main.quran.QuranLocalDataSource;
import com.jaltenex.screen.main.quran.QuranRemoteDataSource;
import com.jaltenex.screen.main.quran.QuranRepository;
import com.jaltenex.ui.MultiStateView;
import com.jaltenex.utils.AnalyticsTrackers;
import com.jaltenex.utils.RemoteConfig;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.surah_fragment)
public class SurahFragment extends JaltenexBaseFragment implements SurahContract.View, RemoteConfig.OnQuranAuthListener {

    @ViewById(R.id.surah_root)
    FrameLayout mRoot;
    @ViewById(R.id.surah_msv)
    MultiStateView mMultiState;
    @ViewById(R.id.surah_rv_items)
    RecyclerView mItems;

    private SurahAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private SurahPresenter mPresenter;
    AppSharedPref_ mSharedPref;

    /**
     * Kept in the saved instance state so the token survives recreation. It is passed on to
     * QuranActivity when a row is tapped.
     */
    @InstanceState String authToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The token request is registered before super.onCreate. authToken is read later in init,
        // so it holds whatever onGetQuranToken or the restored state had set by then.
        RemoteConfig.with(getActivity())
                .onQuranListener(this)
                .getQuranToken();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onGetQuranToken() {
        mSharedPref = JaltenexApplication_.getInstance().getAppSharedPreferences();
        if (TextUtils.isEmpty(mSharedPref.quranToken().get())) {
            // Fallback token when none has been stored yet
            authToken = "YOUR_QURAN_AUTH_TOKEN";
        } else {
            authToken = mSharedPref.quranToken().get();
        }
    }

    @AfterViews
    protected void init() {
        // The repository combines a remote source on the surah REST client with a local source on
        // the app database. The presenter attaches this fragment as its view in its constructor.
        mPresenter = new SurahPresenter(this,
                QuranRepository.getInstance(
                        QuranRemoteDataSource.getInstance(JaltenexApplication_.getInstance().getQuranSurahRestClient()),
                        QuranLocalDataSource.getInstance(JaltenexApplication_.getInstance().getDatabaseInstance())));
        mAdapter = new SurahAdapter(getActivity(), mClickListener);
        mLayoutManager = new LinearLayoutManager(getActivity());

        mItems.setLayoutManager(mLayoutManager);
        mItems.setAdapter(mAdapter);

        // Runs only after mAdapter exists, because the presenter's success path calls
        // showListSurah, which uses the adapter.
        mPresenter.initialize(authToken);
    }

    @Override
    public void showNoNetwork() {
        showSnackBar(mRoot, getString(R.string.no_internet_access));
    }

    @Override
    public void showTimeout() {
        showSnackBar(mRoot, getString(R.string.connection_timeout_message));
    }

    @Override
    public void showLoading() {
        // State 3 is the one used while loading. showEmptyView uses 2 and showListSurah uses 0.
        mMultiState.setViewState(3);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showEmptyView() {
        mMultiState.setViewState(2);
    }

    @Override
    public void showError(String message) {
        // A null message shows nothing, and an empty one falls back to the generic text. For
        // example "" shows generic_error_message, while "Bad token" is shown as is.
        if (message != null) {
            String errorMessage = TextUtils.isEmpty(message) ? getString(R.string.generic_error_message) : message;
            showSnackBar(mRoot, errorMessage);
        }
    }

    @Override
    public void showListSurah(List<ItemSurah> response) {
        // Rows are appended before the state switches to 0, so the list appears already filled.
        mAdapter.showSurahFeeds(response);
        mMultiState.setViewState(0);
    }

    View.OnClickListener mClickListener = view -> {
        // The tag is the ItemSurah that SurahViewHolder.bind set on the row container, so this
        // cast holds only for views tagged there.
        ItemSurah itemSurah = (ItemSurah) view.getTag();
        AnalyticsTrackers.getInstance().trackEvent(AnalyticsTrackers.READ_NEWS_CATEGORY, AnalyticsTrackers.CLICK_EVENT,
                AnalyticsTrackers.QURAN_DETAIL + " " + itemSurah.getSuranameId());
        // Hands the surah's chapter id, its name id and the current token to QuranActivity. The
        // same name id also labels the analytics event above.
        QuranActivity_.intent(getActivity())
                .suraId(itemSurah.getChapterId())
                .suraName(itemSurah.getSuranameId())
                .authToken(authToken)
                .start();
    };
}
