/*
 * Reads values from the application's Firebase Remote Config instances and hands them to listener
 * callbacks. A caller configures a Builder with a context and any listeners, then calls check,
 * checkSms or getQuranToken. Each of those builds a fresh RemoteConfig and runs one check on it.
 * Values are read as the instances currently hold them; nothing here fetches or activates them.
 * The update and SMS checks read from one instance, and the Quran token comes from another.
 */
package com.jaltenex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaltenex.JaltenexApplication_;

public class RemoteConfig {

    private static final String TAG = RemoteConfig.class.getSimpleName();

    private Context context;
    public static final String KEY_UPDATE_REQUIRED = "force_update_required";
    public static final String KEY_CURRENT_VERSION = "force_update_current_version";
    public static final String KEY_UPDATE_URL = "force_update_store_url";
    public static final String KEY_SHOW_SMS = "sms_show_button";
    public static final String KEY_AUTH_SMS = "sms_auth_token";
    public static final String KEY_AUTH_QURAN = "quran_auth_token";
    /**
     * Any of the three listeners may be null when its Builder setter was never called.
     */
    private OnUpdateNeededListener onUpdateNeededListener;
    private OnShowSmsListener onSmsListener;
    private OnQuranAuthListener onQuranAuthListener;

    public static Builder with(@NonNull Context context) {
        return new Builder(context);
    }

    RemoteConfig(@NonNull Context context, OnUpdateNeededListener onUpdateNeededListener, OnShowSmsListener onShowSmsListener
    , OnQuranAuthListener onQuranAuthListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
        this.onSmsListener = onShowSmsListener;
        this.onQuranAuthListener = onQuranAuthListener;
    }

    /**
     * The update flag, remote version, store URL and SMS settings all come from this instance.
     */
    FirebaseRemoteConfig firebaseCheckUpdate() {
        return JaltenexApplication_.getInstance().getFirebaseCheckUpdate();
    }

    FirebaseRemoteConfig firebaseQuranToken() {
        return JaltenexApplication_.getInstance().getFirebaseCheckQuranToken();
    }

    void checkVersion() {
        // Nothing happens unless the remote flag is true.
        if (firebaseCheckUpdate().getBoolean(KEY_UPDATE_REQUIRED)) {
            String currentVersion = firebaseCheckUpdate().getString(KEY_CURRENT_VERSION);
            String appVersion = getAppVersion(context);
            String updateUrl = firebaseCheckUpdate().getString(KEY_UPDATE_URL);

            JaltenexLogHandler.logDebug("Current Version Device : " + currentVersion + "### App Version Remote Firebase : " + appVersion);

            // Any textual difference triggers the update, not just an older local version: remote
            // "2.5" with local "2.4.1" fires, and so does remote "2.4" with local "2.5".
            if (!TextUtils.equals(currentVersion, appVersion) && onUpdateNeededListener != null) {
                    onUpdateNeededListener.onUpdateNeeded(updateUrl);
            }
        }
    }

    void checkSendSms() {
        // The listener is called whatever the flag's value, so it has to check isShow itself.
        boolean showSmsButton = firebaseCheckUpdate().getBoolean(KEY_SHOW_SMS);
        String authToken = firebaseCheckUpdate().getString(KEY_AUTH_SMS);
        if (onSmsListener != null) {
            onSmsListener.onShowSms(showSmsButton,authToken);
        }
    }

    /**
     * Stores quran_auth_token as AppSharedPref quranToken, then tells the listener. The listener
     * must have been set through onQuranListener before getQuranToken is called, because it is
     * invoked without a null check.
     */
    void checkQuranAuthToken() {
        JaltenexApplication_.getInstance().getAppSharedPreferences().quranToken().put(firebaseQuranToken().getString(KEY_AUTH_QURAN));
        onQuranAuthListener.onGetQuranToken();
    }

    private String getAppVersion(Context context) {
        // The result stays empty if the package lookup fails, and an empty string then differs
        // from any non-empty remote version.
        String result = "";

        try {
            result = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // Strips letters and hyphens, so a name such as "2.4.1-beta" compares as "2.4.1".
            result = result.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            JaltenexLogHandler.logDebug(TAG, e.getMessage());
        }

        return result;
    }

    /**
     * Builder class for {@link RemoteConfig}
     */

    public static class Builder {

        /**
         * Listener fields stay null unless their setters are called, and build passes them through
         * unchanged.
         */
        private Context context;
        private OnUpdateNeededListener onUpdateNeededListener;
        private OnShowSmsListener smsListener;
        private OnQuranAuthListener quranAuthListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
            this.onUpdateNeededListener = onUpdateNeededListener;
            return this;
        }

        public Builder onSmsListener(OnShowSmsListener onShowSmsListener) {
            this.smsListener = onShowSmsListener;
            return this;
        }

        public Builder onQuranListener(OnQuranAuthListener onQuranAuthListener) {
            this.quranAuthListener = onQuranAuthListener;
            return this;
        }


        public RemoteConfig build() {
            return new RemoteConfig(context, onUpdateNeededListener, smsListener, quranAuthListener);
        }

        /**
         * Each of these three methods builds a new instance, so one Builder's listeners can serve
         * several checks.
         */
        public RemoteConfig check() {
            RemoteConfig forceUpdateChecker = build();
            forceUpdateChecker.checkVersion();
            return forceUpdateChecker;
        }

        public RemoteConfig checkSms() {
            RemoteConfig smsChecker = build();
            smsChecker.checkSendSms();
            return smsChecker;
        }

        public RemoteConfig getQuranToken() {
            RemoteConfig quranTokenChecker = build();
            quranTokenChecker.checkQuranAuthToken();
            return quranTokenChecker;
        }
    }

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }

    public interface OnShowSmsListener {
        void onShowSms(boolean isShow, String token);
    }

    public interface OnQuranAuthListener {
        void onGetQuranToken();
    }
}
