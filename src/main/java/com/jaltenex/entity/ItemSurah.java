/*
 * Maps one surah row read from JSON and stored through the helper's addSurah. With no table
 * annotation, ORMLite derives the table name from the class. getSurah returns all rows ordered by
 * the id key.
 */
package com.jaltenex.entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class ItemSurah {

    /**
     * Primary key: saving a surah whose id is already stored replaces that row, and because the
     * key is text, sorting compares it as a string.
     */
    @DatabaseField(columnName = "id", id = true)
    String mId;


    @SerializedName("chapterid")
    @DatabaseField(columnName = "chapterid")
    String mChapterId;

    @SerializedName("suraname")
    @DatabaseField(columnName = "suraname")
    String mSuraName;

    @SerializedName("suraname_id")
    @DatabaseField(columnName = "suraname_id")
    String mSuranameId;



    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getChapterId() {
        return mChapterId;
    }

    public void setChapterId(String mChapterId) {
        this.mChapterId = mChapterId;
    }

    public String getSuraName() {
        return mSuraName;
    }

    public void setSuraName(String mSuraName) {
        this.mSuraName = mSuraName;
    }

    public String getSuranameId() {
        return mSuranameId;
    }

    public void setSuranameId(String mSuranameId) {
        this.mSuranameId = mSuranameId;
    }
}
