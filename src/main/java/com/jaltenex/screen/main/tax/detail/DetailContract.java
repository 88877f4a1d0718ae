/*
 * Pairs the three screen-building callbacks a view offers with the presenter's single entry point.
 */
package com.jaltenex.screen.main.tax.detail;

public class DetailContract {

    interface View {

        void initTaxDetail();

        void buildActionBar();

        void buildAdsListener();
    }

    interface Presenter {

        void initView();
    }
}
