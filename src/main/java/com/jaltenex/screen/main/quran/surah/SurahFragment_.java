package com.jaltenex.screen.main.quran.surah;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltenex.R;
import com.jaltenex.ui.MultiStateView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that does the annotation wiring. Only instances of this class get their views bound and
 * init called, so create the fragment through builder().
 */
public final class SurahFragment_ extends SurahFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers the listener. The previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Restores authToken before SurahFragment.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent may return no view. In that case the fragment inflates its annotated layout
        // itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.surah_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references once the view is destroyed. They stay null until onViewChanged
        // binds them again.
        contentView_ = null;
        mRoot = null;
        mMultiState = null;
        mItems = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on every view creation, so init runs again, with a new presenter and
        // adapter, each time the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRoot = ((FrameLayout) hasViews.findViewById(R.id.surah_root));
        mMultiState = ((MultiStateView) hasViews.findViewById(R.id.surah_msv));
        mItems = ((RecyclerView) hasViews.findViewById(R.id.surah_rv_items));
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // This key must match the one read in restoreSavedInstanceState_.
        bundle_.putString("authToken", authToken);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            authToken = savedInstanceState.getString("authToken");
        }
    }

    /**
     * Each UI override below runs directly when called on the main thread. From any other thread
     * it is posted to the UI thread with no delay, so the caller returns before the UI changes.
     */
    @Override
    protected void showMessageDialog(final CharSequence title, final CharSequence message, final CharSequence positiveButton, final CharSequence negativeButton, final String tag, final DialogInterface.OnClickListener positiveBtnCallback) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMessageDialog(title, message, positiveButton, negativeButton, tag, positiveBtnCallback);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                    SurahFragment_.super.showMessageDialog(title, message, positiveButton, negativeButton, tag, positiveBtnCallback);
                }
            }, 0L);
        }
    }

    @Override
    protected void showLoading(final String message) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showLoading(message);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                    SurahFragment_.super.showLoading(message);
                }
            }, 0L);
        }
    }

    @Override
    protected void dismissLoading() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dismissLoading();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                    SurahFragment_.super.dismissLoading();
                }
            }, 0L);
        }
    }

    @Override
    protected void showNoNetworkAlert(final View rootView) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showNoNetworkAlert(rootView);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                    SurahFragment_.super.showNoNetworkAlert(rootView);
                }
            }, 0L);
        }
    }

    @Override
    public void showSnackBar(final View snackBarRootView, final String snackBarMessage, final View.OnClickListener snackBarListener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showSnackBar(snackBarRootView, snackBarMessage, snackBarListener);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                    SurahFragment_.super.showSnackBar(snackBarRootView, snackBarMessage, snackBarListener);
                }
            }, 0L);
        }
    }

    @Override
    protected void showNoNetworkAlert() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showNoNetworkAlert();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                    SurahFragment_.super.showNoNetworkAlert();
                }
            }, 0L);
        }
    }

    @Override
    protected void showTimeOutNetworkAlert(final View rootView) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showTimeOutNetworkAlert(rootView);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                    SurahFragment_.super.showTimeOutNetworkAlert(rootView);
                }
            }, 0L);
        }
    }

    @Override
    protected void showTimeOutNetworkAlert() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showTimeOutNetworkAlert();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                    SurahFragment_.super.showTimeOutNetworkAlert();
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, com.jaltenex.screen.main.quran.surah.SurahFragment> {


        @Override
        public SurahFragment build() {
            SurahFragment_ fragment_ = new SurahFragment_();
            // Arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
