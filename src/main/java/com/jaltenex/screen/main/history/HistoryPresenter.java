/*
 * Streams the message history from a Firebase query into the history view, and stops that stream
 * when the view detaches. loadHistoryList keeps the query and its listener in fields so that
 * detachView can remove the listener before the base class drops the view. Each delivered snapshot
 * rebuilds one shared list with the query's last child first, then switches the empty and loading
 * states.
 */
package com.jaltenex.screen.main.history;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.jaltenex.base.BasePresenter;
import com.jaltenex.data.JaltenexSqliteOpenHelper;
import com.jaltenex.entity.Customers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryPresenter extends BasePresenter<HistoryContract.View> implements HistoryContract.Presenter {

    private final JaltenexSqliteOpenHelper mSqlHelper;
    private Query mMessageTable;
    private ValueEventListener mMessageListener;

    HistoryPresenter(HistoryContract.View view, JaltenexSqliteOpenHelper sqliteHelper) {
        attachView(view);
        mSqlHelper = sqliteHelper;
    }

    @Override
    public void loadHistoryList(Query messageTable) {
        // One list instance lives as long as the listener does. Every snapshot clears and refills
        // it in place, so the view receives the same object on each update.
        final List<Customers> customersList = new ArrayList<>();

        // addValueEventListener fires again on every change until detachView removes it, so this
        // body can run many times per call.
        mMessageTable = messageTable;
        mMessageListener = messageTable.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A change delivered while the view detaches gets nothing.
                if (!isViewAttached()) {
                    return;
                }
                // clear all data
                customersList.clear();
                // Children are mapped onto Customers in the query's order. After the reverse
                // below, children A, B, C reach the view as C, B, A.
                for (DataSnapshot cacheSnapshot : snapshot.getChildren()) {
                    customersList.add(cacheSnapshot.getValue(Customers.class));
                }

                //reverse order
                Collections.reverse(customersList);
                // The list is pushed to the view only when it has entries. An empty snapshot only
                // shows the empty view.
                if (customersList.size() > 0) {
                    mView.updateListMessage(customersList);
                    mView.showEmptyView(false);
                } else {
                    mView.showEmptyView(true);
                }

                // Loading stops on both branches, and onCancelled below stops it too, so the
                // spinner ends whether the read succeeds or fails.
                mView.showLoading(false);

            }

            @Override
            public void onCancelled(DatabaseError error) {
                mView.showLoading(false);

            }
        });
    }

    @Override
    public void detachView() {
        // The listener is null until loadHistoryList has run. It is removed before
        // super.detachView so that no further snapshots keep arriving.
        if (mMessageListener != null) {
            mMessageTable.removeEventListener(mMessageListener);
        }
        super.detachView();
    }

    @Override
    public void initList() {
        mView.buildAdapter();
    }

}
