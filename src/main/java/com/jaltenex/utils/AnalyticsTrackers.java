/*
 * Lazily created singleton that writes analytics hits to the Android log. The constants are the
 * screen names, categories and actions that callers pass in. trackScreenView and trackEvent each
 * write one info line under the "Analytics" tag and keep no state.
 */
package com.jaltenex.utils;

import android.util.Log;

/**
 * Records screen views and events. Each hit is written to the log under the "Analytics" tag.
 */
public class AnalyticsTrackers {

    /**
     * Screen names, passed to trackScreenView.
     */
    public static final String MAIN = "Main";
    public static final String HOME = "Home";
    public static final String REGISTRATION = "Registration";
    public static final String WEBVIEW = "Webview";
    public static final String LOCATION_SEARCH_ADDRESS_PANORAMA = "Location Search Address Panorama";
    public static final String QURAN_DETAIL = "Quran Detail";

    /**
     * Categories, the first argument of trackEvent. REGISTRATION_CATEGORY has the same text as the
     * REGISTRATION screen name, so log lines do not tell them apart.
     */
    public static final String SEARCH_CATEGORY = "Search";
    public static final String SELECT_CATEGORY = "Select";
    public static final String SHARE_CATEGORY = "Share";
    public static final String REGISTRATION_CATEGORY = "Registration";
    public static final String CHAT_WHATSAPP_CATEGORY = "Chat WhatsApp";
    public static final String READ_NEWS_CATEGORY = "Read News";

    /**
     * Actions, the second argument of trackEvent.
     */
    public static final String CLICK_EVENT = "Click";
    public static final String FOCUS_EVENT = "Focus";
    public static final String FACEBOOK_EVENT = "Facebook";
    public static final String SEARCH_ADDRESS_PANORAMA_EVENT = "Search Address Panorama";
    public static final String SELECT_TAB_EVENT = "Select Tab";
    public static final String BACK_PRESS_MAIN_EVENT = "Back Press Main";
    public static final String START_CHAT_EVENT = "Start Chat";
    public static final String SHARE_LOCATION_EVENT = "Share Location";
    public static final String REGISTRATION_GRAB_EVENT = "Registration Grab";
    public static final String SHARE_FACEBOOK_SUCCESS_EVENT = "Share Facebook Success";
    public static final String SHARE_FACEBOOK_CANCEL_EVENT = "Share Facebook Cancel";
    public static final String SHARE_FACEBOOK_FAILED_EVENT = "Share Facebook Failed";

    private static final String TAG = "Analytics";
    private static AnalyticsTrackers sInstance;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AnalyticsTrackers getInstance() {
        if (sInstance == null) {
            sInstance = new AnalyticsTrackers();
        }
        return sInstance;
    }

    public void trackScreenView(String screenName) {
        Log.i(TAG, "screen: " + screenName);
    }

    public void trackEvent(String category, String action, String label) {
        // E.g. trackEvent("Share", "Click", null) logs "event: Share / Click / null", because
        // string concatenation turns null into "null".
        Log.i(TAG, "event: " + category + " / " + action + " / " + label);
    }
}
