package com.jaltenex.screen.main.webview;

public class WebviewContract {

    /**
     * Implemented by WebviewActivity; the presenter calls buildWebviewSettings once, from
     * initWebview.
     */
    interface View {
        void buildWebviewSettings();
    }

    interface Presenter {

        void initWebview();

        void initAdsListener();
    }
}
