/*
 * Main screen where the user types a phone number, which is passed to openWhatsApp either alone or
 * with a message holding the current address, while the action bar shows today's prayer times and
 * banner and interstitial ads run. onCreate takes the interstitial from the application before the
 * @AfterViews init runs, because init creates MainPresenter, whose initMain calls back into
 * buildAdListener, which loads that ad. When coordinates are stored, or a UserLocationChangedEvent
 * reports success, the presenter geocodes them and calls initAddress, initShortAddress and
 * setPrayerTime. Interstitial shows are posted on mHandler and removed again in onPause and
 * onDestroy.
 */
package com.jaltenex.screen.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jaltenex.R;
import com.jaltenex.base.BaseLocationActivity;
import com.jaltenex.eventbus.UserLocationChangedEvent;
import com.jaltenex.ui.JaltenexButton;
import com.jaltenex.utils.PrayTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.activity_main)
public class MainActivityOld extends BaseLocationActivity implements MainContract.View {

    @ViewById(R.id.adView)
    AdView mAdView;
    @ViewById(R.id.tv_action_bar_title)
    TextView mPrayerTv;
    @ViewById(R.id.input_number_et)
    EditText mInputNumberEt;
    @ViewById(R.id.share_location)
    JaltenexButton mShareLocationBtn;
    @ViewById(R.id.start_chat)
    JaltenexButton mStartChatBtn;

    /**
     * Full address text from the presenter, used in the share-location message; it stays null
     * until geocoding has returned a result.
     */
    private String mAddress;
    private boolean mDoubleBackToExitPressedOnce;
    private InterstitialAd mInterstitialAd;
    /**
     * Main-thread handler that holds pending interstitial shows, so removeCallbacks can cancel
     * them.
     */
    private Handler mHandler = new Handler();
    private MainPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInterstitialAd = mApp.getInterstitialAd();
        setupMainCustomActionBar();
        onCheckLocationPermission();
    }

    @AfterViews
    protected void init() {
        mPresenter = new MainPresenter(this);
        mPresenter.initMain();

        // Share is enabled only here and in onEvent, so it stays tied to having coordinates;
        // Double.parseDouble throws NumberFormatException if a stored value is not a number.
        if (hasStoredLocation()) {
            mPresenter.initPrayerTime(
                    Double.parseDouble(mSharedPref.locationLatitude().get()),
                    Double.parseDouble(mSharedPref.locationLongitude().get())
            );
            mShareLocationBtn.setEnabled(true);
        }
    }

    @Override
    public void buildAdListener() {
        // Add Google Interstitial Ads
        showInterstitialAd();
        // Add Google Banner Ads
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialAd() {
        AdRequest request = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(request);
        // The listener forms a cycle: each completed load schedules a show, and closing the ad
        // starts the next load with the same request.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(request);
            }
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
    }

    private void showInterstitial() {
        Random r = new Random();
        // Only a loaded ad is scheduled, so calls made before loading finishes do nothing; for
        // example, nextInt returning 1234 gives a 6234 ms delay.
        if (mInterstitialAd.isLoaded()){
            // Show the interstitial after a random 5-7 second delay
            mHandler.postDelayed(interstitialUpdater, r.nextInt(2000) + 5000);
        }
    }

    private Runnable interstitialUpdater = new Runnable() {
        @Override
        public void run() {
            mInterstitialAd.show();
        }
    };

    @Override
    public void initAddress(String address) {
        mAddress = address;
    }

    @UiThread
    @Override
    public void initShortAddress(String shortAddress) {
        setupActionBar(shortAddress, true, false);
    }

    @Subscribe
    public void onEvent(UserLocationChangedEvent event) {
        // Failed location updates leave the prayer times and the share button as they were.
        if (event.isSuccess()) {
            mPresenter.initPrayerTime(
                    Double.parseDouble(mSharedPref.locationLatitude().get()),
                    Double.parseDouble(mSharedPref.locationLongitude().get())
            );
            mShareLocationBtn.setEnabled(true);
        }
    }

    // True when a stored location is present
    private boolean hasStoredLocation() {
        return !TextUtils.isEmpty(mSharedPref.locationLatitude().get()) || !TextUtils.isEmpty(mSharedPref.locationLongitude().get());
    }

    @Click(R.id.start_chat)
    public void startChat() {
        // Empty input shakes the button instead of sending; after a send the field is cleared for
        // the next number.
        if (TextUtils.isEmpty(mInputNumberEt.getText())) {
            mStartChatBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
        } else {
            openWhatsApp(mInputNumberEt.getText(), "");
            mInputNumberEt.setText("");
        }
    }

    @Click(R.id.share_location)
    public void shareLocation() {
        if (TextUtils.isEmpty(mInputNumberEt.getText())) {
            mShareLocationBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
        } else {
            // mAddress fills the placeholder in send_location_text, so the message reflects the
            // last geocoded address.
            openWhatsApp(mInputNumberEt.getText(), getString(R.string.send_location_text, mAddress));
            mInputNumberEt.setText("");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onResume may both queue interstitialUpdater; removeCallbacks in onPause
        // drops every queued copy.
        showInterstitial();
    }

    @Override
    public void onResume() {
        super.onResume();
        showInterstitial();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        // The pending show is cancelled before super so it cannot fire while the screen is paused.
        mHandler.removeCallbacks(interstitialUpdater);
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The pending show is removed and the presenter detached before the ad view and the
        // activity are torn down.
        mHandler.removeCallbacks(interstitialUpdater);
        mPresenter.detachView();
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @UiThread
    @Override
    public void setPrayerTime(PrayTime prayers, double latitude, double longitude) {
        String prayer = "";
        double timezone = 7;
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        // Times are computed for the current date, with a fixed timezone value of 7 passed to
        // PrayTime.
        ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timezone);
        ArrayList<String> prayerNames = prayers.getTimeNames();
        // Names and times are paired by index and empty names are skipped; each entry ends with "
        // *  ", so two entries give "<name> <time>  *  <name> <time>  *  ".
        for (int i = 0; i < prayerTimes.size(); i++) {
            if (!TextUtils.isEmpty(prayerNames.get(i))) {
                prayer += prayerNames.get(i).concat(" ")
                                          .concat(prayerTimes.get(i)).concat("  *  ");
            }
        }
        mPrayerTv.setText(prayer);
    }

    @Override
    public void onBackPressed() {
        // Require a second back press within two seconds to exit
        if (mDoubleBackToExitPressedOnce) {
            // A second press inside the window loads the interstitial again and then exits through
            // super.onBackPressed.
            showInterstitialAd();
            super.onBackPressed();
        } else {
            // The first press arms the flag, and a new Handler clears it after 2000 ms.
            this.mDoubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Silahkan tekan lagi untuk keluar", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(() -> mDoubleBackToExitPressedOnce = false, 2000);
        }
    }

}
