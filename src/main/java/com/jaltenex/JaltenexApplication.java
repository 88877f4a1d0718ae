/*
 * Keeps the objects the whole app shares: an interstitial ad, the SQLite helper, the preferences,
 * one Retrofit client per server, the fused location manager and the Firebase handles. Lazy
 * getters build their object on first call and return it after that. The three rest clients come
 * from createRestClient and differ only in the base URL read from a string resource.
 */
package com.jaltenex;

import android.app.Application;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaltenex.data.JaltenexSqliteOpenHelper;
import com.jaltenex.entity.AppSharedPref_;
import com.jaltenex.location.FusedLocation;
import com.jaltenex.rest.AuthorizationInterceptor;
import com.jaltenex.rest.JaltenexCallAdapterFactory;
import com.jaltenex.rest.JaltenexRest;
import com.jaltenex.utils.AnalyticsTrackers;

import okhttp3.OkHttpClient;

import org.androidannotations.annotations.EApplication;

import retrofit2.Retrofit;

/**
 * Owns the app-wide objects. Each getter creates its object on first use and returns that one
 * afterwards.
 */
@EApplication
public class JaltenexApplication extends Application {

    /**
     * Database child that getMessagesFirebaseDatabase points at; HistoryFragment loads its list
     * from there.
     */
    private static final String MESSAGES_PATH = "messages";

    private InterstitialAd mInterstitialAd;
    private JaltenexSqliteOpenHelper mDatabase;
    private AppSharedPref_ mAppSharedPref;
    private JaltenexRest mSmsRestClient;
    private JaltenexRest mQuranSurahRestClient;
    private JaltenexRest mNewsRestClient;
    private FusedLocation mFusedLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        // The default FirebaseApp must exist before FirebaseRemoteConfig.getInstance runs on the
        // next line; the XML defaults then answer every key until fetched values are activated.
        FirebaseApp.initializeApp(this);
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
    }

    /**
     * Synchronized, so two threads asking first at the same moment cannot each build an instance;
     * every synchronized getter here locks the application object.
     */
    public synchronized InterstitialAd getInterstitialAd() {
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(this);
        }
        return mInterstitialAd;
    }

    public synchronized JaltenexSqliteOpenHelper getDatabaseInstance() {
        if (mDatabase == null) {
            mDatabase = new JaltenexSqliteOpenHelper(this);
        }
        return mDatabase;
    }

    public synchronized AppSharedPref_ getAppSharedPreferences() {
        if (mAppSharedPref == null) {
            mAppSharedPref = new AppSharedPref_(this);
        }
        return mAppSharedPref;
    }

    /**
     * Not cached: each call asks FirebaseDatabase for a new reference to the same messages node.
     */
    public DatabaseReference getMessagesFirebaseDatabase() {
        return FirebaseDatabase.getInstance().getReference(MESSAGES_PATH);
    }

    public synchronized JaltenexRest getSmsRestClient() {
        if (mSmsRestClient == null) {
            mSmsRestClient = createRestClient(getString(R.string.sms_base_url));
        }
        return mSmsRestClient;
    }

    public synchronized JaltenexRest getQuranSurahRestClient() {
        if (mQuranSurahRestClient == null) {
            mQuranSurahRestClient = createRestClient(getString(R.string.quran_base_url));
        }
        return mQuranSurahRestClient;
    }

    public synchronized JaltenexRest getNewsRestClient() {
        if (mNewsRestClient == null) {
            mNewsRestClient = createRestClient(getString(R.string.news_base_url));
        }
        return mNewsRestClient;
    }

    /**
     * Each call builds its own OkHttpClient, so the three clients share no connection pool;
     * Retrofit rejects a base URL whose path does not end in a slash.
     */
    private JaltenexRest createRestClient(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthorizationInterceptor())
                .build();
        // The call adapter factory makes the interface's calls RequestCall objects, and the
        // interceptor above runs on every request of this client.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(new JaltenexCallAdapterFactory())
                .build()
                .create(JaltenexRest.class);
    }

    /**
     * Both Remote Config getters return the same default instance, so defaults set in onCreate and
     * values fetched through either one are shared.
     */
    public FirebaseRemoteConfig getFirebaseCheckUpdate() {
        return FirebaseRemoteConfig.getInstance();
    }

    public FirebaseRemoteConfig getFirebaseCheckQuranToken() {
        return FirebaseRemoteConfig.getInstance();
    }

    public synchronized FusedLocation getFusedLocationManager() {
        if (mFusedLocation == null) {
            mFusedLocation = new FusedLocation(this);
        }
        return mFusedLocation;
    }

    public void trackEvent(String category, String action, String label) {
        AnalyticsTrackers.getInstance().trackEvent(category, action, label);
    }
}
