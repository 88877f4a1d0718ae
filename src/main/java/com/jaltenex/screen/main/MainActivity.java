/*
 * Runs the app's main screen, a four-page ViewPager kept in step with a TabLayout whose tabs use
 * custom icon-and-label views. After the views are injected, init builds the pager and tabs,
 * starts the presenter, and asks it to turn any stored coordinates into an address. The presenter
 * reports that address back through initAddress and initShortAddress, which save it to shared
 * preferences and put the short form in the action bar. A FacebookShareEvent shows a disclaimer
 * dialog, then the share dialog, and the share result comes back through onActivityResult. The
 * activity also loads interstitial and banner ads, checks remote config for a required update, and
 * needs a second back press to exit.
 */
package com.jaltenex.screen.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jaltenex.BuildConfig;
import com.jaltenex.R;
import com.jaltenex.base.BaseLocationActivity;
import com.jaltenex.base.SharingDialogFragment;
import com.jaltenex.entity.MainMenuTabItem;
import com.jaltenex.eventbus.FacebookShareEvent;
import com.jaltenex.eventbus.StartChatEvent;
import com.jaltenex.eventbus.UserLocationChangedEvent;
import com.jaltenex.screen.main.home.MainMenuPagerAdapter;
import com.jaltenex.utils.AnalyticsTrackers;
import com.jaltenex.utils.PrayTime;
import com.jaltenex.utils.RemoteConfig;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.activity_master)
public class MainActivity extends BaseLocationActivity implements MainContract.View,
        RemoteConfig.OnUpdateNeededListener {

  /**
   * The same tag shows the disclaimer and checks whether one is already open, so repeated share
   * events never stack dialogs.
   */
  private static final String DISCLAIMER_DIALOG_TAG = "disclaimer_dialog_message";

  @ViewById(R.id.main_cl_root)
  View mRootView;

  @ViewById(R.id.main_tl_menu_tab)
  TabLayout mMainMenuTab;

  @ViewById(R.id.main_vp_menu)
  ViewPager mMenuViewPager;

  @ViewById(R.id.snackbar_container_root)
  View mSnackBarContainer;

  @ViewById(R.id.adView)
  AdView mAdView;

  /**
   * Read from the launching intent's extra of the same name; stays 0 when the extra is absent.
   */
  @Extra("sort_menu_tab_index")
  int sortMenuTabIndex = 0;

  /**
   * A value of -1 means no filter tab was requested; goToSpecificTab resets it to -1 once page 0
   * is shown.
   */
  @Extra("filter_menu_tab_index")
  int filterMenuTabIndex = -1;

  private static final String SORT_MENU_TAB_INDEX = "sort_menu_tab_index";
  private static final String FILTER_MENU_TAB_INDEX = "filter_menu_tab_index";

  /**
   * Gets one entry per tab, added by createTabView in creation order, so index i must match tab
   * position i; both tab listeners index it by tab.getPosition().
   */
  private List<MainMenuTabItem> mTabItems = new ArrayList<>();

  /**
   * Set to the newly shown page in onPageSelected, and to the tab being left in onTabUnselected.
   */
  private int mCurrentMenuPosition;

  /**
   * True only for the 2000 ms after a first back press; the second press in that window exits.
   */
  private boolean mDoubleBackToExitPressedOnce;

  private InterstitialAd mInterstitialAd;

  private MainPresenter mPresenter;

  /**
   * Null until init runs, which is why onActivityResult checks it before forwarding.
   */
  private CallbackManager mCallback;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The interstitial comes from the application object and must be set before buildAdListener
    // or onBackPressed use it.
    mInterstitialAd = mApp.getInterstitialAd();

    onCheckLocationPermission();

    // If remote config reports that a newer build is required, onUpdateNeeded is called on this
    // activity with the store URL.
    RemoteConfig.with(this)
            .onUpdateNeeded(this)
            .check();
  }

  @AfterViews
  protected void init() {
    // Close a duplicate instance started from the launcher on top of an existing task
    if (!isTaskRoot()) {
      final Intent intent = getIntent();
      final String intentAction = intent.getAction();
      if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
              && intentAction != null
              && intentAction.equals(Intent.ACTION_MAIN)) {
        finish();
        return;
      }
    }

    MainMenuPagerAdapter adapter = new MainMenuPagerAdapter(getSupportFragmentManager());
    // With four pages, a limit of 4 keeps every page fragment alive once created, so switching
    // tabs never rebuilds a page.
    mMenuViewPager.setOffscreenPageLimit(4);
    mMenuViewPager.setAdapter(adapter);
    // The page listener is added before the tabs, so swipes already update the tab strip when tabs
    // first appear.
    setupViewPagerCustomNavigation();

    setupMainMenuTab();

    // Created only after the views exist, because the presenter calls back into view methods that
    // touch them.
    mPresenter = new MainPresenter(this);
    mPresenter.initMain();

    // Callback manager for Facebook share results
    mCallback  = CallbackManager.Factory.create();

    if (hasStoredLocation()){
      // Double.parseDouble throws on text that is not a number; hasStoredLocation only guards
      // against empty values.
      mPresenter.getAddressFromLatLng(Double.parseDouble(mSharedPref.locationLatitude().get()), Double.parseDouble(mSharedPref.locationLongitude().get()));
    }
    trackScreenView();
  }

  private void trackScreenView() {
    AnalyticsTrackers.getInstance().trackScreenView(AnalyticsTrackers.MAIN);
  }

  /**
   * Returns true only when both coordinates are stored.
   */
  private boolean hasStoredLocation(){
    return !TextUtils.isEmpty(mSharedPref.locationLatitude().get()) && !TextUtils.isEmpty(mSharedPref.locationLongitude().get());
  }

  @Override
  public void initAddress(String address) {
    // Only saves the full address; nothing on screen shows it here.
    mSharedPref.address().put(address);
  }

  /**
   * The annotation runs the body on the main thread, so the presenter may call this from any
   * thread and still update the action bar.
   */
  @UiThread
  @Override
  public void initShortAddress(String shortAddress) {
    mSharedPref.shortAddress().put(shortAddress);
    setupActionBar(shortAddress, true, false);
  }

  @Subscribe
  public void onEvent(UserLocationChangedEvent event){
    // user location changed
    if (event.isSuccess()){
      // Only successful changes trigger a lookup, and the coordinates are read from shared
      // preferences, not from the event.
      mPresenter.getAddressFromLatLng(Double.parseDouble(mSharedPref.locationLatitude().get()), Double.parseDouble(mSharedPref.locationLongitude().get()));
    }
  }

  @Subscribe
  public void onEvent(FacebookShareEvent event){
    showSharingFacebookMessageDialog();
  }

  @Subscribe
  public void onEvent(StartChatEvent event){

  }

  /**
   * REUSE runs the body at once when already on the main thread, and posts it there otherwise.
   */
  @UiThread(propagation = UiThread.Propagation.REUSE)
  public void showSharingFacebookMessageDialog() {
    // Showing a DialogFragment while the activity is in the background can fail once its state is
    // saved, so the request is dropped.
    if (isActivityInBackground()) {
      return;
    }
    if (getActiveFragmentByTag(DISCLAIMER_DIALOG_TAG) != null) {
      return;
    }
    SharingDialogFragment messageDialog = SharingDialogFragment.create(getString(R.string.caution_dialog), getString(R.string.sharing_facebook_message), getString(R.string.understand), new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialogInterface, int i) {
        processShareToFacebook();
      }
    });
    messageDialog.show(getSupportFragmentManager(), DISCLAIMER_DIALOG_TAG);
  }

  /**
   * Builds a link post for the store URL and opens the share dialog in FEED mode. If canShow says
   * that mode is unavailable, nothing is shown and no toast appears.
   */
  void processShareToFacebook(){
    ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
            .setContentTitle(getString(R.string.share_facebook_title))
            .setContentDescription(getString(R.string.share_facebook_desc))
            .setContentUrl(Uri.parse(getString(R.string.share_playstore_url)));

    ShareLinkContent content = builder.build();

    ShareDialog shareDialog = new ShareDialog(this);
    // Registering on mCallback means the result arrives only after onActivityResult forwards it to
    // the callback manager.
    shareDialog.registerCallback(mCallback, new FacebookCallback<Sharer.Result>() {
      @Override
      public void onSuccess(Sharer.Result result) {
        // Saves that a share succeeded; the flag lives in shared preferences, so it survives
        // restarts.
        mSharedPref.isShareFacebook().put(true);
        Toast.makeText(MainActivity.this, getString(R.string.share_social_media_success),Toast.LENGTH_LONG).show();
        AnalyticsTrackers.getInstance().trackEvent(AnalyticsTrackers.SHARE_CATEGORY, AnalyticsTrackers.FACEBOOK_EVENT, AnalyticsTrackers.SHARE_FACEBOOK_SUCCESS_EVENT);
      }

      @Override
      public void onCancel() {
        Toast.makeText(MainActivity.this, getString(R.string.share_social_media_cancel),Toast.LENGTH_LONG).show();
        AnalyticsTrackers.getInstance().trackEvent(AnalyticsTrackers.SHARE_CATEGORY, AnalyticsTrackers.FACEBOOK_EVENT, AnalyticsTrackers.SHARE_FACEBOOK_CANCEL_EVENT);
      }

      @Override
      public void onError(FacebookException error) {
        Toast.makeText(MainActivity.this, getString(R.string.share_social_media_failed),Toast.LENGTH_LONG).show();
        AnalyticsTrackers.getInstance().trackEvent(AnalyticsTrackers.SHARE_CATEGORY, AnalyticsTrackers.FACEBOOK_EVENT, AnalyticsTrackers.SHARE_FACEBOOK_FAILED_EVENT);
      }
    });

    if (shareDialog.canShow(content, ShareDialog.Mode.FEED)) {
      shareDialog.show(content, ShareDialog.Mode.FEED);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The Facebook share dialog returns its result as an activity result, so it must be passed to
    // the callback manager here.
    super.onActivityResult(requestCode,resultCode,data);
    if (mCallback != null) {
      mCallback.onActivityResult(requestCode, resultCode, data);
    }
  }

  private void setupMainMenuTab() {
    mMainMenuTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // For example, selecting position 2 shows mTabItems[2]'s selected icon with the larger
        // text and selected colour, jumps the pager to page 2, and logs the tab event with " News"
        // appended.
        int tabSelectedPosition = tab.getPosition();

        View customTabView = tab.getCustomView();

        if (customTabView != null) {
          ImageView customTabIcon = customTabView.findViewById(R.id.iv_main_menu_tab);
          TextView customTabText = customTabView.findViewById(R.id.tv_main_menu_tab);

          customTabIcon.setImageResource(mTabItems.get(tabSelectedPosition).getSelectedImageResourceId());

          customTabText.setText(mTabItems.get(tabSelectedPosition).getText());
          customTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
              getResources().getDimensionPixelSize(R.dimen.selected_tab_title_text_size));
          customTabText.setTextColor(ContextCompat.getColor(MainActivity.this,
              R.color.selected_tab_text_color));
        }
        // No animation here; when the page changes, onPageSelected calls goToSpecificTab, which
        // selects this tab again and only causes a reselect, not a loop.
        mMenuViewPager.setCurrentItem(tabSelectedPosition, false);

        String tabName = "";
        // A position outside 0 to 3 leaves tabName empty, so the logged label ends with a trailing
        // space.
        switch(tabSelectedPosition){
          case 0: tabName = "Home"; break;
          case 1: tabName = "History"; break;
          case 2: tabName = "News"; break;
          case 3: tabName = "Location"; break;
        }

        AnalyticsTrackers.getInstance().trackEvent(AnalyticsTrackers.SELECT_CATEGORY, AnalyticsTrackers.CLICK_EVENT, AnalyticsTrackers.SELECT_TAB_EVENT.concat(" ").concat(tabName));
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        int tabUnSelectedPosition = tab.getPosition();
        // onPageSelected then overwrites this with the new page, so the field ends on the current
        // page after a tab switch.
        mCurrentMenuPosition = tabUnSelectedPosition;

        View customTabView = tab.getCustomView();

        if (customTabView != null) {
          ImageView customTabIcon = customTabView.findViewById(R.id.iv_main_menu_tab);
          TextView customTabText = customTabView.findViewById(R.id.tv_main_menu_tab);

          // Restores the unselected icon, normal text size and colour, which undoes what
          // onTabSelected set.
          customTabIcon.setImageResource(mTabItems.get(tabUnSelectedPosition).getUnselectedImageResourceId());
          customTabText.setText(mTabItems.get(tabUnSelectedPosition).getText());
          customTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
              getResources().getDimensionPixelSize(R.dimen.tab_title_text_size));
          customTabText.setTextColor(ContextCompat.getColor(MainActivity.this,
              R.color.unselected_tab_text_color));
        }
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {

        }
      }
    });

    // The order of these four calls fixes positions 0 to 3 for the tabs, the pager pages,
    // mTabItems and the analytics names.
    View homeTabView = createTabView(getString(R.string.home_tab),
        R.drawable.ic_home_grey,
        R.drawable.ic_home_white,
        R.id.home_tab);
    // Adding it as selected calls onTabSelected at once, so the home tab starts with selected
    // styling; mTabItems[0] already exists because createTabView ran first.
    mMainMenuTab.addTab(mMainMenuTab.newTab().setCustomView(homeTabView), true);

    View historyTabView = createTabView(getString(R.string.customer_tab),
        R.drawable.ic_history_grey,
        R.drawable.ic_history_white,
        R.id.history_tab);
    mMainMenuTab.addTab(mMainMenuTab.newTab().setCustomView(historyTabView));

    View instagramTabView = createTabView(getString(R.string.news_tab),
        R.drawable.ic_instagram_grey,
        R.drawable.ic_instagram_white,
        R.id.instagram_tab);
    mMainMenuTab.addTab(mMainMenuTab.newTab().setCustomView(instagramTabView));

    View locationTabView = createTabView(getString(R.string.location_tab),
            R.drawable.ic_location_grey,
            R.drawable.ic_location_white,
            R.id.location_tab);
    mMainMenuTab.addTab(mMainMenuTab.newTab().setCustomView(locationTabView));

  }

  @NonNull
  private View createTabView(String tabText,
                             int unselectedImageResourceId,
                             int selectedImageResourceId,
                             int tabId) {
    // Passing the TabLayout as parent gives the view correct layout params; attachToRoot is false
    // because setCustomView attaches it.
    View layout = LayoutInflater.from(this).inflate(R.layout.tab_main_menu, mMainMenuTab, false);
    layout.setId(tabId);

    ImageView tabIconIv = layout.findViewById(R.id.iv_main_menu_tab);
    TextView tabTitleTv = layout.findViewById(R.id.tv_main_menu_tab);

    // Every tab starts with unselected styling; the selected look is applied only by
    // onTabSelected.
    tabIconIv.setImageResource(unselectedImageResourceId);

    tabTitleTv.setText(tabText);
    tabTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        getResources().getDimensionPixelSize(R.dimen.tab_title_text_size));
    tabTitleTv.setTextColor(ContextCompat.getColor(this, R.color.unselected_tab_text_color));

    // This side effect is what keeps mTabItems aligned with tab positions, so each call must be
    // followed by adding its tab in the same order.
    mTabItems.add(new MainMenuTabItem(unselectedImageResourceId,
            selectedImageResourceId,
            tabText));

    return layout;
  }


  /**
   * Does nothing before tabs exist. getTabAt returns null for an index out of range, so a bad
   * index moves nothing, though the filter reset below still runs.
   */
  public void goToSpecificTab(int pageIndex, boolean isSmoothScroll) {
    if (mMainMenuTab.getTabCount() != 0) {
      TabLayout.Tab tab = mMainMenuTab.getTabAt(pageIndex);

      if (tab != null) {
        mMenuViewPager.setCurrentItem(pageIndex, isSmoothScroll);
        // An offset of 0 snaps the indicator straight onto the tab, and true also updates the
        // selected text state.
        mMainMenuTab.setScrollPosition(pageIndex, 0f, true);
        tab.select();
      }

      if (filterMenuTabIndex != -1 && pageIndex == 0) {
        filterMenuTabIndex = -1;
      }
    }
  }

  private void setupViewPagerCustomNavigation() {
    mMenuViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Keeps the tab strip in step when the user swipes between pages.
        mCurrentMenuPosition = position;
        goToSpecificTab(mCurrentMenuPosition, true);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override
  public void onBackPressed() {
    // The first press sets the flag and shows a toast. A second press within 2000 ms shows the
    // interstitial if one is loaded, logs the event and exits through super.onBackPressed.
    if (mDoubleBackToExitPressedOnce) {
      if (mInterstitialAd.isLoaded()) {
        mInterstitialAd.show();
      }
      AnalyticsTrackers.getInstance().trackEvent(AnalyticsTrackers.MAIN, AnalyticsTrackers.CLICK_EVENT, AnalyticsTrackers.BACK_PRESS_MAIN_EVENT);
      super.onBackPressed();
    } else {
      this.mDoubleBackToExitPressedOnce = true;
      Toast.makeText(this, "Silahkan tekan lagi untuk keluar", Toast.LENGTH_SHORT).show();

      // The Handler is created on the main thread, so the reset runs there; after 2000 ms a press
      // counts as a first press again.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          mDoubleBackToExitPressedOnce = false;
        }
      }, 2000);
    }
  }

  @Override
  public void setPrayerTime(PrayTime prayers, double latitude, double longitude) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void buildAdListener() {
    final AdRequest adRequest;
    // Release builds send a plain request; other build types register a test device so ads are
    // served as test ads.
    if (BuildConfig.BUILD_TYPE.equals("release")) {
      adRequest = new AdRequest.Builder().build();
    } else {
      adRequest = new AdRequest.Builder()
          .addTestDevice("3372C694D5548183EDEC98AEA3788BAE")
          .build();
    }
    mInterstitialAd.loadAd(adRequest);

    mInterstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        // Loads the next interstitial as soon as one closes, so another is ready for the next
        // exit; the same request is reused.
        mInterstitialAd.loadAd(adRequest);
      }

      @Override
      public void onAdLoaded() {
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
      }
    });

    // The banner uses the same request, so it follows the same release or test rule.
    mAdView.loadAd(adRequest);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Hardware acceleration is set again on each resume.
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    // The banner is resumed after super.onResume, and paused in onPause before super.onPause, so
    // it stays tied to the activity's visible state.
    if (mAdView != null) {
      mAdView.resume();
    }
  }

  @Override
  public void onPause() {
    if (mAdView != null) {
      mAdView.pause();
    }
    super.onPause();
  }

  @Override
  public void onDestroy() {
    // Null when init finished early for a duplicate launcher instance, because the presenter is
    // never created then.
    if (mPresenter != null) {
      mPresenter.detachView();
    }
    if (mAdView != null) {
      mAdView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onUpdateNeeded(final String updateUrl) {
    // "Update" opens the store at updateUrl through redirectStore. "Nanti" finishes this activity,
    // so turning down the update closes the main screen.
    new AlertDialog.Builder(this)
            .setTitle("Update Aplikasi")
            .setMessage("Ada update terbaru aplikasi Jaltenex di Google play store. #salamsatuaspal")
            .setPositiveButton("Update",
                    new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                        redirectStore(updateUrl);
                      }
                    }).setNegativeButton("Nanti",
                    new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                        finish();
                      }
                    }).create().show();
  }
}
