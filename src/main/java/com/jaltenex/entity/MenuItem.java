package com.jaltenex.entity;

/**
 * One item of the home screen's menu grid. The id tells the item's action apart, the place holder
 * is its icon's drawable resource.
 */
public class MenuItem {
    int mId;
    String mName;
    int mPlaceHolder;

    public MenuItem(int id, String name, int placeHolder) {
        mId = id;
        mName = name;
        mPlaceHolder = placeHolder;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getPlaceHolder() {
        return mPlaceHolder;
    }
}
