package com.jaltenex.screen.main.webview;

public class WebviewContract {

    /**
     * Implemented by WebviewActivity; the presenter calls buidWebviewSettings once, from
     * initWebview.
     */
    interface View {
        void buidWebviewSettings();
    }

    interface Presenter {

        void initWebview();

        void initAdsListener();
    }
}
