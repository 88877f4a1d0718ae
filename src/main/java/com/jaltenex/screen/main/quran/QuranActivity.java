/*
 * Shows the verses of one sura in a scrolling list and reports load failures. After the layout's
 * views are injected, init connects a presenter to a repository built from a remote REST source
 * and a local database source. It then sets up the list and starts the load with the sura id and
 * auth token taken from the launching intent. The presenter calls back into the View methods here.
 * These switch the multi-state container between loading, content and empty, and raise snackbars
 * on the root layout for network, timeout and other errors.
 */
package com.jaltenex.screen.main.quran;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.jaltenex.JaltenexApplication_;
import com.jaltenex.R;
import com.jaltenex.base.BaseLocationActivity;
import com.jaltenex.entity.ItemQuran;
import com.jaltenex.ui.MultiStateView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.quran_activity)
public class QuranActivity extends BaseLocationActivity implements QuranContract.View {

    @ViewById(R.id.quran_root)
    CoordinatorLayout mRoot;

    @ViewById(R.id.quran_sv)
    NestedScrollView mScrollView;

    @ViewById(R.id.quran_msv)
    MultiStateView mMultiState;

    @ViewById(R.id.quran_rv_items)
    RecyclerView mItems;

    /**
     * Each extra is also kept as instance state, so after the activity is recreated the same sura
     * is loaded again with the same token.
     */
    @Extra
    @InstanceState
    String suraId;

    @Extra
    @InstanceState
    String suraName;

    @Extra
    @InstanceState
    String authToken;

    private QuranPresenter mPresenter;

    private QuranAdapter mAdapter;

    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Runs only once the views are bound, because the presenter's callbacks use them. initialize
     * is called last so the adapter is already attached when a result arrives.
     */
    @AfterViews
    protected void init() {

        // The repository and both sources are singletons, so on later visits the instances created
        // first are reused and the arguments built here are ignored.
        mPresenter = new QuranPresenter(this, QuranRepository.getInstance(QuranRemoteDataSource.getInstance(
                JaltenexApplication_.getInstance().getQuranSurahRestClient()),
                QuranLocalDataSource.getInstance(JaltenexApplication_.getInstance().getDatabaseInstance())
                ));

        mAdapter = new QuranAdapter(this);

        mLayoutManager = new LinearLayoutManager(this);
        mItems.setLayoutManager(mLayoutManager);

        mItems.setAdapter(mAdapter);

        mPresenter.initialize(suraId, authToken);
    }

    @Override
    public void buildActionbar() {

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            // suraName comes from the intent extras; the title and up arrow are set only when the
            // theme supplies an action bar.
            actionBar.setTitle(suraName);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public void showListQuran(List<ItemQuran> response) {

        mAdapter.showQuranFeeds(response);

        // content state
        mMultiState.setViewState(0);

    }

    @Override
    public void showLoading() {

        // loading state
        mMultiState.setViewState(3);

    }

    /**
     * Left empty because the loading state ends when showListQuran or showEmptyView sets another
     * view state.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmptyView() {

        // empty state
        mMultiState.setViewState(2);

    }

    @Override
    public void showNoNetwork() {

        // The OK action is passed no listener.
        showSnackBarMessage(mRoot, getString(R.string.no_internet_access), getString(R.string.ok), null, Snackbar.LENGTH_LONG);

    }

    @Override
    public void showTimeout() {

        showSnackBarMessage(mRoot, getString(R.string.connection_timeout_message), getString(R.string.ok), null, Snackbar.LENGTH_LONG);

    }

    @Override
    public void showError(String message) {

        // A null message shows nothing, and an empty one falls back to the generic error text.
        // Because the presenter shows the empty view before calling this, the empty state stays
        // visible either way.
        if (message != null) {

            message = TextUtils.isEmpty(message) ? getString(R.string.generic_error_message) : message;

            showSnackBarMessage(mRoot, message, getString(R.string.ok), null, Snackbar.LENGTH_LONG);

        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so no items are added to the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {
            // The up arrow enabled in buildActionbar arrives as android.R.id.home and closes this
            // screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
