/*
 * Splits the customer list screen: the presenter loads entries from a Firebase Query and hands
 * them to the view, which owns the adapter, loading indicator and empty state.
 */
package com.jaltenex.screen.main.history;

import com.google.firebase.database.Query;
import com.jaltenex.entity.Customers;

import java.util.List;

public interface HistoryContract {
    interface Presenter {
        void initList();
        void loadHistoryList(Query query);
    }

    interface View {
        void buildAdapter();
        void showLoading(boolean show);
        void showEmptyView(boolean show);
        void updateListMessage(List<Customers> customers);
    }
}
