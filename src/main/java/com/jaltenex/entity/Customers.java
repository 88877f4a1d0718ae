/*
 * Holds one customer record read by Gson. It uses the same dateString, no_telp and location keys
 * as Message but keeps the text under "description", which getMessage and setMessage read and
 * write. Only mDateString carries an ORMLite column mapping, and the helper's version map lists no
 * table for this class.
 */
package com.jaltenex.entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class Customers {

    /**
     * The column mapping matters only where a DAO is built for this class; Gson fills the field
     * either way.
     */
    @DatabaseField(columnName = "dateString")
    @SerializedName("dateString")
    String mDateString;

    @SerializedName("no_telp")
    String mNoTelp;


    @SerializedName("description")
    String mDescription;



    @SerializedName("locationShortAddress")
    String mLocationShortAddress;

    @SerializedName("locationAddress")
    String mLocationAddress;


    public String getNoTelp() {
        return mNoTelp;
    }

    public void setNoTelp(String mNoTelp) {
        this.mNoTelp = mNoTelp;
    }


    public String getDateString() {
        return mDateString;
    }

    public void setDateString(String mDateString) {
        this.mDateString = mDateString;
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


    public String getMessage() {
        return mDescription;
    }

    public void setMessage(String mDescription) {
        this.mDescription = mDescription;
    }

}
