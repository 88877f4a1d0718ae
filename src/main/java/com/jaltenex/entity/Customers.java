package com.jaltenex.entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class Customers {

    @DatabaseField(columnName = "dateString")
    @SerializedName("dateString")
    String mDateString;

    /**
     * Uses the same JSON key, "no_telp", as Message.
     */
    @SerializedName("no_telp")
    String mNoTelp;


    @SerializedName("description")
    String mDescription;



    @SerializedName("locationShortAddress")
    String mlocationShortAddress;

    @SerializedName("locationAddress")
    String mlocationAddress;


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


    public String getMessage() {
        return mDescription;
    }

    public void setMessage(String mDescription) {
        this.mDescription = mDescription;
    }

}
