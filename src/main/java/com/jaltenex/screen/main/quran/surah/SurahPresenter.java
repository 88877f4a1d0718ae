/*
 * Loads the surah list for the view. initialize calls fetchSurah, which puts the view into its
 * loading state and asks the repository for the list with the token, then maps the callback onto
 * view calls. Results are dropped if the view is no longer attached when the callback runs.
 */
package com.jaltenex.screen.main.quran.surah;

import com.jaltenex.base.BaseDataSourceCallback;
import com.jaltenex.base.BasePresenter;
import com.jaltenex.entity.ItemSurah;
import com.jaltenex.screen.main.quran.QuranRepository;

import java.util.List;

public class SurahPresenter extends BasePresenter<SurahContract.View> implements SurahContract.Presenter {

    private QuranRepository mRepository;

    SurahPresenter(SurahContract.View view, QuranRepository repository) {
        attachView(view);
        mRepository = repository;
    }

    @Override
    public void initialize(String authToken) {
        fetchSurah(authToken);
    }

    private void fetchSurah(String authToken) {
        mView.showLoading();
        mRepository.getListSurah(new BaseDataSourceCallback<List<ItemSurah>>() {
            @Override
            public void onFailed(int code, String statusMessage) {
                // On failure the empty view is shown first, followed by one message chosen by
                // code. Code 7 gives the no-network snackbar, 1 gives the timeout snackbar, and
                // any other code passes statusMessage to showError.
                if (isViewAttached()) {
                    mView.showEmptyView();
                    switch (code) {
                        case 7:
                            mView.showNoNetwork();
                            break;
                        case 1:
                            mView.showTimeout();
                            break;
                        default:
                            mView.showError(statusMessage);
                            break;
                    }
                }
            }

            @Override
            public void onSuccess(List<ItemSurah> response) {
                if (isViewAttached()) {
                    mView.hideLoading();
                    // Only a non-empty list reaches the view. An empty one shows the empty view.
                    if (response.size() > 0) {
                        mView.showListSurah(response);
                    } else {
                        mView.showEmptyView();
                    }
                }
            }
        }, authToken);
    }
}
