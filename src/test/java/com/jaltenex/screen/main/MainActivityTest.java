/*
 * Exercises MainActivity_'s shell: the four-tab strip kept in step with its pager, the location
 * permission request, a remote-config-driven update prompt, pressing back twice to exit, and the
 * options menu. Each test launches through launchMain, and setUp reloads the remote config
 * defaults from the app's XML so one test's overrides do not leak into the next.
 * launchWithUpdateConfig replaces those defaults with an update configuration before launching,
 * then hands back whatever AlertDialog the launch showed, or null.
 */
package com.jaltenex.screen.main;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaltenex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static com.jaltenex.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.jaltenex";
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
    }

    @Test
    public void launchShowsFourTabsThatFollowThePagerAndAsksForLocation() {
        MainActivity_ activity = launchMain().get();
        TabLayout tabs = activity.findViewById(R.id.main_tl_menu_tab);
        ViewPager pager = activity.findViewById(R.id.main_vp_menu);
        String[] titles = {"Beranda", "Pelanggan", "Berita", "Lokasi"};
        // The tab count must equal the title count, and each tab's custom view must carry its
        // title in order.
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_main_menu_tab);
            assertEquals(titles[i], title.getText().toString());
        }

        // Both directions are checked: selecting tab 2 moves the pager at once, while moving the
        // pager to 3 is checked on the tabs only after idle().
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        idle();
        assertEquals(3, tabs.getSelectedTabPosition());

        // Without the location permission the app asks for it.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0].contains("LOCATION"));
    }

    @Test
    public void updatePromptAppearsOnlyForAnotherRequiredVersion() {
        // No prompt appears when an update is required but the configured version equals the
        // installed one, nor when another version is configured but not required; only required
        // plus "9.9", taken to differ from the installed version, shows it.
        assertNull(launchWithUpdateConfig(true, versionName()));
        assertNull(launchWithUpdateConfig(false, "9.9"));

        AlertDialog dialog = launchWithUpdateConfig(true, "9.9");
        // Recovers the launched activity through the owner that launchWithUpdateConfig set on the
        // dialog.
        MainActivity_ activity = (MainActivity_) dialog.getOwnerActivity();
        // Positive opens the configured store URL; negative then finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(STORE_URL, store.getDataString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    private AlertDialog launchWithUpdateConfig(boolean required, String version) {
        Map<String, Object> config = new HashMap<>();
        config.put("force_update_required", required);
        config.put("force_update_current_version", version);
        config.put("force_update_store_url", STORE_URL);
        FirebaseRemoteConfig.getInstance().setDefaults(config);
        // Reset so getLatestDialog cannot return a dialog left by an earlier launch, which would
        // make the null checks fail.
        ShadowDialog.reset();
        MainActivity_ activity = launchMain().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null) {
            // Records the activity on the dialog so the caller, which receives only the dialog,
            // can get back to it.
            dialog.setOwnerActivity(activity);
        }
        return dialog;
    }

    /**
     * Reads the installed versionName so the first case configures exactly the running version; a
     * lookup failure fails the test.
     */
    private String versionName() {
        try {
            PackageInfo info = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity_ activity = launchMain().get();
        activity.onBackPressed();
        assertEquals("Silahkan tekan lagi untuk keluar", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // 2100 ms is past the two-second window, so the earlier press no longer counts and the
        // next press only arms it again; the press after that, with no time passing, finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensPremiumStorePageAndOwnerChat() {
        MainActivity_ activity = launchMain().get();
        // The user item opens the premium store page taken from string resources.
        shadowOf(activity).clickMenuItem(R.id.action_user);
        assertEquals(activity.getString(R.string.share_playstore_url_premium),
                shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.contact_owner);
        // Without the WhatsApp package, contacting the owner falls back to that app's store page;
        // once it is installed, the same item opens a chat link with empty text.
        assertEquals("market://details?id=com.whatsapp", shadowOf(activity).getNextStartedActivity().getDataString());

        install("com.whatsapp");
        shadowOf(activity).clickMenuItem(R.id.contact_owner);
        assertEquals("https://api.whatsapp.com/send?phone=6281200000000&text=",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
