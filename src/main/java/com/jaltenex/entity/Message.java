/*
 * Represents one stored message, keyed by phone number and used both as an ORMLite row and as a
 * Gson object with matching key names. The helper saves it with createOrUpdate, so each number
 * holds at most one row, and lists rows newest first by date_update. The five text columns from
 * dateString through locationAddress were added to existing tables by the version 2 upgrade.
 */
package com.jaltenex.entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

public class Message {

    /**
     * ORMLite needs a no-argument constructor to build the objects it reads back from the table.
     */
    public Message() {

    }

    /**
     * Arguments follow the field order below, ending with latitude, longitude, short address and
     * full address, and each is stored as given.
     */
    public Message(String mNoTelp, String mMessage, Date mDate, String mDateString, String mLocationLatitude, String mLocationLongitude, String mLocationShortAddress,String mLocationAddress) {
        this.mNoTelp = mNoTelp;
        this.mMessage = mMessage;
        this.mDate = mDate;
        this.mDateString = mDateString;
        this.mLocationLatitude = mLocationLatitude;
        this.mLocationLongitude = mLocationLongitude;
        this.mLocationShortAddress = mLocationShortAddress;
        this.mLocationAddress = mLocationAddress;

    }

    /**
     * Primary key: when a second message for the same number is saved, it replaces the first.
     */
    @DatabaseField(columnName = "no_telp", id = true)
    @SerializedName("no_telp")
    String mNoTelp;

    @DatabaseField(columnName = "message")
    @SerializedName("message")
    String mMessage;

    /**
     * Stored as yyyy-MM-dd HH:mm:ss text, which is fixed width and zero padded, so the history's
     * descending text sort is also newest first.
     */
    @DatabaseField(columnName = "date_update", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    @SerializedName("date_update")
    Date mDate;

    /**
     * A separate free-text date that is stored as given and never parsed; rows from before version
     * 2 hold the default given by the upgrade.
     */
    @DatabaseField(columnName = "dateString")
    @SerializedName("dateString")
    String mDateString;

    @DatabaseField(columnName = "locationLatitude")
    @SerializedName("locationLatitude")
    String mLocationLatitude;

    @DatabaseField(columnName = "locationLongitude")
    @SerializedName("locationLongitude")
    String mLocationLongitude;

    @DatabaseField(columnName = "locationShortAddress")
    @SerializedName("locationShortAddress")
    String mLocationShortAddress;

    @DatabaseField(columnName = "locationAddress")
    @SerializedName("locationAddress")
    String mLocationAddress;


    public String getDateString() {
        return mDateString;
    }

    public void setDateString(String mDateString) {
        this.mDateString = mDateString;
    }

    public String getLocationLatitude() {
        return mLocationLatitude;
    }

    public void setLocationLatitude(String mLocationLatitude) {
        this.mLocationLatitude = mLocationLatitude;
    }

    public String getLocationLongitude() {
        return mLocationLongitude;
    }

    public void setLocationLongitude(String mLocationLongitude) {
        this.mLocationLongitude = mLocationLongitude;
    }

    public String getLocationShortAddress() {
        return mLocationShortAddress;
    }

    public void setLocationShortAddress(String mLocationShortAddress) {
        this.mLocationShortAddress = mLocationShortAddress;
    }

    public String getLocationAddress() {
        return mLocationAddress;
    }

    public void setLocationAddress(String mLocationAddress) {
        this.mLocationAddress = mLocationAddress;
    }

    public String getNoTelp() {
        return mNoTelp;
    }

    public void setNoTelp(String mNoTelp) {
        this.mNoTelp = mNoTelp;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date mDate) {
        this.mDate = mDate;
    }
}
