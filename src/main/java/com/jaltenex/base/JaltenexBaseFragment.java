/*
 * Abstract base for the app's fragments that bundles common UI chores: a lazily made PauseHandler
 * on the main looper, whose pause and resume follow this fragment's lifecycle; message and loading
 * dialogs hosted in the child fragment manager; snackbars for network errors and plain messages;
 * and string and form-field helpers. Showing a dialog is gated by isSafe, so a request that
 * arrives while the fragment is not resumed is dropped, while dismissLoading only needs the
 * fragment to be added. Start and stop are reported to ApplicationStateMonitor, as each dialog
 * class here also does.
 */
package com.jaltenex.base;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.jaltenex.JaltenexApplication_;
import com.jaltenex.R;
import com.jaltenex.rest.PauseHandler;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

import static org.androidannotations.annotations.UiThread.Propagation.REUSE;

@Instrumented
@EFragment
public abstract class JaltenexBaseFragment extends Fragment implements TraceFieldInterface {

    /**
     * One tag shared by showLoading and dismissLoading, so both look up the same child fragment.
     */
    private static final String LOADING_DIALOG_TAG = "loading";
    /**
     * Null until getPauseHandler is first called; onPause and onResume skip it while it is null.
     */
    private PauseHandler mPauseHandler;


    @Override
    public void onResume() {
        super.onResume();
        if (mPauseHandler != null) {
            // Resumed after super.onResume and, in onPause, paused before super.onPause, so the
            // handler runs only inside the fragment's resumed span.
            mPauseHandler.resume();
        }
    }

    @Override
    public void onPause() {
        if (mPauseHandler != null) {
            mPauseHandler.pause();
        }
        super.onPause();
    }

    /**
     * Created on first use, so a handler first made after onPause gets no pause() call until the
     * next onPause.
     */
    protected PauseHandler getPauseHandler() {
        if (mPauseHandler == null) {
            mPauseHandler = new PauseHandler(Looper.getMainLooper());
        }
        return mPauseHandler;
    }

    /**
     * REUSE runs the body at once when already on the UI thread and posts it otherwise. If isSafe
     * fails, for example while paused, the dialog is dropped, not deferred. The one listener gets
     * both button clicks, and tag lets getActiveFragmentByTag find the dialog later.
     */
    @UiThread(propagation = REUSE)
    protected void showMessageDialog(CharSequence title, CharSequence message,
                                     CharSequence positiveBtn, CharSequence negativeBtn, String tag,
                                     DialogInterface.OnClickListener dialogBtnListener) {
        if (isSafe()) {
            MessageDialogFragment messageDialog = MessageDialogFragment.create(title, message,
                                                                               positiveBtn,
                                                                               negativeBtn,
                                                                               dialogBtnListener);
            messageDialog.show(getChildFragmentManager(), tag);
        }
    }

    /**
     * True only when the fragment is attached to an activity, added, not being removed or
     * detached, has a view and is resumed; between onPause and onResume it returns false.
     */
    protected boolean isSafe() {
        return !isRemoving() && getActivity() != null && !isDetached() && isAdded() &&
               getView() != null && isResumed();
    }

    public void dismissDialogSafely(final DialogInterface dialog) {
        // Skips dismiss when isSafe fails, so a dialog still open while paused stays until it is
        // dismissed again.
        if (isSafe()) {
            dialog.dismiss();
        }
    }

    @UiThread(propagation = REUSE)
    protected void showLoading(String message) {
        if(isSafe()) {
            // Reuses an existing loading dialog by tag and only changes its text. showNow commits
            // the transaction at once, unlike show, so a second call right after still finds the
            // dialog by tag instead of adding another one.
            LoadingDialogFragment loadingDialog = (LoadingDialogFragment) getChildFragmentManager().
                    findFragmentByTag(LOADING_DIALOG_TAG);
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogFragment.create(message);
                loadingDialog.showNow(getChildFragmentManager(), LOADING_DIALOG_TAG);
            } else {
                loadingDialog.updateMessage(message);
            }
        }
    }

    @UiThread(propagation = REUSE)
    protected void dismissLoading() {
        // Also while paused, so the dialog is gone when the user returns.
        if(isAdded()) {
            LoadingDialogFragment dialog = (LoadingDialogFragment) getChildFragmentManager().
                    findFragmentByTag(LOADING_DIALOG_TAG);
            // dialog.isAdded filters out a fragment still found by tag on its way out;
            // dismissAllowingStateLoss avoids the exception dismiss throws once the host state is
            // saved.
            if (dialog != null && dialog.isAdded()) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    @UiThread(propagation = REUSE)
    protected void showNoNetworkAlert(View view) {
        Snackbar.make(view, R.string.no_internet_access, Snackbar.LENGTH_LONG).show();
    }

    @UiThread(propagation = REUSE)
    public void showSnackBar(View view, String message,
                             View.OnClickListener snackBarListener) {
        // LENGTH_INDEFINITE keeps the bar until it is dismissed or swiped away; tapping retry runs
        // the listener and closes the bar.
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.retry, snackBarListener);
        snackbar.show();
    }

    @UiThread(propagation = REUSE)
    protected void showNoNetworkAlert() {
        // Anchors to the fragment's root view and does nothing when that view is gone, for example
        // after onDestroyView.
        View view = getView();
        if (view != null) {
            Snackbar.make(view, R.string.no_internet_access, Snackbar.LENGTH_LONG).show();
        }
    }

    @UiThread(propagation = REUSE)
    protected void showTimeOutNetworkAlert(View view) {
        Snackbar.make(view, R.string.connection_timeout_message, Snackbar.LENGTH_LONG).show();
    }

    @UiThread(propagation = REUSE)
    protected void showTimeOutNetworkAlert() {
        View view = getView();
        if (view != null) {
            Snackbar.make(view, R.string.connection_timeout_message, Snackbar.LENGTH_LONG).show();
        }
    }

    public void showSnackBar(String message, String dismiss) {
        // Looks up android.R.id.content inside this fragment's own view, not the activity's; the
        // action text only closes the bar.
        Snackbar snackbar = Snackbar.make(getView().findViewById(android.R.id.content), message,
                                           Snackbar.LENGTH_LONG);
        snackbar.setAction(dismiss, view -> snackbar.dismiss());
        snackbar.show();
    }

    public void showSnackBar(String message) {
        Snackbar snackbar = Snackbar.make(getView().findViewById(android.R.id.content), message,
                                           Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    public void showSnackBar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message,
                                           Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    protected String getStringSafely(@StringRes int stringRes) {
        // Reads from the application context, so it works while the fragment is not attached,
        // where Fragment.getString would throw.
        return JaltenexApplication_.getInstance().getString(stringRes);
    }

    protected String getStringSafely(@StringRes int stringRes, Object... formatArgs) {
        // Same lookup with format arguments, e.g. a "%1$d items" resource with 3 gives "3 items".
        return JaltenexApplication_.getInstance().getString(stringRes, formatArgs);
    }

    protected Fragment getActiveFragmentByTag(String fragmentTag) {
        return getChildFragmentManager().findFragmentByTag(fragmentTag);
    }

    protected boolean isFieldEmpty(String fieldContent) {
        // TextUtils.isEmpty is true for null or "" but not for spaces; pair it with
        // getFieldStringValue, whose trim turns "  " into "", to treat blank input as empty.
        return TextUtils.isEmpty(fieldContent);
    }

    protected String getFieldStringValue(TextInputLayout field) {
        // Needs the layout to wrap an EditText; trims both ends, so " abc " gives "abc".
        return field.getEditText().getText().toString().trim();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reported after super.onStart, with the matching stop in onStop, so started and stopped
        // calls stay paired for each fragment.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
