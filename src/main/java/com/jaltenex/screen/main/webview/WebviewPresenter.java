package com.jaltenex.screen.main.webview;

import com.jaltenex.base.BasePresenter;

public class WebviewPresenter extends BasePresenter<WebviewContract.View> implements WebviewContract.Presenter {

    WebviewPresenter(WebviewContract.View view) {
        attachView(view);
    }

    /**
     * The only page setup step; the view itself loads pageUrl at the end of buildWebviewSettings.
     */
    @Override
    public void initWebview() {
        mView.buildWebviewSettings();
    }

    @Override
    public void initAdsListener() {
    }


}
