/*
 * Declares app-wide preference keys that AndroidAnnotations turns into a generated accessor. Each
 * method names one key, and its annotation gives the value returned while that key is unset.
 * UNIQUE scope keeps these keys in one preferences file for the whole app rather than one per
 * activity.
 */
package com.jaltenex.entity;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface AppSharedPref {

    @DefaultBoolean(false)
    boolean isOnProductionMode();

    @DefaultBoolean(false)
    boolean isUsingProductionServer();

    @DefaultInt(0)
    int lastVersionCode();

    @DefaultString("")
    String locationLatitude();
    @DefaultString("")
    String locationLongitude();
    @DefaultString("")
    String address();
    @DefaultString("")
    String shortAddress();
    @DefaultBoolean(false)
    boolean isShareFacebook();

    @DefaultString("")
    String authToken();

    @DefaultString("")
    String quranToken();

}
