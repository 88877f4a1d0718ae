/*
 * Provides static helpers for pixel conversion, installed-package checks, phone number prefixes
 * and screen size. It also holds string constants for WhatsApp and Google Maps intents. Screen
 * width and height are measured on first use and kept in static fields for the rest of the
 * process.
 */
package com.jaltenex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class Utils {

    public static final String WHATSAPP_URI = "https://api.whatsapp.com/";
    public static final String WHATSAPP_JID = "jid";
    public static final String WHATSAPP_PARAM_PHONE_NUMBER = "phone";
    public static final String WHATSAPP_PARAM_TEXT = "text";
    public static final String GOOGLE_MAP_MARKET = "market://details?id=com.google.android.apps.maps";
    public static final String GOOGLE_MAP_PACKAGE = "com.google.android.apps.maps";
    public static final String WHATSAPP_PHONE_SUFFIX = "@s.whatsapp.net";
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    public static final String WHATSAPP_PACKAGE_CONVERSATION = "com.whatsapp.Conversation";
    public static final String WHATSAPP_PACKAGE_CONTACTPICKER = "com.whatsapp.ContactPicker";
    public static final String WHATSAPP_MARKET = "market://details?id=com.whatsapp";
    public static final String WHATSAPP_INTENT_SEND = "android.intent.action.SEND";
    public static final String WHATSAPP_INTENT_MAIN = "android.intent.action.MAIN";
    public static final String WHATSAPP_VOICE_CALL_MIME_STRING = "vnd.android.cursor.item/vnd.com.whatsapp.voip.call";
    public static final String WHATSAPP_VIDEO_CALL_MIME_STRING = "vnd.android.cursor.item/vnd.com.whatsapp.video.call";

    /**
     * A value of 0 means not yet measured, so a measured 0 is measured again on the next call.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    public static int dpToPx(int dp) {
        // Uses the system display density and truncates the result; for example, 3 dp at density
        // 1.5 gives 4.5, returned as 4.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Returns true only when the package named packageName is installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean appInstalled;
        try {
            // Only whether the lookup succeeds matters; the returned info is discarded.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    public static String fixPhoneNumberPrefix(String phoneNumber){
        // Drops every non-digit first, so "0812-345" becomes "0812345".
        phoneNumber = phoneNumber.replaceAll("[^\\d]", "");

        if (phoneNumber.startsWith("+62")) {
            phoneNumber = phoneNumber.replaceFirst("\\+62", "62");
        } else if (phoneNumber.startsWith("0")) {
            // Only the first 0 becomes 62, so "0812345" turns into "62812345"; numbers already
            // starting with 62 are left as they are.
            phoneNumber = phoneNumber.replaceFirst("0", "62");
        }

        return phoneNumber;
    }

    public static int getScreenHeight(Context c) {
        // The first caller's context and display decide the cached value, and later calls ignore
        // their context.
        if (screenHeight == 0) {
            WindowManager wm = (WindowManager) c
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            // Before HONEYCOMB_MR2, only the needed coordinate is read, using the older Display
            // getter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                display.getSize(point);
            } else {
                point.y = display.getHeight();
            }
            screenHeight = point.y;
        }
        return screenHeight;
    }

    public static int getScreenWidth(Context c) {
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) c
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                display.getSize(point);
            } else {
                point.x = display.getWidth();
            }
            screenWidth = point.x;
        }
        return screenWidth;
    }

}
