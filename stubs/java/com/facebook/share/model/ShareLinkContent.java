/* Stand-in for the Facebook SDK's share API (not the real library): a link to share with its
 * title and description. */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Unlike the SDK's ShareLinkContent, which extends ShareContent and is Parcelable, this stub only
 * holds a title, a description and a URL.
 */
public final class ShareLinkContent {

    private final String mContentTitle;
    private final String mContentDescription;
    private final Uri mContentUrl;

    private ShareLinkContent(Builder builder) {
        mContentTitle = builder.mContentTitle;
        mContentDescription = builder.mContentDescription;
        mContentUrl = builder.mContentUrl;
    }

    public String getContentTitle() {
        return mContentTitle;
    }

    public String getContentDescription() {
        return mContentDescription;
    }

    public Uri getContentUrl() {
        return mContentUrl;
    }

    public static final class Builder {
        private String mContentTitle;
        private String mContentDescription;
        private Uri mContentUrl;

        public Builder setContentTitle(String contentTitle) {
            mContentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            mContentDescription = contentDescription;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
