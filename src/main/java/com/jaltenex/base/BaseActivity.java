/*
 * Gives every screen shared lifecycle bookkeeping, dialog and snackbar helpers, and action-bar
 * setup. The lifecycle callbacks keep mActivityIsInBackground current, keep the activity
 * registered on the default EventBus only while resumed, and pause or resume the shared
 * PauseHandler. showLoading and the checked showMessageDialog read that flag, so no dialog
 * fragment is shown after the activity is paused or has saved its state. The loading dialog is
 * found by LOADING_DIALOG_TAG, and mUpdateMainPageDataLoading is cleared only by dismissLoading.
 */
package com.jaltenex.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltenex.JaltenexApplication_;
import com.jaltenex.R;
import com.jaltenex.entity.AppSharedPref_;
import com.jaltenex.rest.PauseHandler;
import com.jaltenex.screen.main.location.streetview.SearchStreetViewActivity_;
import com.jaltenex.utils.AnalyticsTrackers;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;

/**
 * This abstract class provides default implementation for activity to be extended by each application activity
 */

@EActivity
@Instrumented
public abstract class BaseActivity extends AppCompatActivity implements TraceFieldInterface {
    public static final String LOADING_DIALOG_TAG = "loading";
    /**
     * Marks a main page refresh in progress; subclasses set it, and it stays true until
     * dismissLoading is called.
     */
    protected boolean mUpdateMainPageDataLoading;
    /**
     * True after onPause, onSaveInstanceState or onStop and false after onResume or
     * onResumeFragments; the dialog helpers read it to avoid fragment transactions after state is
     * saved.
     */
    public boolean mActivityIsInBackground;

    @Pref
    public AppSharedPref_ mSharedPref;

    /**
     * Stays null until getPauseHandler first creates it, so the lifecycle methods skip pause and
     * resume calls before then.
     */
    public PauseHandler mMainThreadHandler;

    @Override
    public void onPause() {
        super.onPause();
        mActivityIsInBackground = true;
        // Registering in onResume and unregistering here limits @Subscribe delivery, such as to
        // BaseLocationActivity's handlers, to the resumed state; the isRegistered checks avoid a
        // second registration, which EventBus rejects.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mMainThreadHandler != null) {
            mMainThreadHandler.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivityIsInBackground = false;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        mActivityIsInBackground = false;
        // The handler is resumed here, once fragments are resumed, pairing with the pause calls in
        // onPause and onSaveInstanceState.
        if (mMainThreadHandler != null) {
            mMainThreadHandler.resume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Flags the activity as backgrounded once state is saved, since showing a DialogFragment
        // after that point throws IllegalStateException.
        mActivityIsInBackground = true;
        if (mMainThreadHandler != null) {
            mMainThreadHandler.pause();
        }
    }

    public void dismissLoading() {
        mUpdateMainPageDataLoading = false;
        LoadingDialogFragment loadingDialog = (LoadingDialogFragment) getSupportFragmentManager().findFragmentByTag(BaseActivity.LOADING_DIALOG_TAG);
        if (loadingDialog != null) {
            // dismissAllowingStateLoss lets the dismissal go ahead even after state has been
            // saved.
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    public Fragment getActiveFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Synchronized so concurrent first calls share one handler, always bound to the main looper
     * whatever thread asks.
     */
    public synchronized PauseHandler getPauseHandler() {
        if (mMainThreadHandler == null) {
            mMainThreadHandler = new PauseHandler(Looper.getMainLooper());
        }
        return mMainThreadHandler;
    }

    public boolean isActivityInBackground() {
        return mActivityIsInBackground;
    }

    public boolean isDialogExist(String tag) {
        return getActiveFragmentByTag(tag) != null;
    }

    public void setupActionBar(String title) {
        setupActionBar(title, false);
    }

    public void setupActionBar(String title, boolean marquee) {
        setupActionBar(title, marquee, false);
    }

    public void setupActionBar(String title, boolean marquee, boolean backEnabled) {
        ActionBar actionBar = getSupportActionBar();
        // Nothing happens when the theme provides no action bar; backEnabled only ever turns the
        // up button on and never turns it off.
        if (actionBar != null) {
            if (marquee) {
                // The marquee variant replaces the title with an inflated custom view whose search
                // icon calls onFocusSearchBox, which subclasses can override.
                View locationBarLayout = LayoutInflater.from(this).inflate(R.layout.main_custom_action_bar, null);
                TextView locationTv = locationBarLayout.findViewById(R.id.tv_location_bar_title);
                ImageView imageView = locationBarLayout.findViewById(R.id.search_location_bar);
                ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                actionBar.setCustomView(locationBarLayout, layoutParams);
                actionBar.setDisplayShowCustomEnabled(true);
                locationTv.setText(title);
                locationTv.requestFocus();

                imageView.setOnClickListener(v -> onFocusSearchBox());
            } else {
                actionBar.setTitle(title);
            }
            if (backEnabled) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    protected void onFocusSearchBox() {
        SearchStreetViewActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_NO_ANIMATION).start();
        JaltenexApplication_.getInstance().trackEvent(AnalyticsTrackers.SEARCH_CATEGORY, AnalyticsTrackers.FOCUS_EVENT, AnalyticsTrackers.SEARCH_ADDRESS_PANORAMA_EVENT);
    }

    public void setupMainCustomActionBar() {
        setupActionBar(getString(R.string.app_description), true, false);
    }

    public void showActivityNotFoundExceptionErrorMessage() {
        showSnackBarMessage(null, getString(R.string.activity_not_found_exception_error), getString(R.string.ok), null, Snackbar.LENGTH_LONG);
    }

    public synchronized void showLoading(CharSequence message) {
        // The background check is repeated just before show; an existing loading dialog only gets
        // its message replaced, so repeated calls never stack dialogs.
        if (!isActivityInBackground()) {
            LoadingDialogFragment loadingDialog = (LoadingDialogFragment) getSupportFragmentManager().findFragmentByTag(LOADING_DIALOG_TAG);
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogFragment.create(message);
                if (!isActivityInBackground()) {
                    loadingDialog.show(getSupportFragmentManager(), LOADING_DIALOG_TAG);
                }
            } else {
                loadingDialog.updateMessage(message);
            }
        }
    }

    public void showMessageDialog(CharSequence title, CharSequence message, CharSequence positiveBtn, CharSequence negativeBtn, DialogInterface.OnClickListener onClickListener, String tag) {
        showMessageDialog(false, title, message, positiveBtn, negativeBtn, onClickListener, tag);
    }

    /**
     * REUSE runs the body directly when already on the UI thread and posts it there otherwise.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showMessageDialog(boolean skipCheckingActivity, CharSequence title, CharSequence message, CharSequence positiveBtn, CharSequence negativeBtn,
                                  DialogInterface.OnClickListener onClickListener, String tag) {
        // skipCheckingActivity bypasses both the background check and the duplicate-tag check;
        // otherwise only one dialog per tag is shown at a time.
        if (skipCheckingActivity || (!isActivityInBackground() && !isDialogExist(tag))) {
            MessageDialogFragment messageDialog = MessageDialogFragment.create(title, message, positiveBtn, negativeBtn, onClickListener);
            messageDialog.show(getSupportFragmentManager(), tag);
        }
    }

    public void showSnackBarMessage(View rootView, String message, String actionButtonTitle, View.OnClickListener callbackActionButton, int duration) {
        View view;
        // A null rootView falls back to the activity's content view, which is what the three
        // message helpers below pass.
        if (rootView == null) {
            view = findViewById(android.R.id.content);
        } else {
            view = rootView;
        }
        Snackbar snackbar = Snackbar.make(view, message, duration);
        // The action button appears only for a non-empty title, and with no callback it just
        // dismisses; showUserLocationChangeMessage therefore gives a long snackbar whose OK button
        // closes it.
        if (!TextUtils.isEmpty(actionButtonTitle)) {
            if (callbackActionButton != null) {
                snackbar.setAction(actionButtonTitle, callbackActionButton);
            } else {
                snackbar.setAction(actionButtonTitle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                    }
                });
            }
        }
        snackbar.show();
    }

    public void showUpdateMainPageDataFailMessage() {
        showSnackBarMessage(null, getString(R.string.update_main_page_data_fail), getString(R.string.ok), null, Snackbar.LENGTH_LONG);
    }

    public void showUserLocationChangeMessage() {
        showSnackBarMessage(null, getString(R.string.user_location_change_detected), getString(R.string.ok), null, Snackbar.LENGTH_LONG);
    }

    @Override
    public void onStop() {
        // The New Relic monitor hears of the stop before super.onStop, and onStart reports the
        // start after super.onStart.
        ApplicationStateMonitor.getInstance().activityStopped();
        super.onStop();
        mActivityIsInBackground = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }
}
