/*
 * Holds the label and two image resource ids of one main-menu tab, one for the selected state and
 * one for the unselected state; the caller picks between them by the tab's state.
 */
package com.jaltenex.entity;

public class MainMenuTabItem {


    /**
     * Set only through the constructor or the setters; the class itself never chooses between the
     * two ids.
     */
    private int mSelectedImageResourceId;
    private int mUnselectedImageResourceId;
    private String mText;

    /**
     * The unselected resource comes first and the selected one second. Swapping the arguments
     * swaps the icons.
     */
    public MainMenuTabItem(int unselectedImageResourceId, int selectedImageResourceId, String text) {
        mUnselectedImageResourceId = unselectedImageResourceId;
        mSelectedImageResourceId = selectedImageResourceId;
        mText = text;
    }

    public int getSelectedImageResourceId() {
        return mSelectedImageResourceId;
    }

    public void setSelectedImageResourceId(int selectedImageResourceId) {
        mSelectedImageResourceId = selectedImageResourceId;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public int getUnselectedImageResourceId() {
        return mUnselectedImageResourceId;
    }

    public void setUnselectedImageResourceId(int unselectedImageResourceId) {
        mUnselectedImageResourceId = unselectedImageResourceId;
    }
}
