/*
 * Tests the local database helper: message history keeps the newest message per phone number,
 * newest first, and surahs and verses are cached and then read back, verses by surah id. The
 * upgrade test writes a version 1 or version 2 message table by hand, reopens it through the
 * helper and checks that the schema reaches version 3 with the old row kept and still usable.
 */
package com.jaltenex.data;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.jaltenex.entity.ItemQuran;
import com.jaltenex.entity.ItemSurah;
import com.jaltenex.entity.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;

/** The local database. */
@RunWith(RobolectricTestRunner.class)
public class JaltenexSqliteOpenHelperTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void keepsOneMessagePerNumberNewestFirstAndCachesQuran() {
        // A fresh helper on the application context, closed at the end of the test.
        JaltenexSqliteOpenHelper helper = new JaltenexSqliteOpenHelper(mApp);
        // Times are seconds past a fixed base: 2000 gives 1700000000000 + 2,000,000 ms.
        helper.addMessage(message("0811", "pertama", 2000));
        helper.addMessage(message("0822", "kedua", 3000));
        // A second message to 0811, later than its first, replaces it, so history has three
        // numbers, not four.
        helper.addMessage(message("0811", "ketiga", 4000));
        helper.addMessage(message("0833", "lama", 1000));
        // Newest first: 0811 at 4000, 0822 at 3000, 0833 at 1000.
        List<Message> history = helper.getHistoryMessage();
        assertEquals(3, history.size());
        assertEquals("0811", history.get(0).getNoTelp());
        assertEquals("ketiga", history.get(0).getMessage());
        assertEquals("0822", history.get(1).getNoTelp());
        assertEquals("0833", history.get(2).getNoTelp());

        helper.addSurah(Arrays.asList(surah("1", "Al-Fatihah"), surah("2", "Al-Baqarah")));
        helper.addQuran(Arrays.asList(verse("1", "1"), verse("1", "2"), verse("2", "1")));
        assertEquals(2, helper.getSurah().size());
        // Surahs come back in insertion order, so index 1 is the second one added.
        assertEquals("Al-Baqarah", helper.getSurah().get(1).getSuranameId());
        List<ItemQuran> fatihah = helper.getQuran("1");
        assertEquals(2, fatihah.size());
        for (ItemQuran item : fatihah) {
            assertEquals("1", item.getSuraId());
        }
        // The translation text round-trips as verse() built it, "Ayat 2:1".
        assertEquals("Ayat 2:1", helper.getQuran("2").get(0).getTerjemah());
        // An uncached surah gives an empty list.
        assertTrue(helper.getQuran("3").isEmpty());
        helper.close();
    }

    @Test
    public void upgradesVersionOneAndTwoKeepingRows() {
        // Version 1 has only the number, message and date columns.
        String v1 = "CREATE TABLE `message` (`no_telp` VARCHAR, `message` VARCHAR, `date_update` VARCHAR, PRIMARY KEY (`no_telp`))";
        // A version 1 row has no short address column, so after the upgrade it is read as "".
        upgradeFrom(1, v1, "INSERT INTO message VALUES ('0811', 'lama', '2020-01-02 03:04:05')", "");
        // Version 2 inserts five more columns before the primary key by rewriting ", PRIMARY".
        upgradeFrom(2, v1.replace(", PRIMARY", ", `dateString` VARCHAR, `locationLatitude` VARCHAR, "
                        + "`locationLongitude` VARCHAR, `locationShortAddress` VARCHAR, `locationAddress` VARCHAR, PRIMARY"),
                "INSERT INTO message VALUES ('0811', 'lama', '2020-01-02 03:04:05', '02 Jan 2020 03:04', '-6.2', '106.8', 'Jakarta', 'Jl. Sudirman')",
                "Jakarta");
    }

    private void upgradeFrom(int version, String createSql, String insertSql, String shortAddress) {
        // Deletes any database from an earlier call, so the helper opens only the hand-made old
        // schema.
        mApp.deleteDatabase("jaltenex.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(mApp.getDatabasePath("jaltenex.db"), null);
        old.execSQL(createSql);
        old.execSQL(insertSql);
        // Recording the old version makes the helper run its upgrade from it when opened.
        old.setVersion(version);
        old.close();

        JaltenexSqliteOpenHelper helper = new JaltenexSqliteOpenHelper(mApp);
        // 3 is the current schema version.
        assertEquals(3, helper.getWritableDatabase().getVersion());
        List<Message> history = helper.getHistoryMessage();
        assertEquals(1, history.size());
        assertEquals("lama", history.get(0).getMessage());
        assertEquals(shortAddress, history.get(0).getLocationShortAddress());
        // Version 1 had no dateString column, so it reads as ""; version 2 keeps its stored value.
        assertEquals(version == 1 ? "" : "02 Jan 2020 03:04", history.get(0).getDateString());
        // A new row still sorts first after the upgrade: time 5000 lands after the old row's 2020
        // date.
        helper.addMessage(message("0822", "baru", 5000));
        assertEquals("0822", helper.getHistoryMessage().get(0).getNoTelp());
        // The surah and verse tables work on an upgraded database too.
        helper.addSurah(Arrays.asList(surah("1", "Al-Fatihah")));
        helper.addQuran(Arrays.asList(verse("1", "1")));
        assertEquals(1, helper.getSurah().size());
        assertEquals(1, helper.getQuran("1").size());
        helper.close();
    }

    private static Message message(String number, String text, long time) {
        Message msg = new Message();
        msg.setNoTelp(number);
        msg.setMessage(text);
        msg.setDate(new Date(1700000000000L + time * 1000));
        return msg;
    }

    private static ItemSurah surah(String id, String name) {
        ItemSurah surah = new ItemSurah();
        surah.setId(id);
        surah.setChapterId(id);
        surah.setSuranameId(name);
        return surah;
    }

    private static ItemQuran verse(String sura, String ayat) {
        ItemQuran verse = new ItemQuran();
        verse.setSuraId(sura);
        verse.setAyat(ayat);
        verse.setTerjemah("Ayat " + sura + ":" + ayat);
        return verse;
    }
}
