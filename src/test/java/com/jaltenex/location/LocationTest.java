/*
 * Robolectric tests of location on the main screen. With permission granted, launching
 * MainActivity_ starts LocationService_, which the tests run by hand; fixes from the shadow
 * LocationManager land in shared preferences, and geocoding through FakeGeocoder puts the short
 * address in the action-bar title. Activity-recognition readings are delivered through the
 * PendingIntent the app registered, and the tests check how they change the provider and interval
 * of the location request. Other tests cover the permission prompt, disabled providers, a failed
 * client, address formatting, and the places tab that opens map searches. setUp clears the
 * EventBus default so events reach only this test's subscribers.
 */
package com.jaltenex.location;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.jaltenex.FakeGeocoder;
import com.jaltenex.JaltenexApplication_;
import com.jaltenex.R;
import com.jaltenex.base.MessageDialogFragment;
import com.jaltenex.entity.AppSharedPref_;
import com.jaltenex.eventbus.UserLocationChangedEvent;
import com.jaltenex.location.service.DetectedActivitiesIntentService;
import com.jaltenex.location.service.LocationService_;
import com.jaltenex.screen.main.MainActivity_;
import com.jaltenex.screen.main.location.streetview.SearchStreetViewActivity_;
import com.jaltenex.utils.PermissionManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static com.jaltenex.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Location on the main screen: tracking through LocationService, the address in the action bar
 * and the nearby places tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeGeocoder.class)
public class LocationTest {

    private Application mApp;
    /**
     * Shadow used to switch providers, set last-known fixes, push fixes and inspect the app's
     * location requests.
     */
    private ShadowLocationManager mLocation;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mLocation = shadowOf((LocationManager) mApp.getSystemService(LocationManager.class));
        // Clears the default EventBus, so activities from earlier tests no longer receive posted
        // events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Default geocoder answer: locality Jakarta, so the bar title is "Jakarta" unless a test
        // changes it.
        geocode(address("Jalan Sudirman", "1", "Jakarta", null, "Jakarta Pusat"));
    }

    @Test
    public void serviceStoresFixesAndFollowsActivity() throws Exception {
        // All permissions from the manifest, including the ones activity updates need, not just
        // location.
        grantRequestedPermissions();
        mLocation.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The last-known GPS fix is what the service stores when it starts.
        mLocation.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(-6.2, 106.8));
        MainActivity_ activity = launchMain().get();
        // Launching with permission granted records a start of LocationService_; Robolectric
        // records the start without running the service.
        Intent service = shadowOf(mApp).getNextStartedService();
        assertEquals(LocationService_.class.getName(), service.getComponent().getClassName());

        // Runs the recorded service by hand: create, then one start command.
        Robolectric.buildService(LocationService_.class, service).create().startCommand(0, 1);
        idle();
        assertEquals("-6.2", prefs().locationLatitude().get());
        assertEquals("106.8", prefs().locationLongitude().get());
        assertEquals("Jakarta", barTitle(activity));

        // A new fix is stored and its event re-geocodes the action bar.
        FakeGeocoder.ADDRESSES.set(0, address(null, null, "Bandung", null, null));
        // simulateLocation delivers the fix to the app's registered listener; the stored fix is
        // then geocoded again, giving "Bandung".
        mLocation.simulateLocation(fix(-6.9, 107.6));
        idle();
        assertEquals("-6.9", prefs().locationLatitude().get());
        assertEquals("107.6", prefs().locationLongitude().get());
        assertEquals("Bandung", barTitle(activity));

        // Readings reach the app through the PendingIntent it registered for activity updates.
        FusedLocation fused = JaltenexApplication_.getInstance().getFusedLocationManager();
        // A vehicle reading at 74 leaves the interval at its default.
        deliverActivity(new DetectedActivity(DetectedActivity.IN_VEHICLE, 74));
        assertEquals(FusedLocation.LOCATION_UPDATE_INTERVAL, fused.getLocationUpdateInterval());
        // The first request is high accuracy (GPS); standing still switches it to low power.
        assertEquals(FusedLocation.LOCATION_UPDATE_INTERVAL, onlyRequestInterval(LocationManager.GPS_PROVIDER));
        // STILL at 90 moves the request to the network provider with the same interval and removes
        // the GPS request.
        deliverActivity(new DetectedActivity(DetectedActivity.STILL, 90));
        assertEquals(FusedLocation.LOCATION_UPDATE_INTERVAL, onlyRequestInterval(LocationManager.NETWORK_PROVIDER));
        assertTrue(mLocation.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        // With a vehicle reading at 90 beside a weak walking one, the interval becomes 3 × 60 ×
        // 1000 = 180000 ms, requested on GPS only.
        deliverActivity(new DetectedActivity(DetectedActivity.WALKING, 10),
                new DetectedActivity(DetectedActivity.IN_VEHICLE, 90));
        assertEquals(3 * 60 * 1000L, fused.getLocationUpdateInterval());
        assertEquals(3 * 60 * 1000L, onlyRequestInterval(LocationManager.GPS_PROVIDER));
        assertTrue(mLocation.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }

    @Test
    public void withoutPermissionAsksThenToastsRationale() {
        // No permission granted: launch asks for coarse location only and starts no service.
        MainActivity_ activity = launchMain().get();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionManager.LOCATION_REQUEST_CODE, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, request.requestedPermissions);
        assertNull(shadowOf(mApp).getNextStartedService());

        // A denial shows the rationale toast and still starts nothing.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(mApp.getString(R.string.location_permission_rationale), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mApp).getNextStartedService());

        // Granted in the shadow first, so the app's own permission check agrees with the result
        // reported next.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(LocationService_.class.getName(),
                shadowOf(mApp).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void providerOffShowsDisabledDialog() {
        // Both providers off: no service starts.
        grantLocation();
        mLocation.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        mLocation.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityController<MainActivity_> controller = launchMain();
        assertNull(shadowOf(mApp).getNextStartedService());
        // Recreated by the system, the dialog closes itself and the new screen's check shows it again.
        controller.recreate();
        idle();
        MainActivity_ activity = controller.get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof MessageDialogFragment).count());

        AlertDialog dialog = latestDialog(R.string.error_location_service_disabled);
        // The positive button opens the location settings for a result.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void failedClientShowsErrorDialog() {
        grantLocation();
        MainActivity_ activity = launchMain().get();
        Intent service = shadowOf(mApp).getNextStartedService();
        // The client cannot reach the location service, so its connect fails.
        shadowOf(mApp).setSystemService(android.content.Context.LOCATION_SERVICE, null);
        Robolectric.buildService(LocationService_.class, service).create();
        idle();

        AlertDialog dialog = latestDialog(R.string.google_api_service_error);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The error dialog's button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedLocationGivesAddressInActionBar() {
        // The stored fix is geocoded at launch, with no provider involved.
        storeLocation("-6.2", "106.8");
        MainActivity_ activity = launchMain().get();
        // Format: street + " No." + number + " " + locality + ", " + sub-admin area.
        assertEquals("Jalan Sudirman No.1 Jakarta, Jakarta Pusat", prefs().address().get());
        assertEquals("Jakarta", prefs().shortAddress().get());
        assertEquals("Jakarta", barTitle(activity));

        // Without a locality the sub-locality is the short address; a failed event changes nothing.
        FakeGeocoder.ADDRESSES.set(0, address("Jalan Thamrin", "5", null, "Menteng", "Jakarta Pusat"));
        // A failed location event leaves the title as it was.
        EventBus.getDefault().post(new UserLocationChangedEvent(false));
        idle();
        assertEquals("Jakarta", barTitle(activity));
        EventBus.getDefault().post(new UserLocationChangedEvent(true));
        idle();
        // With no locality the gap stays: "No.5 " followed by ", Jakarta Pusat".
        assertEquals("Jalan Thamrin No.5 , Jakarta Pusat", prefs().address().get());
        assertEquals("Menteng", prefs().shortAddress().get());
        assertEquals("Menteng", barTitle(activity));

        // The search bar opens the street-view search without a transition animation.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.search_location_bar).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchStreetViewActivity_.class.getName(), search.getComponent().getClassName());
        assertNotEquals(0, search.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    @Test
    public void placesTabOpensMapSearch() {
        storeLocation("-6.2", "106.8");
        MainActivity_ activity = launchMain().get();
        ((TabLayout) activity.findViewById(R.id.main_tl_menu_tab)).getTabAt(3).select();
        idle();
        RecyclerView grid = activity.findViewById(R.id.rv_location_menu);
        // Tile labels in grid order; words below holds each tile's search term at the same index.
        String[] names = {"SPBU", "ATM", "Restoran", "Rumah Sakit", "Masjid"};
        assertEquals(names.length, grid.getAdapter().getItemCount());

        // Without Google Maps: its store page.
        grid.getChildAt(1).performClick();
        // Child 1 is ATM; without Google Maps installed a toast shows and the Play Store page of
        // Maps opens.
        assertEquals(mApp.getString(R.string.google_map_not_installed), ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.google.android.apps.maps",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With the Maps package present, each tile opens a geo search instead.
        install("com.google.android.apps.maps");
        String[] words = {"gas_station", "atm", "restaurant", "hospital", "mosque"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.tv_home_menu)).getText());
            grid.getChildAt(i).performClick();
            Intent map = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, map.getAction());
            // The stored coordinates and the tile's term, for example "geo:-6.2,106.8?q=atm" for
            // child 1.
            assertEquals("geo:-6.2,106.8?q=" + words[i], map.getDataString());
            // The intent is pinned to the Maps package.
            assertEquals("com.google.android.apps.maps", map.getPackage());
        }
    }

    private static AppSharedPref_ prefs() {
        return JaltenexApplication_.getInstance().getAppSharedPreferences();
    }

    private static String barTitle(MainActivity_ activity) {
        return ((TextView) activity.getSupportActionBar().getCustomView()
                .findViewById(R.id.tv_location_bar_title)).getText().toString();
    }

    /**
     * Fails unless the newest dialog is showing with exactly this message.
     */
    private AlertDialog latestDialog(int messageId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(mApp.getString(messageId),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return (AlertDialog) dialog;
    }

    /** The user grants location; Android grants the rest that the manifest requests at install. */
    private void grantRequestedPermissions() throws PackageManager.NameNotFoundException {
        // Grants every permission the manifest requests, as install does for the ones the user is
        // not asked about.
        shadowOf(mApp).grantPermissions(mApp.getPackageManager().getPackageInfo(mApp.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Sends the readings through the app's activity-update PendingIntent and runs the service it starts. */
    private void deliverActivity(DetectedActivity... readings) throws PendingIntent.CanceledException {
        // FLAG_NO_CREATE returns the existing PendingIntent or null, so null means the app never
        // registered one with request code 0 for this service.
        PendingIntent registered = PendingIntent.getService(mApp, 0,
                new Intent(mApp, DetectedActivitiesIntentService.class), PendingIntent.FLAG_NO_CREATE);
        assertNotNull("no activity updates requested", registered);
        // The result extra is filled into the registered intent; both times are 0, since only the
        // readings are inspected.
        registered.send(mApp, 0, new Intent().putExtra(ActivityRecognitionResult.EXTRA_ACTIVITY_RESULT,
                new ActivityRecognitionResult(Arrays.asList(readings), 0L, 0L)));
        // Sending only records the service start; the next lines run it.
        Intent started = shadowOf(mApp).getNextStartedService();
        assertEquals(DetectedActivitiesIntentService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's work synchronously on the test thread.
        Robolectric.buildIntentService(DetectedActivitiesIntentService.class, started).create().handleIntent();
        idle();
    }

    private long onlyRequestInterval(String provider) {
        // Exactly one request per provider, so a stale duplicate would fail here.
        assertEquals(1, mLocation.getLocationRequests(provider).size());
        return mLocation.getLocationRequests(provider).get(0).getIntervalMillis();
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
