/*
 * Pairs the presenter and view for the verse screen: the presenter receives a sura id and token,
 * and the view exposes every state and message the presenter can show.
 */
package com.jaltenex.screen.main.quran;

import com.jaltenex.entity.ItemQuran;

import java.util.List;

public interface QuranContract {

    interface Presenter {

        void initialize(String id, String authToken);

    }

    interface View {

        void buildActionbar();

        void showLoading();

        void hideLoading();

        void showEmptyView();

        void showNoNetwork();

        void showTimeout();

        void showError(String message);

        void showListQuran(List<ItemQuran> response);

    }
}
