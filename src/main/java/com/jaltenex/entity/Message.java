package com.jaltenex.entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * Serves both as a Gson model and as an ORMLite table. The table name comes from the class name,
 * which matches 'Message' in the helper's ALTER statements.
 */
public class Message {

    /**
     * ORMLite needs a no-argument constructor to build rows read from the database.
     */
    public Message() {

    }

    public Message(String mNoTelp, String mMessage, Date mDate, String mDateString, String mlocationLatitude, String mlocationLongitude, String mlocationShortAddress,String mlocationAddress) {
        this.mNoTelp = mNoTelp;
        this.mMessage = mMessage;
        this.mDate = mDate;
        this.mDateString = mDateString;
        this.mlocationLatitude = mlocationLatitude;
        this.mlocationLongitude = mlocationLongitude;
        this.mlocationShortAddress = mlocationShortAddress;
        this.mlocationAddress = mlocationAddress;

    }

    /**
     * Primary key, so only one row is kept per phone number. addMessage's createOrUpdate
     * overwrites the earlier message.
     */
    @DatabaseField(columnName = "no_telp", id = true)
    @SerializedName("no_telp")
    String mNoTelp;

    @DatabaseField(columnName = "message")
    @SerializedName("message")
    String mMessage;

    /**
     * Stored as text in this format, to the second. getHistoryMessage sorts on this column,
     * relying on text order matching time order.
     */
    @DatabaseField(columnName = "date_update", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    @SerializedName("date_update")
    Date mDate;

    /**
     * This column and the location columns below were added in version 2 with DEFAULT ''. Rows
     * written under version 1 read back '' here.
     */
    @DatabaseField(columnName = "dateString")
    @SerializedName("dateString")
    String mDateString;

    @DatabaseField(columnName = "locationLatitude")
    @SerializedName("locationLatitude")
    String mlocationLatitude;

    @DatabaseField(columnName = "locationLongitude")
    @SerializedName("locationLongitude")
    String mlocationLongitude;

    @DatabaseField(columnName = "locationShortAddress")
    @SerializedName("locationShortAddress")
    String mlocationShortAddress;

    @DatabaseField(columnName = "locationAddress")
    @SerializedName("locationAddress")
    String mlocationAddress;


    public String getDateString() {
        return mDateString;
    }

    public void setDateString(String mDateString) {
        this.mDateString = mDateString;
    }

    public String getLocationLatitude() {
        return mlocationLatitude;
    }

    public void setLocationLatitude(String mlocationLatitude) {
        this.mlocationLatitude = mlocationLatitude;
    }

    public String getLocationLongitude() {
        return mlocationLongitude;
    }

    public void setLocationLongitude(String mlocationLongitude) {
        this.mlocationLongitude = mlocationLongitude;
    }

    public String getLocationShortAddress() {
        return mlocationShortAddress;
    }

    public void setLocationShortAddress(String mlocationShortAddress) {
        this.mlocationShortAddress = mlocationShortAddress;
    }

    public String getLocationAddress() {
        return mlocationAddress;
    }

    public void setLocationAddress(String mlocationAddress) {
        this.mlocationAddress = mlocationAddress;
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
