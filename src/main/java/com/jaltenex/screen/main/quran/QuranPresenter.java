/*
 * Drives the verse screen. initialize sets up the action bar, then shows the loading state and
 * asks the repository for the sura's verses. The callback turns a result into either the list or
 * the empty view. A failure becomes the empty view followed by a message chosen by its code.
 */
package com.jaltenex.screen.main.quran;

import com.jaltenex.base.BaseDataSourceCallback;
import com.jaltenex.base.BasePresenter;
import com.jaltenex.entity.ItemQuran;

import java.util.List;

public class QuranPresenter extends BasePresenter<QuranContract.View> implements QuranContract.Presenter {

    private QuranRepository mRepository;


    QuranPresenter (QuranContract.View view, QuranRepository repository) {

        attachView(view);
        mRepository = repository;
    }

    @Override
    public void initialize(String id, String authToken) {

        mView.buildActionbar();

        fetchQuran(id, authToken);

    }

    private void fetchQuran(String suraid, String authToken) {

        mView.showLoading();

        mRepository.getListQuran(suraid, new BaseDataSourceCallback<List<ItemQuran>>() {
            @Override
            public void onFailed(int code, String message) {

                // Skips all view updates if the view has been detached before the load finished.
                if (isViewAttached()) {

                    // The empty view replaces the loading state first, so it stays whatever
                    // message follows. For example, code 5 from an exception with a null message
                    // shows only the empty view, because showError ignores null.
                    mView.showEmptyView();

                    switch (code) {
                        // timeout
                        case 1:
                            mView.showTimeout();
                            break;
                        // no network
                        case 7:
                            mView.showNoNetwork();
                            break;

                        default:
                            mView.showError(message);
                            break;
                    }
                }

            }

            @Override
            public void onSuccess(List<ItemQuran> response) {
                if (isViewAttached()) {
                    mView.hideLoading();

                    if (response.size() > 0) {
                        mView.showListQuran(response);
                    } else {
                        mView.showEmptyView();
                    }
                }

            }
        }, authToken);

    }
}
