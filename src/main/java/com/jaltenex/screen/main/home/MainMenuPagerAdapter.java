/*
 * Supplies the main screen's four swipe pages, mapping each position to a title and a newly built
 * fragment. Several page constants share an index value, and only the HOME, HISTORY, SOCCER and
 * LOCATION constants appear in the switch statements. So position 1 yields "History" and
 * HistoryFragment_, and position 2 yields "Berita" and NewsFragment_.
 */
package com.jaltenex.screen.main.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jaltenex.base.JaltenexBaseFragment;
import com.jaltenex.screen.main.history.HistoryFragment_;
import com.jaltenex.screen.main.location.LocationFragment_;
import com.jaltenex.screen.main.news.NewsFragment_;

public class MainMenuPagerAdapter extends FragmentPagerAdapter {
    public static final String HOME_PAGE_INDEX_NAME = "Home";
    public static final int HOME_PAGE_INDEX = 0;

    /**
     * Shares index 1 with QURAN and HISTORY; a switch cannot use two equal constants as case
     * labels, and HISTORY is the one used below.
     */
    public static final String PAJAK_PAGE_INDEX_NAME = "Pajak";
    public static final int PAJAK_PAGE_INDEX = 1;

    public static final String QURAN_PAGE_INDEX_NAME = "Quran";
    public static final int QURAN_PAGE_INDEX = 1;

    public static final String HISTORY_PAGE_INDEX_NAME = "History";
    public static final int HISTORY_PAGE_INDEX = 1;

    /**
     * Shares index 2 with SOCCER, which is the label both switches use.
     */
    public static final String INSTAGRAM_PAGE_INDEX_NAME = "Hiburan";
    public static final int INSTAGRAM_PAGE_INDEX = 2;

    public static final String SOCCER_PAGE_INDEX_NAME = "Berita";
    public static final int SOCCER_PAGE_INDEX = 2;

    public static final String LOCATION_PAGE_INDEX_NAME = "Lokasi";
    public static final int LOCATION_PAGE_INDEX = 3;

    /**
     * The pager requests positions 0 to PAGE_COUNT - 1, so this must match the cases handled in
     * getItem.
     */
    private static final int PAGE_COUNT = 4;

    public MainMenuPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case HOME_PAGE_INDEX:
                return HOME_PAGE_INDEX_NAME;
            case HISTORY_PAGE_INDEX:
                return HISTORY_PAGE_INDEX_NAME;
            case SOCCER_PAGE_INDEX:
                return SOCCER_PAGE_INDEX_NAME;
            case LOCATION_PAGE_INDEX:
                return LOCATION_PAGE_INDEX_NAME;
            default:
                // Falls back to the base PagerAdapter title, which is null, for any other
                // position.
                return super.getPageTitle(position);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for positions outside 0 to 3, which the pager does not request while getCount
        // returns 4. FragmentPagerAdapter calls getItem only when the manager holds no fragment
        // for that position.
        JaltenexBaseFragment fragment = null;
        switch (position) {
            case HOME_PAGE_INDEX:
                fragment = HomeFragment_.builder().build();
                break;
            case HISTORY_PAGE_INDEX:
                fragment = HistoryFragment_.builder().build();
                break;
            case SOCCER_PAGE_INDEX:
                fragment = NewsFragment_.builder().build();
                break;

            case LOCATION_PAGE_INDEX:
                fragment = LocationFragment_.builder().build();
                break;
        }
        return fragment;
    }

}
