/*
 * Defines both sides of the surah screen: the presenter is started with an auth token, and the
 * view gets loading, empty, error and list updates.
 */
package com.jaltenex.screen.main.quran.surah;

import com.jaltenex.entity.ItemSurah;

import java.util.List;

public interface SurahContract {
    interface View {
        void showNoNetwork();

        void showTimeout();

        void showLoading();

        void hideLoading();

        void showEmptyView();

        void showError(String message);

        void showListSurah(List<ItemSurah> response);
    }

    interface Presenter {
        void initialize(String authToken);
    }
}
