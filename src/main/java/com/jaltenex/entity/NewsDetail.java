package com.jaltenex.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One soccer news article as the news server sends it, in the latest list and in the detail.
 */
public class NewsDetail {

    @SerializedName("guid")
    String mGuid;

    @SerializedName("title")
    String mTitle;

    /**
     * Address of the article page, opened in WebviewActivity.
     */
    @SerializedName("url")
    String mUrl;

    /**
     * Publication time as text, "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("date")
    String mDate;

    @SerializedName("image")
    String mImage;

    public String getGuid() {
        return mGuid;
    }

    public void setGuid(String guid) {
        mGuid = guid;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }
}
