/*
 * Runs the old main screen end to end with a stored Jakarta location, a geocoded street address,
 * the WhatsApp package marked installed and location permission granted. One test checks the
 * prayer-time title against hour ranges, then checks that the chat and location-share buttons
 * start nothing for an empty number, and otherwise open a chat for the normalized number and clear
 * the field.
 */
package com.jaltenex.screen.main;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltenex.FakeGeocoder;
import com.jaltenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.jaltenex.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The old main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeGeocoder.class)
public class MainActivityOldTest {

    @Test
    public void showsPrayerTimesAndOpensWhatsAppWithTypedNumber() {
        storeLocation("-6.2", "106.8");
        geocode(address("Jalan Sudirman", "1", "Jakarta", null, "Jakarta Pusat"));
        install("com.whatsapp");
        grantLocation();

        MainActivityOld_ activity = Robolectric.buildActivity(MainActivityOld_.class).setup().get();
        idle();
        // Jakarta (UTC+7): noon near 12:00, sunset near 18:00
        String prayers = ((TextView) activity.findViewById(R.id.tv_action_bar_title)).getText().toString();
        // Only the hour digits are pinned, with two allowed values each, so small shifts in the
        // computed minutes do not break the match; each separator is two spaces, an asterisk and
        // two spaces.
        assertTrue(prayers, prayers.matches("Subuh 0[45]:\\d\\d  \\*  Dzuhur 1[12]:\\d\\d  \\*  Ashar 1[45]:\\d\\d  \\*  "
                + "Maghrib 1[78]:\\d\\d  \\*  Isya 1[89]:\\d\\d  \\*  "));

        EditText number = activity.findViewById(R.id.input_number_et);
        activity.findViewById(R.id.start_chat).performClick();
        activity.findViewById(R.id.share_location).performClick();
        // With the number field empty neither button starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        number.setText("0812-3456");
        activity.findViewById(R.id.start_chat).performClick();
        Uri chat = shadowOf(activity).getNextStartedActivity().getData();
        // The typed "0812-3456" is expected as "628123456": the dash is dropped and the leading 0
        // becomes 62; "0812 777" below likewise becomes "62812777".
        assertEquals("628123456", chat.getQueryParameter("phone"));
        assertEquals("", chat.getQueryParameter("text"));
        assertEquals("", number.getText().toString());

        number.setText("0812 777");
        activity.findViewById(R.id.share_location).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        assertEquals("62812777", share.getData().getQueryParameter("phone"));
        // The share text is built from the geocoded street, house number, city and district;
        // unlike the Home tab's version it carries no map link.
        assertEquals("Lokasi saya sekarang: Jalan Sudirman No.1 Jakarta, Jakarta Pusat.",
                share.getData().getQueryParameter("text"));
        assertEquals("", number.getText().toString());
    }
}
