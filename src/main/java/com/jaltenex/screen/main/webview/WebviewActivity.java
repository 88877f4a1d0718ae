/*
 * Displays the page named by the pageUrl extra in a WebView, starting from cleared cookies and
 * cache. After the views bind, init makes a WebviewPresenter whose initWebview calls back
 * buildWebviewSettings. That method clears state, installs the clients and settings, warms up a
 * Custom Tabs connection for the URL and finally loads it. A WebChromeClient drives a progress
 * overlay through showLoading, and the Custom Tabs service is bound in onStart and unbound in
 * onStop.
 */
package com.jaltenex.screen.main.webview;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jaltenex.R;
import com.jaltenex.base.BaseLocationActivity;
import com.jaltenex.utils.AnalyticsTrackers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_webview)
public class WebviewActivity extends BaseLocationActivity implements WebviewContract.View {

    public static final String BLANK_PAGE = "about:blank";
    @ViewById(R.id.webView)
    WebView mWebView;
    @ViewById(R.id.progressBar)
    ProgressBar mProgressBar;
    @ViewById(R.id.progressBarBG)
    android.view.View mProgressBarBg;
    @StringRes(R.string.webview_general_error_message)
    public String mWebViewGeneralErrorMessage;
    @Extra
    String pageTitle = "";
    /**
     * Defaults to a blank page, so a launch without this extra loads about:blank.
     */
    @Extra
    String pageUrl = BLANK_PAGE;

    boolean mIsLoading = false;

    private WebviewPresenter mPresenter;
    private CustomTabActivityHelper mCustomTabActivityHelper;

    @AfterViews
    public void init() {
        mPresenter = new WebviewPresenter(this);
        mPresenter.initWebview();
        mPresenter.initAdsListener();

        trackScreenView();
    }

    private void trackScreenView() {
        AnalyticsTrackers.getInstance().trackScreenView(AnalyticsTrackers.WEBVIEW);
    }

    @Override
    public void buildWebviewSettings() {
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookies exists only from Lollipop on, so older releases fall back to
        // removeAllCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        setUpWebView();
        mWebView.clearCache(true);
        // Consuming every long press, and turning long clicks off, stops the WebView's default
        // long-press handling.
        mWebView.setOnLongClickListener(view -> {
            return true;
        });
        mWebView.setLongClickable(false);
        setupCustomTabHelper();
        
        // Loading comes last so that the clients and settings above are in place for the first
        // request.
        mWebView.loadUrl(pageUrl);
    }

    private void setupCustomTabHelper() {
        mCustomTabActivityHelper = new CustomTabActivityHelper();
        // Hints the page URL to the Custom Tabs helper ahead of time, passing no extras or other
        // likely URLs.
        mCustomTabActivityHelper.mayLaunchUrl(Uri.parse(pageUrl), null, null);
    }

    protected void setUpWebView() {
        mWebView.setWebViewClient(new OverrideUrlWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // For example, progress 40 shows the overlay and 100 hides it; each update below
                // 100 shows it again.
                if (progress < 100) {
                    showLoading(true);
                }
                if (progress == 100) {
                    showLoading(false);
                }
            }
        });

        mWebView.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView = onWebviewSetting(mWebView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected WebView onWebviewSetting(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An HTTPS page will not load HTTP subresources; before Lollipop this setting is
            // unavailable and the default applies.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        return webView;
    }

    @UiThread
    public void showLoading(boolean show) {
        mIsLoading = show;
        if (show) {
            mProgressBar.setVisibility(android.view.View.VISIBLE);
            mProgressBarBg.setVisibility(android.view.View.VISIBLE);
        } else {
            mProgressBar.setVisibility(android.view.View.GONE);
            mProgressBarBg.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The helper is null until buildWebviewSettings runs, so these guards skip binding and
        // unbinding before then.
        if (mCustomTabActivityHelper != null) {
            mCustomTabActivityHelper.bindCustomTabsService(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCustomTabActivityHelper != null) {
            mCustomTabActivityHelper.unbindCustomTabsService(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
