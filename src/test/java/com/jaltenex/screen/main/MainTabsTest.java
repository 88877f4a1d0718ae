/*
 * Tests the Customer tab (pager page 1), which lists messages stored under "messages" in the
 * Firebase database and updates live, and the News tab (page 2), which loads titles from the
 * server started by serve. setUp empties the messages node so rows from an earlier test do not
 * appear, and put writes rows the way the Home tab would. openTab launches MainActivity_, switches
 * the pager without animation and lays the window out, so rowText can read the RecyclerView's
 * attached child views by position. tearDown stops any server a news test started.
 */
package com.jaltenex.screen.main;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.jaltenex.R;
import com.jaltenex.entity.Message;
import com.jaltenex.screen.main.webview.WebviewActivity_;
import com.jaltenex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;
import java.util.List;

import static com.jaltenex.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Customer tab and the News tab of MainActivity_. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Set only by the news tests; null means there is no server to stop in tearDown.
     */
    private StandInServer mServer;
    /**
     * Kept so the customer test can drive the activity through pause, stop and destroy and watch
     * its database listener go.
     */
    private ActivityController<MainActivity_> mController;
    private MainActivity_ mActivity;

    @Before
    public void setUp() {
        FirebaseDatabase.getInstance().getReference("messages").setValue(null);
    }

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void customerTabListsMessagesLiveAndActsOnRows() {
        put("0811111", "Halo satu");
        put("0822222", "Halo dua");
        // Two rows written in key order 0811111 then 0822222 are expected back with 0822222 first.
        RecyclerView rv = openTab(1, R.id.history_rv_items);
        // HistoryPresenter reverses the children's key order
        assertEquals("#0822222", rowText(rv, 0, R.id.tv_item_handphone));
        assertEquals("Halo dua", rowText(rv, 0, R.id.tv_item_message));
        // The header cell shows the short address saved with the message.
        assertEquals("Jakarta", rowText(rv, 0, R.id.tv_header_date));
        assertEquals("#0811111", rowText(rv, 1, R.id.tv_item_handphone));
        assertEquals(View.GONE, mActivity.findViewById(R.id.msv_empty).getVisibility());

        // A new key adds a row at the top, while writing to the existing 0811111 key replaces that
        // row's message instead of adding one, giving three rows: 0833333, 0822222, 0811111.
        put("0833333", "Halo tiga");
        put("0811111", "Halo lagi");
        idleAndLayout();
        assertEquals(3, rv.getChildCount());
        assertEquals("#0833333", rowText(rv, 0, R.id.tv_item_handphone));
        assertEquals("Halo lagi", rowText(rv, 2, R.id.tv_item_message));

        // Row 1 is 0822222, so call, SMS and long press are each expected to act on that number.
        View row = rv.getChildAt(1);
        row.findViewById(R.id.item_detail_iv_call).performClick();
        Intent dial = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0822222", dial.getDataString());
        row.findViewById(R.id.item_detail_iv_sms).performClick();
        Intent sms = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:0822222", sms.getDataString());
        // A long press must report the event as consumed, put the bare number on the clipboard and
        // toast a confirmation.
        assertTrue(row.performLongClick());
        ClipboardManager clipboard = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0822222", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Nomor 0822222 disalin.", ShadowToast.getTextOfLatestToast());

        // Deleting the whole node while the tab is open must switch to the empty view, hide the
        // list and empty the adapter.
        FirebaseDatabase.getInstance().getReference("messages").setValue(null);
        idleAndLayout();
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.msv_empty).getVisibility());
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(0, rv.getAdapter().getItemCount());

        // Leaving the screen removes its listener.
        List<?> listeners = ReflectionHelpers.getField(FirebaseDatabase.getInstance(), "mListeners");
        // Counted just before teardown, so a drop of exactly one shows this screen's listener was
        // the one removed.
        int open = listeners.size();
        mController.pause().stop().destroy();
        assertEquals(open - 1, listeners.size());
    }

    @Test
    public void customerTabShowsEmptyViewWithoutMessages() {
        RecyclerView rv = openTab(1, R.id.history_rv_items);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.msv_empty).getVisibility());
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.msv_loading).getVisibility());
    }

    @Test
    public void newsTabListsLatestTitlesAndOpensArticle() throws Exception {
        // Serves DEFAULT_DATA, whose news the tab is expected to show as four titles, newest
        // first.
        mServer = serve(QURAN_TOKEN, SMS_TOKEN, StandInServer.DEFAULT_DATA);
        RecyclerView rv = openTab(2, R.id.news_rv_items);
        // Items arrive asynchronously from the server, so the test waits for the first before
        // laying out the rows.
        await(() -> rv.getAdapter().getItemCount() > 0);
        idleAndLayout();
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("Jadwal pekan depan diumumkan", rowText(rv, 0, R.id.item_news_title));
        assertEquals("Laga pembuka liga berakhir imbang 1-1", rowText(rv, 3, R.id.item_news_title));

        // getNextStartedActivity pops one intent per call, so looping until null empties the queue
        // and the next intent read is the one the row click started.
        while (shadowOf(mActivity).getNextStartedActivity() != null) {
            // drop what the launch started
        }
        rv.getChildAt(0).performClick();
        Intent web = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(WebviewActivity_.class.getName(), web.getComponent().getClassName());
        // The row passes its title and article address to WebviewActivity_ as the extras pageTitle
        // and pageUrl.
        assertEquals("Jadwal pekan depan diumumkan", web.getStringExtra("pageTitle"));
        assertEquals("http://127.0.0.1:8089/berita/1004.html", web.getStringExtra("pageUrl"));
    }

    @Test
    public void newsTabShowsEmptyView() throws Exception {
        // A data file with no news: the tab must reach the empty view without treating the empty
        // reply as a connection failure.
        mServer = serve(QURAN_TOKEN, SMS_TOKEN, "standin-data-empty.json");
        openTab(2, R.id.news_rv_items);
        View empty = mActivity.findViewById(R.id.news_msv).findViewById(R.id.msv_empty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        idleAndLayout();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertFalse(shows(mActivity, mApp.getString(R.string.connection_timeout_message)));
    }

    @Test
    public void newsTabWithServerDownShowsTimeoutMessage() throws Exception {
        // Nothing is served in this test, so the tab's request cannot succeed; the empty view is
        // expected together with the timeout text.
        portFree();
        // the refused connection reports the timeout message
        openTab(2, R.id.news_rv_items);
        String timeout = mApp.getString(R.string.connection_timeout_message);
        await(() -> shows(mActivity, timeout));
        assertTrue(shows(mActivity, timeout));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.news_msv).findViewById(R.id.msv_empty).getVisibility());
    }

    /** Writes a customer as HomeFragment does. */
    private static void put(String number, String text) {
        // Fills the fields the Customer tab shows: number, message, a fixed date string and the
        // short address "Jakarta"; the number is also the child key, so writing the same number
        // twice overwrites.
        Message msg = new Message();
        msg.setNoTelp(number);
        msg.setMessage(text);
        msg.setDate(new Date());
        msg.setDateString("01 Mar 2024 10:00");
        msg.setLocationShortAddress("Jakarta");
        FirebaseDatabase.getInstance().getReference("messages").child(number).setValue(msg);
    }

    /**
     * Launches a fresh activity on every call and stores it in mController and mActivity for the
     * test's later checks.
     */
    private RecyclerView openTab(int page, int listId) {
        mController = launchMain();
        mActivity = mController.get();
        ((ViewPager) mActivity.findViewById(R.id.main_vp_menu)).setCurrentItem(page, false);
        idleAndLayout();
        return mActivity.findViewById(listId);
    }

    /**
     * Runs pending work, then measures the decor view at exactly 480 by 1600 pixels and lays it
     * out; RecyclerView attaches child views only during layout, and without them getChildAt in
     * rowText would return null.
     */
    private void idleAndLayout() {
        idle();
        View root = mActivity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /**
     * Row indexes are attached child positions, which match adapter positions only while every row
     * fits in the 1600-pixel-high layout.
     */
    private static String rowText(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }
}
