/*
 * Maps one row of table_quran, filled by Gson from JSON keys of the same names and stored through
 * the helper's addQuran. getQuran selects rows by the suraid column and orders them by id.
 */
package com.jaltenex.entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_quran")
public class ItemQuran {

    /**
     * Primary key that createOrUpdate uses to replace an existing row; it has no JSON key
     * annotation and no accessor here.
     */
    @DatabaseField(columnName = "id", id = true)
    String mId;

    @SerializedName("suraid")
    @DatabaseField(columnName = "suraid")
    String mSuraId;

    @SerializedName("ayat")
    @DatabaseField(columnName = "ayat")
    String mAyat;

    @SerializedName("quran")
    @DatabaseField(columnName = "quran")
    String mQuran;

    @SerializedName("terjemah")
    @DatabaseField(columnName = "terjemah")
    String mTerjemah;


    public String getSuraId() {
        return mSuraId;
    }

    public void setSuraId(String mSuraId) {
        this.mSuraId = mSuraId;
    }

    public String getAyat() {
        return mAyat;
    }

    public void setAyat(String mAyat) {
        this.mAyat = mAyat;
    }

    public String getQuran() {
        return mQuran;
    }

    public void setQuran(String mQuran) {
        this.mQuran = mQuran;
    }

    public String getTerjemah() {
        return mTerjemah;
    }

    public void setTerjemah(String mTerjemah) {
        this.mTerjemah = mTerjemah;
    }

}
