/*
 * Checks that the street view search screen moves its panorama to the place a user picks from the
 * search box's suggestions, and that it refuses a pick arriving before the panorama exists. setUp
 * stores a starting coordinate and registers one geocoded address. Both tests read the panorama's
 * position back through the panorama helper to tell which of the two places is showing. The
 * controller helper builds the activity from its generated intent, so each test chooses how far
 * through the lifecycle to drive it.
 */
package com.jaltenex.location;

import android.app.Application;
import android.location.Address;
import android.widget.AutoCompleteTextView;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.jaltenex.FakeGeocoder;
import com.jaltenex.R;
import com.jaltenex.entity.Suggestion;
import com.jaltenex.screen.main.location.streetview.SearchStreetViewActivity_;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runner.RunWith;

import java.util.Locale;

import static com.jaltenex.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The street view search screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeGeocoder.class)
public class SearchStreetViewTest {

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // Clears EventBus's lazily created default bus so subscribers registered by an earlier
        // test's activities are not carried into this one; the next getDefault call builds a fresh
        // bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // This is the position the panorama is expected to open at, checked as -6.2 and 106.8 in
        // both tests.
        storeLocation("-6.2", "106.8");
        // The address the search is expected to offer first for "Monas", with coordinates -6.1754,
        // 106.8272.
        Address monas = new Address(Locale.getDefault());
        monas.setAddressLine(0, "Monumen Nasional, Jakarta");
        monas.setLatitude(-6.1754);
        monas.setLongitude(106.8272);
        geocode(monas);
    }

    @Test
    public void panoramaFollowsChosenSuggestion() throws Exception {
        // setup() runs create through resume, and idle() then lets the asynchronous panorama
        // callback deliver before the first position check.
        SearchStreetViewActivity_ activity = controller().setup().get();
        idle();
        StreetViewPanorama panorama = panorama(activity);
        assertEquals(-6.2, panorama.getLocation().position.latitude, 1e-9);
        assertEquals(106.8, panorama.getLocation().position.longitude, 1e-9);

        AutoCompleteTextView box = activity.findViewById(R.id.actionbar_et_search_box);
        box.requestFocus();
        box.setText("Monas");
        // Suggestions are filled in asynchronously, so the test polls until the adapter holds at
        // least one before reading item 0.
        await(() -> box.getAdapter().getCount() > 0);
        Suggestion suggestion = (Suggestion) box.getAdapter().getItem(0);
        assertEquals("Monumen Nasional, Jakarta", suggestion.getName());
        // Showing the drop-down, selecting row 0 and calling performCompletion reproduces a tap on
        // the suggestion, which must both fill the box with its name and move the panorama.
        box.showDropDown();
        idle();
        box.setListSelection(0);
        box.performCompletion();
        idle();
        assertEquals("Monumen Nasional, Jakarta", box.getText().toString());
        assertEquals(-6.1754, panorama.getLocation().position.latitude, 1e-9);
        assertEquals(106.8272, panorama.getLocation().position.longitude, 1e-9);
        // No toast here means the panorama was ready, unlike the case tested below.
        assertNull(ShadowToast.getLatestToast());

        // Clear empties the box without finishing; back then finishes the activity.
        activity.findViewById(R.id.actionbar_btn_clear).performClick();
        assertEquals("", box.getText().toString());
        activity.findViewById(R.id.actionbar_btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void suggestionBeforePanoramaIsReadyToasts() {
        // Created but not yet idled: the panorama has not been handed over.
        SearchStreetViewActivity_ activity = controller().create().get();
        AutoCompleteTextView box = activity.findViewById(R.id.actionbar_et_search_box);
        // Calls the suggestion callback directly, because the activity was only created and the
        // panorama fragment has not handed its panorama over yet.
        activity.onSuggestResult(new Place("Monas", new LatLng(-6.1754, 106.8272)), box);
        assertEquals(mApp.getString(R.string.panorama_not_ready), ShadowToast.getTextOfLatestToast());
        // After idling the panorama exists but still shows the stored -6.2 latitude, so the early
        // suggestion was dropped rather than applied later.
        idle();
        assertEquals(-6.2, panorama(activity).getLocation().position.latitude, 1e-9);
    }

    private ActivityController<SearchStreetViewActivity_> controller() {
        return Robolectric.buildActivity(SearchStreetViewActivity_.class,
                SearchStreetViewActivity_.intent(mApp).get());
    }

    /**
     * Fetches the fragment's panorama through its async getter: the lambda writes into a
     * one-element array, and idle() runs the queued callback so the slot is filled before it is
     * returned; if the callback never fires the result is null.
     */
    private static StreetViewPanorama panorama(SearchStreetViewActivity_ activity) {
        SupportStreetViewPanoramaFragment fragment = (SupportStreetViewPanoramaFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama);
        StreetViewPanorama[] panorama = new StreetViewPanorama[1];
        fragment.getStreetViewPanoramaAsync(p -> panorama[0] = p);
        idle();
        return panorama[0];
    }
}
