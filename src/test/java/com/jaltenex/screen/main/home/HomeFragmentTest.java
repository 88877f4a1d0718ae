/*
 * Covers the Home tab of MainActivity_: the prayer-time header and how it follows location events,
 * the chat and location-share flows that save each message to the local database and to Firebase
 * before opening WhatsApp or its store page, the registration item gated on a Facebook share,
 * clipboard paste, and sending an SMS through the server started by serve. setUp grants location,
 * stores a Jakarta coordinate with a geocoded street address, empties the Firebase messages node,
 * resets remote config defaults and clears HomeRemoteDataSource's static instance, so each test
 * starts from the same state. launch and recreate both end in attach, which finds the Home
 * fragment's view again, because recreation replaces the activity and its fragments. tearDown
 * destroys the activity and stops any server.
 */
package com.jaltenex.screen.main.home;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaltenex.FakeGeocoder;
import com.jaltenex.JaltenexApplication_;
import com.jaltenex.R;
import com.jaltenex.entity.AppSharedPref_;
import com.jaltenex.entity.Message;
import com.jaltenex.eventbus.UserLocationChangedEvent;
import com.jaltenex.screen.main.MainActivity_;
import com.jaltenex.standin.StandInServer;
import com.jaltenex.utils.PrayTime;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import static com.jaltenex.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab (HomeFragment_, tab 0 of MainActivity_) and the Facebook share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeGeocoder.class)
public class HomeFragmentTest {

    /**
     * Fragment tag of the dialog used for both the chat message and the SMS form.
     */
    private static final String DIALOG = "short_message_dialog_tag";
    /**
     * Fragment tag of the disclaimer shown before the registration form.
     */
    private static final String DISCLAIMER = "disclaimer_dialog_message";
    private Application mApp;
    private AppSharedPref_ mPref;
    private ActivityController<MainActivity_> mController;
    private MainActivity_ mActivity;
    private View mHome;
    private StandInServer mServer;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        grantLocation();
        mPref = JaltenexApplication_.getInstance().getAppSharedPreferences();
        storeLocation("-6.2", "106.816667");
        geocode(address("Jalan Sudirman", "1", "Jakarta", null, "Jakarta Pusat"));
        // Nulls the static instance so none carries over from an earlier test.
        ReflectionHelpers.setStaticField(HomeRemoteDataSource.class, "sInstance", null);
        FirebaseDatabase.getInstance().getReference("messages").setValue(null);
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
    }

    @After
    public void tearDown() {
        if (mController != null) {
            // Runs the activity through to destroy so it does not outlive the test.
            mController.pause().stop().destroy();
        }
        if (mServer != null) {
            mServer.stop();
        }
    }

    // Header times for the stored place, today, and after a location event for a new place.
    @Test
    public void prayerTimesFollowStoredLocation() {
        launch();
        // The expected header comes from the same PrayTime calculation for today, so this checks
        // formatting and which coordinates were used, while prayTimeMatchesReference checks the
        // numbers themselves.
        assertEquals(header(-6.2, 106.816667), text(R.id.tv_home_bar_title));
        assertTrue(mHome.findViewById(R.id.share_location).isEnabled());

        // The new coordinate only shows after the UserLocationChangedEvent is posted and idled;
        // the last assert makes sure the two places give different headers, or the check would
        // pass trivially.
        storeLocation("-0.95", "100.35");
        EventBus.getDefault().post(new UserLocationChangedEvent(true));
        idle();
        assertEquals(header(-0.95, 100.35), text(R.id.tv_home_bar_title));
        assertNotEquals(header(-6.2, 106.816667), header(-0.95, 100.35));
    }

    @Test
    public void noStoredLocationWaitsForLocationEvent() {
        // Removing both stored coordinates puts the header into its waiting text and disables
        // location sharing until a location event arrives.
        mPref.locationLatitude().remove();
        mPref.locationLongitude().remove();
        launch();
        assertEquals(mApp.getString(R.string.prayer_time_waiting), text(R.id.tv_home_bar_title));
        assertFalse(mHome.findViewById(R.id.share_location).isEnabled());

        storeLocation("-6.2", "106.816667");
        EventBus.getDefault().post(new UserLocationChangedEvent(true));
        idle();
        assertEquals(header(-6.2, 106.816667), text(R.id.tv_home_bar_title));
        assertTrue(mHome.findViewById(R.id.share_location).isEnabled());
    }

    /**
     * Reference for Jakarta (-6.2, 106.816667, UTC+7) on 2024-03-15, worked out apart from the app
     * (NOAA series for declination and equation of time; Fajr 16°, Maghrib 4°, Isha 14°, Shafii
     * Asr): 04:57 05:58 12:02 15:10 18:06 18:19 18:59, within a minute of published tables.
     */
    @Test
    public void prayTimeMatchesReference() {
        // The calendar is cleared before the day is set so no hour, minute or millisecond of the
        // current time enters the calculation, and it is in UTC+7 to match the offset passed as 7.
        Calendar day = new GregorianCalendar(TimeZone.getTimeZone("GMT+07:00"));
        day.clear();
        day.set(2024, Calendar.MARCH, 15);
        List<String> times = new PrayTime().getPrayerTimes(day, -6.2, 106.816667, 7);
        String[] reference = {"04:57", "05:58", "12:02", "15:10", "18:06", "18:19", "18:59"};
        assertEquals(7, times.size());
        for (int i = 0; i < 7; i++) {
            // Each time is compared in minutes with a tolerance of 1; for example "04:57" is 4 ×
            // 60 + 57 = 297, so 296 to 298 pass, and the failure message lists all computed times.
            assertEquals(times.toString(), minutes(reference[i]), minutes(times.get(i)), 1);
        }
    }

    // Empty number shakes; a preset goes to SQLite, Firebase and the store page (no
    // WhatsApp); an edited preset opens the WhatsApp chat once WhatsApp is installed.
    @Test
    public void startChat() {
        launch();
        // With no number typed, the click is expected to set an animation on the button and
        // nothing else: no dialog and no started activity.
        mHome.findViewById(R.id.start_chat).performClick();
        assertNotNull(mHome.findViewById(R.id.start_chat).getAnimation());
        idle();
        assertNull(dialog(DIALOG));
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        ((EditText) mHome.findViewById(R.id.input_number_et)).setText("0812-3456");
        click(R.id.start_chat);
        // Recreated by the system without its listener, the dialog closes itself.
        recreate();
        assertNull(dialog(DIALOG));
        // Opened again on the new activity, the dialog offers preset messages; tapping the first
        // and then copy_chat sends that preset.
        click(R.id.start_chat);
        View dialog = dialog(DIALOG).getDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.message_customer_1_tv).performClick();
        dialog.findViewById(R.id.copy_chat).performClick();
        idle();
        String preset = mApp.getString(R.string.input_message_type_1);
        // The preset is saved under the number as typed, dash included, both locally and at
        // messages/0812-3456 in Firebase.
        assertEquals(preset, savedMessage("0812-3456"));
        assertEquals(preset, firebase("messages/0812-3456/message"));
        // Without WhatsApp the app opens its store page, shows a toast and closes the dialog.
        assertEquals(Uri.parse("market://details?id=com.whatsapp"), shadowOf(mActivity).getNextStartedActivity().getData());
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(DIALOG));

        install("com.whatsapp");
        click(R.id.start_chat);
        dialog = dialog(DIALOG).getDialog().getWindow().getDecorView();
        // The second preset fills the editable input; the test appends text so it can tell the
        // sent message was read from the field and not from the preset.
        dialog.findViewById(R.id.message_customer_2_tv).performClick();
        EditText input = dialog.findViewById(R.id.input_message);
        String edited = input.getText() + " Terima kasih.";
        input.setText(edited);
        dialog.findViewById(R.id.copy_chat).performClick();
        idle();
        Intent chat = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("api.whatsapp.com", chat.getData().getHost());
        // The chat link's phone is normalized from "0812-3456" to "628123456", while storage keeps
        // the number as typed.
        assertEquals("628123456", chat.getData().getQueryParameter("phone"));
        assertEquals(edited, chat.getData().getQueryParameter("text"));
        assertEquals(edited, savedMessage("0812-3456"));
        // A single history entry after two sends to the same number shows the second send replaced
        // the first instead of adding a row.
        assertEquals(1, JaltenexApplication_.getInstance().getDatabaseInstance().getHistoryMessage().size());
        assertEquals(edited, firebase("messages/0812-3456/message"));
    }

    // The location text with its map link is saved and sent, the field cleared; an empty
    // number sends nothing.
    @Test
    public void shareLocation() {
        launch();
        // With no number, nothing is started and nothing is saved.
        click(R.id.share_location);
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertTrue(JaltenexApplication_.getInstance().getDatabaseInstance().getHistoryMessage().isEmpty());

        EditText number = mHome.findViewById(R.id.input_number_et);
        number.setText("08129999");
        click(R.id.share_location);
        // The expected text joins the geocoded street, number, city and district, then appends a
        // maps link built from the stored latitude and longitude as given.
        String text = "Lokasi saya sekarang: Jalan Sudirman No.1 Jakarta, Jakarta Pusat."
                + " https://maps.google.com/?q=-6.2,106.816667";
        assertEquals(text, savedMessage("08129999"));
        assertEquals(text, firebase("messages/08129999/message"));
        // With WhatsApp not installed the store page opens, and the number field is then cleared.
        assertEquals(Uri.parse("market://details?id=com.whatsapp"), shadowOf(mActivity).getNextStartedActivity().getData());
        assertEquals("", number.getText().toString());
    }

    // Registration item 1 asks for the share first, and opens the form once shared.
    @Test
    public void registrationMenu() {
        launch();
        RecyclerView grid = mHome.findViewById(R.id.rv_register_menu);
        // Position 0 must be the registration item, checked through its label.
        View item = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(mApp.getString(R.string.home_menu_registration), ((TextView) item.findViewById(R.id.tv_home_menu)).getText().toString());
        item.performClick();
        idle();
        // Without the share flag the click opens the disclaimer asking for a Facebook share and
        // starts nothing.
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        View disclaimer = dialog(DISCLAIMER).getDialog().getWindow().getDecorView();
        assertEquals(mApp.getString(R.string.sharing_facebook_message),
                ((TextView) disclaimer.findViewById(R.id.dialog_message_tv_message)).getText().toString());
        dialog(DISCLAIMER).dismiss();
        idle();

        // Setting the preference directly, as a successful share would, makes the same click skip
        // the disclaimer and open the registration form.
        mPref.isShareFacebook().put(true);
        item.performClick();
        idle();
        assertNull(dialog(DISCLAIMER));
        Intent form = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, form.getAction());
        assertEquals("https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform?usp=sf_link", form.getDataString());
    }

    // Understand starts the share; cancel and error toast and keep the flag, success sets it.
    @Test
    public void facebookShareResult() {
        launch();
        // Only RESULT_OK sets the share flag; RESULT_CANCELED gets the cancel toast and
        // RESULT_FIRST_USER the failure toast, both leaving the flag false.
        shareAndAnswer(Activity.RESULT_CANCELED);
        assertEquals(mApp.getString(R.string.share_social_media_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(mPref.isShareFacebook().get());
        shareAndAnswer(Activity.RESULT_FIRST_USER);
        assertEquals(mApp.getString(R.string.share_social_media_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(mPref.isShareFacebook().get());
        shareAndAnswer(Activity.RESULT_OK);
        assertEquals(mApp.getString(R.string.share_social_media_success), ShadowToast.getTextOfLatestToast());
        assertTrue(mPref.isShareFacebook().get());
    }

    // The clipboard's text goes into the number box; an empty clipboard empties it.
    @Test
    public void pasteNumber() {
        launch();
        ClipboardManager clipboard = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("nomor", "081234567890"));
        // Copies the clipboard's primary text into the number field.
        click(R.id.tv_grab_clipboard);
        assertEquals("081234567890", text(R.id.input_number_et));
        clipboard.clearPrimaryClip();
        // With the clip cleared the field is emptied rather than left as it was.
        click(R.id.tv_grab_clipboard);
        assertEquals("", text(R.id.input_number_et));
    }

    // Number and message reach the gateway with the token; an empty message sends nothing.
    @Test
    public void sendSms() throws Exception {
        // The server is started with SMS_TOKEN; smsRefusedTokenShowsFailure starts it with a
        // different token to get a refusal.
        mServer = serve(QURAN_TOKEN, SMS_TOKEN, StandInServer.DEFAULT_DATA);
        launch();
        assertEquals(View.VISIBLE, mHome.findViewById(R.id.sms).getVisibility());
        click(R.id.sms);
        // As with the chat dialog, recreating the activity removes the open SMS dialog.
        recreate();
        assertNull(dialog(DIALOG));
        // An empty message leaves the dialog open and sends nothing; a filled one closes it and,
        // once the request completes, the success message shows.
        sms("08123", "");
        assertNotNull(dialog(DIALOG));
        sms("08123", "Halo, paket sudah sampai.");
        assertNull(dialog(DIALOG));
        await(() -> shows(mActivity, mApp.getString(R.string.sms_success)));
        // The server records each accepted SMS, so one entry with this number and text shows
        // exactly one request got through.
        assertEquals(1, mServer.getAcceptedSms().size());
        assertEquals("08123", mServer.getAcceptedSms().get(0).destinationNumber);
        assertEquals("Halo, paket sudah sampai.", mServer.getAcceptedSms().get(0).text);
    }

    @Test
    public void smsRefusedTokenShowsFailure() throws Exception {
        // The server expects a token other than SMS_TOKEN, so it refuses the app's request, and
        // the failure message must show with nothing accepted.
        mServer = serve(QURAN_TOKEN, "another-sms-token", StandInServer.DEFAULT_DATA);
        launch();
        sms("08123", "Halo");
        await(() -> shows(mActivity, mApp.getString(R.string.sms_failed)));
        assertTrue(mServer.getAcceptedSms().isEmpty());
    }

    @Test
    public void smsButtonHiddenByRemoteConfig() {
        // Overriding just this key's default to false hides the SMS button.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("sms_show_button", (Object) false));
        launch();
        assertEquals(View.GONE, mHome.findViewById(R.id.sms).getVisibility());
    }

    private void launch() {
        mController = launchMain();
        attach();
        // Reset after launch so toasts from startup cannot satisfy the toast assertions that
        // follow.
        ShadowToast.reset();
    }

    private void recreate() {
        // Recreation builds a new activity and new fragments, so mActivity and mHome must be
        // refreshed through attach before use.
        mController.recreate();
        idle();
        attach();
    }

    private void attach() {
        mActivity = mController.get();
        // Keeps the view of the HomeFragment_ among the activity's fragments; if none is found,
        // mHome keeps its previous value.
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment_) {
                mHome = fragment.getView();
            }
        }
    }

    private void shareAndAnswer(int resultCode) {
        // Opens the disclaimer from the registration item and accepts it, which must start an
        // ACTION_SEND for a result whose text contains the store link; the given result code is
        // then fed back.
        mHome.<RecyclerView>findViewById(R.id.rv_register_menu).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        ((AlertDialog) dialog(DISCLAIMER).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult share = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, share.intent.getAction());
        assertTrue(share.intent.getStringExtra(Intent.EXTRA_TEXT).contains(mApp.getString(R.string.share_playstore_url)));
        // receiveResult delivers the answer as if the share activity had returned it, with no data
        // intent.
        shadowOf(mActivity).receiveResult(share.intent, resultCode, null);
        idle();
    }

    private void sms(String number, String message) {
        // Opens the SMS dialog only if it is not already showing, since an empty-message attempt
        // leaves it open.
        if (dialog(DIALOG) == null) {
            click(R.id.sms);
        }
        View dialog = dialog(DIALOG).getDialog().getWindow().getDecorView();
        dialog.<EditText>findViewById(R.id.input_number_et).setText(number);
        dialog.<EditText>findViewById(R.id.input_message).setText(message);
        dialog.findViewById(R.id.copy_chat).performClick();
        idle();
    }

    /**
     * Returns null when no fragment has the tag, which the tests use to tell that a dialog was
     * closed.
     */
    private DialogFragment dialog(String tag) {
        return (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void click(int id) {
        mHome.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) mHome.findViewById(id)).getText().toString();
    }

    /**
     * Returns the message of the first stored history entry for the number, or null when there is
     * none.
     */
    private static String savedMessage(String number) {
        for (Message message : JaltenexApplication_.getInstance().getDatabaseInstance().getHistoryMessage()) {
            if (number.equals(message.getNoTelp())) {
                return message.getMessage();
            }
        }
        return null;
    }

    /**
     * Reads a Firebase value by registering a listener and returning what it wrote before
     * addValueEventListener returned; this relies on the callback firing synchronously and yields
     * null otherwise.
     */
    private static Object firebase(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Object.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return value[0];
    }

    /** What the header shows: the named times of today at that place, UTC+7, default settings. */
    private static String header(double latitude, double longitude) {
        // Uses the default calendar for today, offset 7, and the list's first, third, fourth,
        // sixth and seventh entries; the second and fifth are not shown in the header.
        List<String> t = new PrayTime().getPrayerTimes(Calendar.getInstance(), latitude, longitude, 7);
        return "Subuh " + t.get(0) + "  *  Dzuhur " + t.get(2) + "  *  Ashar " + t.get(3)
                + "  *  Maghrib " + t.get(5) + "  *  Isya " + t.get(6) + "  *  ";
    }

    private static int minutes(String hhmm) {
        // Parses "HH:MM" by position: two hour digits, the colon at index 2, minutes from index 3.
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }
}
