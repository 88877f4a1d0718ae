/*
 * Declares two app-wide network preference keys: an image size kept as the string "480" by
 * default, and a page size that defaults to 20 items.
 */
package com.jaltenex.entity;

import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface NetworkSharedPref {

    @DefaultString("480")
    String imageRequestSize();

    @DefaultInt(20)
    int numOfItemsPerPage();
}
