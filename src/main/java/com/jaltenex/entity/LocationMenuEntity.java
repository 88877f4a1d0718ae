/*
 * Holds one location menu entry with an id, a display name and an int placeholder value, all set
 * at construction. The five constants are fixed id values for the menu kinds, numbered 1 to 5.
 */
package com.jaltenex.entity;

public class LocationMenuEntity {
    public static final int GAS_STATION_MENU_ID = 1;
    public static final int ATM_MENU_ID = 2;
    public static final int RESTAURANT_MENU_ID = 3;
    public static final int HOSPITAL_MENU_ID = 4;
    public static final int MOSQUE_MENU_ID = 5;
    int mPlaceHolder;
    int mId;
    String mName;
    /**
     * Arguments come as id, name, placeholder, which differs from the field order above.
     */
    public LocationMenuEntity(int id, String name, int placeHolder) {
        mId = id;
        mName = name;
        mPlaceHolder = placeHolder;
    }

    public int getPlaceHolder() {
        return mPlaceHolder;
    }

    public void setPlaceHolder(int placeHolder) {
        mPlaceHolder = placeHolder;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
