/* Stand-in for the Facebook SDK's ShareDialog (not the real library): the real one reaches
 * Facebook's servers, which this host must not. Showing it starts an ACTION_SEND text/plain intent
 * carrying the title (subject) and the description and URL (text) for a result; that result,
 * handed to the registered CallbackManager, becomes onSuccess (RESULT_OK, with the "postId" extra
 * when present), onCancel (RESULT_CANCELED) or onError (any other code, or no app to share
 * with). */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    /** Request code of the share activity; fits the 16 bits FragmentActivity allows. */
    private static final int REQUEST_CODE = 0xFB00;
    private static final String EXTRA_POST_ID = "postId";

    public enum Mode {AUTOMATIC, NATIVE, WEB, FEED}

    private final Activity mActivity;
    private FacebookCallback<Sharer.Result> mCallback;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        mCallback = callback;
        callbackManager.registerHandler(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result(data != null ? data.getStringExtra(EXTRA_POST_ID) : null));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("Share failed with result " + resultCode));
            }
        });
    }

    /**
     * Any link content can be shown, in every mode.
     */
    public boolean canShow(ShareLinkContent content, Mode mode) {
        return content != null;
    }

    public void show(ShareLinkContent content, Mode mode) {
        StringBuilder text = new StringBuilder();
        if (content.getContentDescription() != null) {
            text.append(content.getContentDescription()).append('\n');
        }
        if (content.getContentUrl() != null) {
            text.append(content.getContentUrl());
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle())
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            mActivity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            if (mCallback != null) {
                mCallback.onError(new FacebookException(e.getMessage()));
            }
        }
    }
}
