/*
 * Shows nearby-place types in a three-column grid and, on a tap, sends a geo search intent to
 * Google Maps around the latitude and longitude stored in the shared preferences. init wires a
 * HomeMenuAdapter whose click callback is openMapSearch; createMenu fixes the items and their
 * order, and getMapSearchWord maps each id to its search word. If Maps is not installed, a toast
 * is shown and the store page opens instead.
 */
package com.jaltenex.screen.main.location;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import com.jaltenex.JaltenexApplication_;
import com.jaltenex.R;
import com.jaltenex.base.BaseLocationActivity;
import com.jaltenex.base.GridSpacingDecoration;
import com.jaltenex.base.JaltenexBaseFragment;
import com.jaltenex.entity.AppSharedPref_;
import com.jaltenex.entity.LocationMenuEntity;
import com.jaltenex.screen.main.home.HomeMenuAdapter;
import com.jaltenex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Location tab: a grid of nearby place types; a tap searches that type around the stored location
 * in the Google Maps app, or opens its store page when the app is missing.
 */
@EFragment(R.layout.location_fragment)
public class LocationFragment extends JaltenexBaseFragment {

    /**
     * With the five items of createMenu this gives a row of three and a row of two.
     */
    private static final int GRID_COLUMN_COUNT = 3;

    @ViewById(R.id.rv_location_menu)
    RecyclerView mLocationMenuRv;

    private AppSharedPref_ mSharedPref;

    @AfterViews
    protected void init() {
        mSharedPref = JaltenexApplication_.getInstance().getAppSharedPreferences();

        // One pixel value for both axes; GridSpacingDecoration halves it per side, so cells sit
        // one spacing apart and half a spacing from the edges.
        int gridSpacing = getResources().getDimensionPixelOffset(R.dimen.main_padding_tiny);
        mLocationMenuRv.setLayoutManager(new GridLayoutManager(getActivity(), GRID_COLUMN_COUNT));
        // openMapSearch receives the tapped item's id.
        mLocationMenuRv.setAdapter(new HomeMenuAdapter(getActivity(), createMenu(), this::openMapSearch));
        mLocationMenuRv.addItemDecoration(new GridSpacingDecoration(gridSpacing, gridSpacing));
    }

    private List<LocationMenuEntity> createMenu() {
        // List order is grid order; every item uses the same grey location icon as its place
        // holder.
        List<LocationMenuEntity> menu = new ArrayList<>();
        menu.add(new LocationMenuEntity(LocationMenuEntity.GAS_STATION_MENU_ID,
                getString(R.string.location_menu_gas_station), R.drawable.ic_location_grey));
        menu.add(new LocationMenuEntity(LocationMenuEntity.ATM_MENU_ID,
                getString(R.string.location_menu_atm), R.drawable.ic_location_grey));
        menu.add(new LocationMenuEntity(LocationMenuEntity.RESTAURANT_MENU_ID,
                getString(R.string.location_menu_restaurant), R.drawable.ic_location_grey));
        menu.add(new LocationMenuEntity(LocationMenuEntity.HOSPITAL_MENU_ID,
                getString(R.string.location_menu_hospital), R.drawable.ic_location_grey));
        menu.add(new LocationMenuEntity(LocationMenuEntity.MOSQUE_MENU_ID,
                getString(R.string.location_menu_mosque), R.drawable.ic_location_grey));
        return menu;
    }

    /**
     * Search word for a menu id; null for an unknown id.
     */
    private static String getMapSearchWord(int menuId) {
        // Each id from createMenu has a case here; an item added to the menu without one gets
        // null, and its taps do nothing.
        switch (menuId) {
            case LocationMenuEntity.GAS_STATION_MENU_ID:
                return BaseLocationActivity.MAP_GAS_STATION;
            case LocationMenuEntity.ATM_MENU_ID:
                return BaseLocationActivity.MAP_ATM;
            case LocationMenuEntity.RESTAURANT_MENU_ID:
                return BaseLocationActivity.MAP_RESTAURANT;
            case LocationMenuEntity.HOSPITAL_MENU_ID:
                return BaseLocationActivity.MAP_HOSPITAL;
            case LocationMenuEntity.MOSQUE_MENU_ID:
                return BaseLocationActivity.MAP_MOSQUE;
            default:
                return null;
        }
    }

    /**
     * Without a stored location the search is centred on 0,0, which Maps reads as "around me".
     */
    private void openMapSearch(int menuId) {
        String searchWord = getMapSearchWord(menuId);
        if (searchWord == null) {
            return;
        }
        if (Utils.isAppInstalled(JaltenexApplication_.getInstance(), Utils.GOOGLE_MAP_PACKAGE)) {
            String latitude = mSharedPref.locationLatitude().get();
            String longitude = mSharedPref.locationLongitude().get();
            // Both values are needed: if either stored string is empty, the pair falls back to
            // "0,0".
            String latLong = TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)
                    ? "0,0" : latitude.concat(",").concat(longitude);
            // e.g. geo:-6.2,106.8?q=atm
            Uri mapUri = Uri.parse("geo:" + latLong + "?q=" + Uri.encode(searchWord));
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
            // Setting the package sends the intent straight to Maps with no chooser; Uri.encode
            // above escapes characters such as spaces in the search word.
            mapIntent.setPackage(Utils.GOOGLE_MAP_PACKAGE);
            startActivity(mapIntent);
        } else {
            Toast.makeText(getActivity(), R.string.google_map_not_installed, Toast.LENGTH_SHORT).show();
            // The store address is opened with a plain ACTION_VIEW, so whichever app handles that
            // address shows the page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.GOOGLE_MAP_MARKET)));
        }
    }
}
