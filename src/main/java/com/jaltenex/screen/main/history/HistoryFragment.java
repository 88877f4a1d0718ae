/*
 * Lists customer phone numbers from the Firebase messages node. init builds a HistoryPresenter on
 * the app's database, and the presenter drives this view through HistoryContract.View;
 * buildAdapter wires the RecyclerView and starts the Firebase load. Loading, content and empty
 * states switch on one MultiStateView, and showLoading(false) reads the adapter, so buildAdapter
 * must have run before it.
 */
package com.jaltenex.screen.main.history;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.jaltenex.JaltenexApplication_;
import com.jaltenex.R;
import com.jaltenex.base.JaltenexBaseFragment;
import com.jaltenex.entity.Customers;
import com.jaltenex.ui.MultiStateView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Customer tab: the numbers chats were started with, from the Firebase "messages" node. Each row
 * can dial, text or copy its number.
 */
@EFragment(R.layout.history_fragment)
public class HistoryFragment extends JaltenexBaseFragment implements HistoryContract.View {

    /**
     * View state numbers as MultiStateView uses them; only these three are used here.
     */
    private static final int VIEW_STATE_CONTENT = 0;
    private static final int VIEW_STATE_EMPTY = 2;
    private static final int VIEW_STATE_LOADING = 3;

    @ViewById(R.id.history_msv)
    MultiStateView mMultiState;
    @ViewById(R.id.history_rv_items)
    RecyclerView mItems;

    private HistoryPresenter mPresenter;
    private HistoryAdapter mAdapter;

    @AfterViews
    protected void init() {
        mPresenter = new HistoryPresenter(this, JaltenexApplication_.getInstance().getDatabaseInstance());
        mPresenter.initList();
    }

    @Override
    public void onDestroyView() {
        // Detaching before the views go lets presenter callbacks that check isViewAttached skip
        // this view instead of touching destroyed views.
        mPresenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void buildAdapter() {
        mAdapter = new HistoryAdapter(getActivity(), mCopyListener, mCallListener, mSmsListener);
        mItems.setLayoutManager(new LinearLayoutManager(getActivity()));
        mItems.setAdapter(mAdapter);

        // The spinner goes up before the request, so it shows until the presenter hides it.
        showLoading(true);
        mPresenter.loadHistoryList(JaltenexApplication_.getInstance().getMessagesFirebaseDatabase());
    }

    /**
     * Hiding the spinner shows the rows, or the empty view when there are none.
     */
    @Override
    public void showLoading(boolean show) {
        if (show) {
            mMultiState.setViewState(VIEW_STATE_LOADING);
        } else {
            mMultiState.setViewState(mAdapter.getItemCount() > 0 ? VIEW_STATE_CONTENT : VIEW_STATE_EMPTY);
        }
    }

    /**
     * The empty view also drops the rows shown before.
     */
    @Override
    public void showEmptyView(boolean show) {
        if (show) {
            mAdapter.clear();
            mMultiState.setViewState(VIEW_STATE_EMPTY);
        } else {
            mMultiState.setViewState(VIEW_STATE_CONTENT);
        }
    }

    @Override
    public void updateListMessage(List<Customers> customers) {
        // Cleared first so the new list replaces the rows instead of adding to them.
        mAdapter.clear();
        mAdapter.updateData(customers);
    }

    /**
     * Every listener reads the phone number from the tag HistoryViewHolder.bind set.
     */
    private final View.OnLongClickListener mCopyListener = view -> {
        // String.valueOf gives the text "null" for a missing tag instead of throwing.
        String number = String.valueOf(view.getTag());
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The number is both the clip's label and its text.
        clipboard.setPrimaryClip(ClipData.newPlainText(number, number));
        Toast.makeText(getActivity(), getString(R.string.history_number_copied, number), Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so the row's click does not also fire.
        return true;
    };

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; nothing is called until the
     * user confirms.
     */
    private final View.OnClickListener mCallListener = view ->
            startSafely(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + view.getTag())));

    /**
     * ACTION_SENDTO with smsto: opens a messaging app addressed to the number.
     */
    private final View.OnClickListener mSmsListener = view ->
            startSafely(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + view.getTag())));

    /**
     * With no app for the intent, startActivity throws ActivityNotFoundException; it is caught and
     * shown as a toast instead of crashing the screen.
     */
    private void startSafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.activity_not_found_exception_error, Toast.LENGTH_SHORT).show();
        }
    }
}
