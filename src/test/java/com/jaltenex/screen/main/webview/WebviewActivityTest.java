/*
 * Robolectric tests of the web page screen, started through the WebviewActivity_ intent builder
 * with an optional title and URL. The given pageUrl is loaded with mixed content never allowed.
 * Progress reported to the chrome client shows or hides a progress bar and its background overlay.
 * The web client keeps the first link it is asked about inside the WebView and hands later ones to
 * other apps through ACTION_VIEW. Without a URL the screen loads about:blank.
 */
package com.jaltenex.screen.main.webview;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jaltenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.jaltenex.TestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    /**
     * setup runs the activity from create through resume, so the page load has already been
     * requested when this returns.
     */
    private WebviewActivity_ launch(Intent intent) {
        return Robolectric.buildActivity(WebviewActivity_.class, intent).setup().get();
    }

    @Test
    public void loadsPageWithProgressOverlayAndHandsLaterLinksOff() {
        // Robolectric's WebView loads nothing and only records the URL, so the loopback address is
        // never contacted.
        WebviewActivity_ activity = launch(WebviewActivity_.intent(RuntimeEnvironment.getApplication())
                .pageTitle("Berita").pageUrl("http://127.0.0.1:8089/berita/1001.html").get());
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:8089/berita/1001.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        View progress = activity.findViewById(R.id.progressBar);
        View overlay = activity.findViewById(R.id.progressBarBG);
        // At 99 percent both the bar and the overlay stay visible; only 100 hides them.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 99);
        idle();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        idle();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.GONE, overlay.getVisibility());

        // The first URL stays in the WebView (false) and starts no activity; the second is
        // reported as handled (true) and becomes an ACTION_VIEW intent for that URL.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:8089/a"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:8089/b"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8089/b", view.getDataString());

        // A link that no installed app opens gives a message.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, so the unknown: scheme reaches the screen's error path: a toast,
        // while the link still counts as handled.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "unknown:c"));
        assertEquals(activity.getString(R.string.activity_not_found_exception_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadsBlankPageWithoutUrl() {
        // No pageUrl extra is given, so the screen falls back to about:blank.
        WebviewActivity_ activity = launch(WebviewActivity_.intent(RuntimeEnvironment.getApplication()).get());
        assertEquals("about:blank", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
