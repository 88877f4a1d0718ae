/*
 * Attaches the view on construction, then initView drives it: action bar first, then the ad, then
 * the vehicle detail fields.
 */
package com.jaltenex.screen.main.tax.detail;

import com.jaltenex.base.BasePresenter;

public class DetailPresenter extends BasePresenter<DetailContract.View> implements DetailContract.Presenter {

    DetailPresenter(DetailContract.View view) {
        attachView(view);
    }

    @Override
    public void initView() {
        mView.buildActionBar();
        mView.buildAdsListener();
        mView.initTaxDetail();
    }
}
