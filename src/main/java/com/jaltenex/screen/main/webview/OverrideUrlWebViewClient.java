/*
 * Keeps the first page load inside the WebView and sends every later link elsewhere, either to a
 * registered listener or to an external app. mFirstLoad is cleared by whichever comes first, the
 * first shouldOverrideUrlLoading call or onPageFinished.
 */
package com.jaltenex.screen.main.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jaltenex.R;

public class OverrideUrlWebViewClient extends WebViewClient {

    private boolean mFirstLoad = true;

    /**
     * When this is null, links go to an ACTION_VIEW intent instead; WebviewActivity never sets
     * one.
     */
    private CustomTabShowListener mCustomTabShowListener;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean shouldOverride = false;

        // The first load, a redirect of the initial page, stays in the WebView; later links open
        // outside it
        if (mFirstLoad) {
            mFirstLoad = false;
        } else {
            if (mCustomTabShowListener == null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no installed app handles the URL, a short toast is shown in place of a
                    // crash.
                    Toast.makeText(view.getContext(), R.string.activity_not_found_exception_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                mCustomTabShowListener.onOpenCustomTab(url);
            }
            // Returning true cancels the load in this WebView for both outside routes.
            shouldOverride = true;
        }
        return shouldOverride;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // loadUrl does not pass through shouldOverrideUrlLoading, so a loaded page ends the first
        // load.
        mFirstLoad = false;
    }

    public void setCustomTabShowListener(CustomTabShowListener customTabShowListener) {
        mCustomTabShowListener = customTabShowListener;
    }

    interface CustomTabShowListener {
        void onOpenCustomTab(String url);
    }
}
