package com.jaltenex.entity;

/**
 * One item of the home screen's menu grid. Like a location menu entry, its id tells the item's
 * action apart and its place holder is its icon's drawable resource.
 */
public class MenuItem extends LocationMenuEntity {

    public MenuItem(int id, String name, int placeHolder) {
        super(id, name, placeHolder);
    }
}
